package com.valrenix

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.device.Device
import stubs.device.DeviceStart
import stubs.youtube.YouTubeStub
import java.io.File

// Shorts through the running app against the stand-in servers (three shorts in the catalogue, each
// served the same short clip), as a new user meets them from the start.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class ShortsTest {
    private lateinit var server: YouTubeStub
    private lateinit var device: Device
    private val app get() = RuntimeEnvironment.getApplication() as YunoApplication
    private val shorts get() = app.shorts

    @Before
    fun start() {
        // Kotlin objects outlive a test under Robolectric; a new process starts signed out, bank empty.
        Account.profile = null
        synchronized(Account.cookies) { Account.cookies.clear() }
        synchronized(ShortsBank.entries) { ShortsBank.entries.clear() }
        ShortsBank.next = null
        StreamCache.entries.clear()
        server = YouTubeStub.start(0)
    }

    @After
    fun stop() = server.stop()

    @Test
    fun swipingPlaysEachShortInTurnWhileTheBankKeepsTheNextAndShortsTurnOff() {
        onboard(signIn = false)
        press("Shorts")
        // Signed out the feed starts from a random catalogue short; the first plays, from the pool.
        until("the feed loads") { shorts.items.size == 3 }
        val (first, second) = shorts.items.map { it.id }
        until("the first short plays") { plays(first) }

        // A tap pauses, another plays again.
        tapAt(400f, 600f)
        until("paused") { shorts.assigned[0]?.exo?.isPlaying == false }
        tapAt(400f, 600f)
        until("playing again") { plays(first) }

        // The bank downloads the next short to disk and lists it in its index.
        until("the next short banked") { ShortsBank.has(second) }
        assertTrue(second in File(app.filesDir, "shorts_bank.json").readText())
        assertTrue(File(app.cacheDir, "shorts-bank").walk().any { it.isFile && it.name.endsWith(".exo") })

        // The rail opens the short's comments; back closes them.
        tapShown("Comments")
        until("the comment shows") { COMMENTS.getValue(first) in device.screen() }
        device.back()
        assertFalse("Close comments" in device.screen())

        // A swipe up moves to the next short, which plays; seen, it leaves the bank.
        swipeUp()
        until("the second short plays") { plays(second) }
        until("the viewed short leaves the bank") { !ShortsBank.has(second) }
        // Hidden, shown and hidden again before the players left behind are released (tabs tapped
        // in quick turns): each is released once.
        shorts.visible = false
        shorts.visible = true
        shorts.visible = false
        device.idle(500)

        // Settings' Shorts switch removes the tab and empties the bank.
        press("Home")
        press("Sign in")
        assertTrue(device.tap("Shorts"))
        device.idle(500)
        assertTrue(device.tap("Show Shorts"))
        device.idle(500)
        repeat(2) { device.back() }
        device.idle(800)
        // Home again: no Shorts tab, and no Shorts shelf either.
        assertFalse("${device.screen()}", "Shorts" in device.screen())
        assertTrue(ShortsBank.entries().isEmpty())
        assertFalse(first in File(app.filesDir, "shorts_bank.json").readText())
    }

    @Test
    fun likesAndASubscriptionStickWatchedShortsJoinTheHistoryAndARefusedShortRetries() {
        server.refuse(PIE, true)
        onboard(signIn = true)
        press("Shorts")
        // Signed in the feed starts from the account's home, whose first short is the ice one.
        until("the first short plays") { plays(ICE) }
        tapShown("Like")
        until("liked") { shorts.accountStates[ICE]?.like == LikeStatus.Like }

        swipeUp()
        until("the second short plays") { plays(JUMP) }
        tapAt(400f, 600f)
        tapAt(400f, 600f)
        until("a double tap likes") { shorts.accountStates[JUMP]?.like == LikeStatus.Like }

        // The channel button opens the menu, whose Subscribe follows the short's channel.
        tapShown("Subscribe")
        assertTrue("Pixel Trail" in device.screen())
        tapShown("Subscribe", last = true)
        until("subscribed") { "Subscribed" in visible(descriptions = true) }

        // The stand-in refuses the third: the page shows why and a retry, which plays it once served.
        swipeUp()
        until("the refusal shows") { visible().containsAll(listOf("This video is unavailable", "Try again")) }
        server.refuse(PIE, false)
        tapShown("Try again")
        until("the retried short plays") { plays(PIE) }

        // Asked again, the servers keep all of it: the history row, the liked list, the subscriptions.
        press("Library", 2_500)
        until("history") { visible().containsAll(listOf(ICE_TITLE, JUMP_TITLE)) }
        press("Liked videos", 2_500)
        until("liked list") { visible().containsAll(listOf(ICE_TITLE, JUMP_TITLE)) }
        device.back()
        press("Subscriptions", 1_000)
        pull()
        until("the new subscription's videos") { "LIVE: speedrunning Hollow Depths, any%" in visible() }
    }

    @Test
    fun aShortShowsItsChannelTitleAndProgressLineAndSignedOutLikeAsksToSignIn() {
        onboard(signIn = false)
        press("Shorts")
        until("the feed loads") { shorts.items.size == 3 }
        val first = shorts.items[0].id
        until("the first short plays") { plays(first) }
        // The caption names the short's channel and title.
        until("the caption") { visible().containsAll(listOf(CHANNELS.getValue(first), TITLES.getValue(first))) }

        // The progress line, under the caption: a finger dragged along it shows where it seeks to
        // and moves the short there; on release the short plays on from that place.
        val title = shown().first { TITLES.getValue(first) in labels(it) }.boundsInRoot
        val root = owner()
        val y = title.bottom + 36f
        val down = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 60f, y, 0))
        for (step in 1..10) {
            device.runFor(16)
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 60f + step * 50f, y, 0))
        }
        device.idle(300)
        assertTrue("the time at the finger: ${visible()}", visible().any { TIME.matches(it) })
        // The line runs from 16 dp in to 72 dp short of the right edge (32 px and 144 px here).
        assertEquals((560f - 32f) / (root.width - 176f), shorts.progress, 0.1f)
        root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 560f, y, 0))
        until("playing on after the drag") { plays(first) && shorts.scrub == null }

        // Signed out, Like on the rail does not like: it says to sign in.
        tapShown("Like")
        assertTrue("${visible()}", "Sign in to like" in visible())
        assertTrue(shorts.accountStates[first]?.like != LikeStatus.Like)
    }

    @Test
    fun aShortFromAChannelsShortsOrASearchShelfOpensInThatList() {
        onboard(signIn = false)
        // A channel's Shorts tab opens its short in the channel's Shorts list, which pages on.
        assertTrue(device.tap("M"))
        until("the channel shows") { "Posts" in device.screen() }
        // Home's shelf is titled Shorts too: the strip's tab is pressed from another tab's page.
        press("Posts")
        press("Shorts")
        assertTrue(device.tap(TITLES.getValue(PIE)))
        until("the channel's short plays") { plays(PIE) }
        assertEquals(listOf(PIE), shorts.items.map { it.id })
        assertTrue("the channel's list pages on", shorts.listMore != null)
        device.back()
        device.idle(1_500)

        // A search's Shorts shelf: its first short opens in the shelf, and a swipe plays the next.
        press("Search")
        assertTrue(device.type("shorts"))
        assertTrue(device.ime())
        until("the shelf shows") { TITLES.getValue(PIE) in device.screen() }
        assertTrue(device.tap(TITLES.getValue(PIE)))
        until("the shelf's short plays") { plays(PIE) }
        assertEquals(listOf(PIE, ICE, JUMP), shorts.items.map { it.id })
        swipeUp()
        until("the shelf's next short plays") { plays(ICE) }
    }

    @Test
    fun theMainVideoPlaysOnAfterShorts() {
        onboard(signIn = false)
        // Home's first card plays in the player; back leaves it playing in the mini player.
        assertTrue(device.tap("1:00:00"))
        device.idle(2_000)
        device.back()
        until("the main video plays") { "Pause" in device.screen() }
        // Shorts pause it; leaving them for Home plays it on.
        press("Shorts")
        until("a short plays") { shorts.playing }
        press("Home")
        until("the main video plays on") { device.screen().let { "Pause" in it && "Play" !in it } }
    }

    // ---- the user's part ----

    private fun onboard(signIn: Boolean) {
        device = DeviceStart.launch(server)
        repeat(2) { press("Next", 300) }
        if (signIn) press("Sign in with Google", 3_000)
        press("Next", 300)
        press("Start", 2_500)
    }

    private fun press(text: String, ms: Long = 1_500) {
        device.frame()
        assertTrue("no \"$text\" in ${device.screen()}", device.press(text))
        device.idle(ms)
    }

    /** The short [id] is the one on screen and its player plays. */
    private fun plays(id: String) = shorts.current?.id == id && shorts.assigned[shorts.index]?.exo?.isPlaying == true

    /** Lets time pass until [check] holds: at least 8 s of the app's clock and 30 s of real time (downloads). */
    private fun until(what: String, check: () -> Boolean) {
        val end = System.nanoTime() + 30_000_000_000L
        var steps = 0
        while (!check() && (steps++ < 80 || System.nanoTime() < end)) device.idle(100)
        // The message also names why each short failed, and each player's error with its causes.
        val errors = shorts.pool.map { p ->
            p.id to p.exo.playerError?.let { e -> e.errorCodeName + ": " + generateSequence<Throwable>(e) { it.cause }.joinToString(" <- ") }
        }
        assertTrue("$what; screen ${device.screen()}; failed ${shorts.failed.toMap()}; players $errors", check())
    }

    private fun owner(): View = device.roots().flatMap { all(it) }.first { it is ViewRootForTest }

    private fun all(v: View): List<View> =
        listOf(v) + (if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList())

    /** The nodes laid out inside the window (not those of the pages above and below). */
    private fun shown(): List<SemanticsNode> {
        device.frame()
        val root = owner()
        val out = ArrayList<SemanticsNode>()
        fun walk(n: SemanticsNode) {
            val c = n.boundsInRoot.center
            if (c.x >= 0 && c.x < root.width && c.y >= 0 && c.y < root.height) out += n
            n.children.forEach(::walk)
        }
        walk((root as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode)
        return out
    }

    private fun labels(n: SemanticsNode, descriptions: Boolean = true): List<String> =
        n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            (if (descriptions) n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() else emptyList())

    private fun visible(descriptions: Boolean = false): List<String> = shown().flatMap { labels(it, descriptions) }

    /** Taps the node labelled [text] on screen (the first, or the [last] drawn). */
    private fun tapShown(text: String, last: Boolean = false) {
        val hits = shown().filter { text in labels(it) }
        assertTrue("no \"$text\" on screen: ${visible(true)}", hits.isNotEmpty())
        val at = (if (last) hits.last() else hits.first()).boundsInRoot.center
        tapAt(at.x, at.y)
        device.idle(600)
    }

    private fun tapAt(x: Float, y: Float) {
        val view = owner()
        val down = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        device.runFor(40)
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, x, y, 0))
        device.runFor(40)
    }

    /** A finger flicks the page up, frame by frame. */
    private fun swipeUp() {
        val view = owner()
        val down = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 300f, 1_000f, 0))
        for (step in 1..12) {
            device.runFor(16)
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 300f, 1_000f - step * 75f, 0))
        }
        device.runFor(16)
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 300f, 100f, 0))
        device.idle(1_500)
    }

    /** A finger drags the page down from near its top, as a pull to refresh. */
    private fun pull() {
        val view = owner()
        val down = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 400f, 300f, 0))
        for (step in 1..30) {
            device.idle(16)
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 400f, 300f + step * 40f, 0))
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 400f, 1_500f, 0))
        device.idle(2_000)
    }

    private companion object {
        const val PIE = "Tz5Pie2Crst"
        const val JUMP = "Px3Jump5Trk"
        const val ICE = "Ob3Shrt4Ice"
        const val JUMP_TITLE = "This jump should be impossible"
        const val ICE_TITLE = "Instant ice from supercooled water"
        val TITLES = mapOf(PIE to "Flaky pie crust in 30 seconds", JUMP to JUMP_TITLE, ICE to ICE_TITLE)
        val CHANNELS = mapOf(PIE to "Maple Kitchen", JUMP to "Pixel Trail", ICE to "Orbit Lab")
        // The scrub's time over the progress line: "0:01 / 0:04".
        val TIME = Regex("\\d+:\\d\\d / \\d+:\\d\\d")
        val COMMENTS = mapOf(
            PIE to "Grated frozen butter works even better.",
            JUMP to "Frame three is where it happens.",
            ICE to "Did this with a soda bottle, worked first try.",
        )
    }
}
