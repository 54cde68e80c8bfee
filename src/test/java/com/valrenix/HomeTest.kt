package com.valrenix

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.device.Device
import stubs.device.DeviceStart
import stubs.youtube.YouTubeStub

// Home, Subscriptions and Library as a new user meets them: the app started as the phone starts it
// (stubs/device) against the stand-in servers, driven by taps, scrolls and pulls.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class HomeTest {
    private var server = YouTubeStub.start(port)
    private lateinit var device: Device

    @After
    fun stop() {
        server.stop()
        if (!::device.isInitialized) return
        // The window goes, the account is signed out (the app's own sign-out) and what the app
        // held in memory goes.
        (device.owners().first() as View).let { (it.context as Activity).setContentView(View(it.context)) }
        PlayerUiSyntheticLambda12(3) { }()
        WatchHistory.videos = emptyList()
        // What those changes post to the main thread runs now: Robolectric drops what is still
        // queued when a test ends, and Compose's dispatcher would wait for it in the next test.
        device.settle(200)
    }

    @Test
    fun homeShowsTheFeedAndPagesOnScroll() {
        val device = start(signIn = true)
        // The first answer holds six videos; the rest come as the list nears its end.
        device.seenWhileScrolling().let { assertTrue("$it", it.containsAll(MUSIC + SCIENCE + "Ten-minute weeknight noodles")) }
    }

    @Test
    fun aChipSwitchesTheHomeFeed() {
        val device = start(signIn = true)
        device.press("Cooking", 3_000)
        val cooking = device.shows("Sourdough from scratch: the whole process", "Ten-minute weeknight noodles")
        assertFalse("$cooking", cooking.any { it in MUSIC || it in SCIENCE })
    }

    @Test
    fun pullingHomeDownReloadsIt() {
        val device = offlineStart()
        device.shows("Couldn't load feed")
        server = YouTubeStub.start(port)
        device.pull()
        device.shows("Rainy day piano, one hour", "Sourdough from scratch: the whole process")
    }

    @Test
    fun aFailingFeedShowsTheErrorAndItsRetryRecovers() {
        val device = offlineStart()
        device.shows("Couldn't load feed", "Try again")
        server = YouTubeStub.start(port)
        device.press("Try again")
        device.shows("Rainy day piano, one hour")
    }

    @Test
    fun subscriptionsShowTheChannelsAndTheirNewestVideosAndPage() {
        val device = start(signIn = true)
        device.press("Subscriptions")
        val shown = device.shows("Maple Kitchen", "Orbit Lab", "Quiet Strings", "How the Moon makes tides")
        // Newest first: the tides video came out hours ago.
        assertTrue(shown.indexOf("How the Moon makes tides") < shown.indexOf("Sourdough from scratch: the whole process"))
        // Eight videos of the followed channels: the last two come with the next page.
        device.seenWhileScrolling().let { assertTrue("$it", it.containsAll(MUSIC + SCIENCE + "Ten-minute weeknight noodles")) }
        // Tapping the tab again takes the list back to its top, the channels' row.
        assertFalse("Quiet Strings" in device.visible())
        device.press("Subscriptions")
        device.shows("Quiet Strings", "How the Moon makes tides")
    }

    @Test
    fun signedOutSubscriptionsAskToSignIn() {
        val device = start(signIn = false)
        device.press("Subscriptions")
        device.shows("Sign in with Google to see new videos from the channels you follow.")
        device.press("Sign in with Google")
        device.shows("ACCOUNT")
    }

    @Test
    fun libraryShowsTheHistoryThePlaylistsWatchLaterAndLiked() {
        val device = start(signIn = true)
        device.press("Library")
        device.shows("History", "Why Mars lost its atmosphere", "Study music", "Watch later", "Liked videos")
        device.press("Liked videos")
        device.shows("Bach cello suite no. 1 on a viola")
    }

    @Test
    fun videosWatchedOnThisPhoneShowInTheHistoryAsCardsNewestFirst() {
        val device = start(signIn = false)
        device.press("Library")
        device.shows("Videos you watch on this phone show up here.")
        for (title in listOf(PIANO, BREAD)) {
            device.press("Home")
            device.press(title)
            device.back()
        }
        device.press("Library")
        val shown = device.shows(PIANO, BREAD)
        assertFalse("Videos you watch on this phone show up here." in shown)
        assertTrue("newest first: $shown", shown.indexOf(BREAD) < shown.indexOf(PIANO))
        // A card's title sits under its thumbnail, as wide as the card.
        val title = device.nodes().single { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == PIANO } == true }
        assertTrue("title ${title.boundsInWindow}", title.boundsInWindow.width > 200f)
        device.press(PIANO)
        device.shows("Subscribe", PIANO)
    }

    // ---- the user's part ----

    /** Starts the app and goes through the onboarding, signing in on its account step when [signIn]. */
    private fun start(signIn: Boolean): Device {
        device = DeviceStart.launch(server)
        repeat(2) { device.press("Next") }
        if (signIn) device.press("Sign in with Google", 3_000)
        device.press("Next")
        device.press("Start", 2_500)
        return device
    }

    /** Starts signed out while the servers can't be reached, so the home feed fails. */
    private fun offlineStart(): Device {
        device = DeviceStart.launch(server)
        server.stop()
        repeat(3) { device.press("Next") }
        device.press("Start", 2_500)
        return device
    }

    private fun Device.shows(vararg texts: String): List<String> {
        // Answers come over the network: the screen is read again for up to three seconds.
        var shown = visible()
        repeat(30) { if (!shown.containsAll(texts.toList())) shown = settle(100).let { visible() } }
        assertTrue("expected ${texts.toList()} in $shown", shown.containsAll(texts.toList()))
        return shown
    }

    private fun Device.press(text: String, ms: Long = 1_500) {
        layout()
        assertTrue("no \"$text\" in ${screen()}", tap(text))
        settle(ms)
    }

    /** Lets time pass frame by frame, laying the windows out as a phone does when it draws. */
    private fun Device.settle(ms: Long) {
        val end = SystemClock.uptimeMillis() + ms
        while (SystemClock.uptimeMillis() < end) {
            // What the app wrote to its state is announced, as Compose's own loop does on a phone.
            Snapshot.sendApplyNotifications()
            idle(50)
            layout()
        }
    }

    private fun Device.layout() = owners().forEach { it.measureAndLayoutForTest() }

    private fun Device.owners(): List<ViewRootForTest> = roots().flatMap { root ->
        fun walk(v: View): List<ViewRootForTest> =
            (if (v is ViewRootForTest) listOf(v) else emptyList()) +
                (if (v is ViewGroup) (0 until v.childCount).flatMap { walk(v.getChildAt(it)) } else emptyList())
        walk(root)
    }

    private fun Device.nodes(): List<SemanticsNode> = owners().flatMap { owner ->
        fun walk(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::walk)
        walk(owner.semanticsOwner.unmergedRootSemanticsNode)
    }

    /** The texts laid out in the window (not those of pages beside the shown one). */
    private fun Device.visible(): List<String> {
        layout()
        val window = roots().first()
        return nodes().filter { n ->
            val at = n.positionInWindow
            n.layoutInfo.isPlaced && at.x >= 0 && at.x < window.width && at.y < window.height
        }.flatMap { it.config.getOrNull(SemanticsProperties.Text)?.map { t -> t.text } ?: emptyList() }
    }

    /** Scrolls the page's list down to its end, gathering the texts shown on the way. */
    private fun Device.seenWhileScrolling(): Set<String> {
        val seen = LinkedHashSet<String>()
        repeat(12) {
            seen += visible()
            val list = nodes().filter { it.layoutInfo.isPlaced && it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null }
                .maxBy { it.boundsInWindow.height }
            list.config[SemanticsActions.ScrollBy].action?.invoke(0f, 1_200f)
            settle(600)
        }
        return seen + visible()
    }

    /** A finger drags the page down from near its top, as a pull to refresh. */
    private fun Device.pull() {
        val view = owners().first() as View
        val x = view.width / 2f
        val down = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 300f, 0))
        for (step in 1..30) {
            idle(16)
            view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, 300f + step * 40f, 0))
        }
                view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 1_500f, 0))
        settle(3_000)
    }

    private companion object {
        // A test whose servers go down brings them back on the same port.
        val port = YouTubeStub.start(0).run { port().also { stop() } }
        const val PIANO = "Rainy day piano, one hour"
        const val BREAD = "Sourdough from scratch: the whole process"
        val MUSIC = listOf("Rainy day piano, one hour", "Bach cello suite no. 1 on a viola", "Building a song from one guitar loop")
        val SCIENCE = listOf("Why Mars lost its atmosphere", "Quantum tunnelling, explained with marbles", "How the Moon makes tides")
    }
}
