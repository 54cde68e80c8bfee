package com.valrenix

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.device.Device
import stubs.device.DeviceStart
import stubs.youtube.YouTubeStub
import java.io.File
import javax.imageio.ImageIO

// Playlists, saving to them and to Watch later, the long-press menu on a card and sharing, driven
// through the app as a signed-in user would, against the stand-in servers.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class PlaylistTest {
    private val server = YouTubeStub.start(0)
    private lateinit var device: Device

    @After
    fun stop() {
        server.stop()
        if (!::device.isInitialized) return
        // As HomeTest: the window goes, the account signs out and what the app held goes.
        val content = device.roots().first().findViewById<ViewGroup>(android.R.id.content)!!
        (content.getChildAt(0).context as Activity).setContentView(View(content.context))
        PlayerUiSyntheticLambda12(3) { }()
        WatchHistory.videos = emptyList()
        device.settle(200)
    }

    @Test
    fun aPlaylistOpensPagesSharesPlaysAllAndShuffles() {
        start()
        device.press("Library")
        device.press("Weekend viewing", 2_500)
        device.shows("Weekend viewing", "Play", "Shuffle", "Sourdough from scratch: the whole process")
        device.press("Share")
        assertEquals("https://www.youtube.com/playlist?list=PLa1Yn5Ac8CtWeekendView04", shared())
        // Nine videos: the last three come with the second page as the list nears its end.
        val seen = HashSet<String>()
        repeat(5) { seen += device.screen(); device.scroll(1_500f); device.settle(500) }
        assertTrue("$seen", "Building a song from one guitar loop" in seen + device.screen())
        repeat(5) { device.scroll(-1_500f) }
        // A tap while the list still moves only stops it, as on a phone: let it come to rest.
        device.settle(1_000)
        // Play opens the first video with the other eight queued after it.
        device.press("Play", 2_500)
        device.shows("Pause", "Up next · 8 in queue", "Ten-minute weeknight noodles")
        // Shuffle plays all nine too, in another order.
        device.back()
        device.press("Shuffle", 2_500)
        device.shows("Pause", "Up next · 8 in queue")
    }

    @Test
    fun savingToWatchLaterAndANewPlaylistShowsInTheLibraryAndRemovingTakesItOut() {
        start()
        device.holdOn("Ten-minute weeknight noodles")
        device.press("Save to Watch later")
        device.shows("Saved to Watch later")
        // A new playlist made from the sheet holds the video.
        device.holdOn("Why Mars lost its atmosphere")
        device.press("Save to playlist", 2_000)
        device.shows("Watch later", "Study music", "Weekend viewing")
        device.press("New playlist")
        device.type("Road trip")
        device.press("Create", 2_000)
        device.shows("Road trip")
        device.closeSheet()
        device.press("Library", 2_000)
        device.press("Road trip", 2_500)
        device.shows("Road trip", "Why Mars lost its atmosphere")
        device.back()
        device.press("Watch later", 2_500)
        // Saved videos join the end of the list.
        device.scroll(1_500f)
        device.shows("Every boss in Hollow Depths ranked", "Ten-minute weeknight noodles")
        // Unticking Watch later in the sheet takes the video out; the marks come from the
        // account's playlists, so the sheet opened again shows it out of Watch later.
        device.holdOn("Ten-minute weeknight noodles")
        device.press("Save to playlist", 2_000)
        device.shows("Saved", "Road trip")
        device.press("Watch later", 1_500)
        device.shows("Removed from Watch later")
        device.closeSheet()
        device.holdOn("Ten-minute weeknight noodles")
        device.press("Save to playlist", 2_000)
        val rows = device.shows("Road trip")
        assertEquals(listOf("Watch later", "Private", "Study music"), rows.subList(rows.lastIndexOf("Watch later"), rows.lastIndexOf("Watch later") + 3))
    }

    @Test
    fun theHeldMenuQueuesSharesAndHidesACardOrAChannel() {
        start()
        device.holdOn("Sourdough from scratch: the whole process")
        // The menu's panel, 8 dp beyond its rows, keeps inside the screen's right edge.
        val row = device.rowShowing("Play next")
        val window = device.roots().first()
        assertTrue("${row.positionInWindow} ${row.size}", row.positionInWindow.x + row.size.width + 8 * window.resources.displayMetrics.density <= window.width)
        // The lifted card above the menu shows the held card's picture (its title's white text,
        // its thumbnail's colour), taken as the window draws: not an empty dark box.
        val file = File.createTempFile("held", ".png")
        repeat(2) { device.shot(file); device.settle(300) }
        val shot = ImageIO.read(file)
        val card = (40 until 400 step 8).flatMap { dy -> (40 until shot.width - 40 step 16).map { x -> shot.getRGB(x, row.positionInWindow.y.toInt() - dy) } }
        assertTrue(card.any { (it shr 16 and 255) + (it shr 8 and 255) + (it and 255) > 300 })
        device.press("Share")
        assertEquals("https://youtu.be/aB3dE5fG7hJ", shared())
        device.holdOn("Sourdough from scratch: the whole process")
        device.press("Not interested")
        assertFalse("Sourdough from scratch: the whole process" in device.screen())
        // With a video open (paused, so the 4 s clip doesn't end), add to queue puts a video at
        // the queue's end and play next before it.
        device.press("Why Mars lost its atmosphere", 2_500)
        // The user waits for it to load (its details' likes on the page) before pausing: until then
        // the player holds nothing to queue after. The details come on real time.
        repeat(50) { if (device.screen().none { it.endsWith(" likes") }) { Thread.sleep(100); device.settle(100) } }
        device.press("Pause")
        device.back()
        device.holdOn("Ten-minute weeknight noodles")
        device.pressReading("Add to queue", "Added to queue")
        device.holdOn("Quantum tunnelling, explained with marbles")
        device.pressReading("Play next", "Playing next")
        device.press("Why Mars lost its atmosphere")
        device.shows("Up next · 2 in queue", "Quantum tunnelling, explained with marbles")
        // Don't recommend channel hides every card of that channel (each card's line starts with it).
        device.back()
        device.holdOn("Quantum tunnelling, explained with marbles")
        device.press("Don't recommend channel")
        device.screen().let { shown -> assertFalse("$shown", shown.any { it.startsWith("Orbit Lab ·") }) }
    }

    // ---- the user's part ----

    /** Starts the app, signs in on the onboarding's account step and finishes it. */
    private fun start() {
        device = DeviceStart.launch(server)
        repeat(2) { device.press("Next") }
        device.press("Sign in with Google", 3_000)
        device.press("Next")
        device.press("Start", 2_500)
    }

    /** The link the last share sent (the text of the chooser's ACTION_SEND). */
    private fun shared(): String? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        ?.let { it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: it }?.getStringExtra(Intent.EXTRA_TEXT)


    private fun Device.shows(vararg texts: String): List<String> {
        // Answers come over the network: the screen is read again for up to three seconds.
        var shown = screen()
        repeat(30) { if (!shown.containsAll(texts.toList())) shown = settle(100).let { screen() } }
        assertTrue("expected ${texts.toList()} in $shown", shown.containsAll(texts.toList()))
        return shown
    }

    private fun Device.press(text: String, ms: Long = 1_500) {
        assertTrue("no \"$text\" in ${screen()}", tap(text))
        settle(ms)
    }

    /**
     * Clicks [text] as [Device.press] does and reads [answer] frame by frame after it: the answer
     * shows for 2 s of real time (a composition's delay), which a loaded machine can spend on the
     * few frames of a tap's own wait.
     */
    private fun Device.pressReading(text: String, answer: String) {
        var node: SemanticsNode? = rowShowing(text)
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        assertTrue("no \"$text\" in ${screen()}", node?.config?.getOrNull(SemanticsActions.OnClick)?.action?.invoke() == true)
        var shown = emptyList<String>()
        repeat(20) { if (answer !in shown) shown = runFor(16).let { screen() } }
        assertTrue("expected $answer in $shown", answer in shown)
        settle(300)
    }

    /** Closes a bottom sheet as a tap on its scrim does. */
    private fun Device.closeSheet() {
        assertTrue("no sheet in ${screen()}", press("Close sheet"))
        settle(800)
    }

    /** The clickable row that shows [text]. */
    private fun Device.rowShowing(text: String): SemanticsNode {
        fun owners(v: View): List<ViewRootForTest> = (if (v is ViewRootForTest) listOf(v) else emptyList()) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { owners(g.getChildAt(it)) } } ?: emptyList())
        fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
        return roots().flatMap(::owners).flatMap { it.semanticsOwner.unmergedRootSemanticsNode.all() }
            .first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }.parent!!
    }

    private fun Device.holdOn(text: String) {
        assertTrue("no \"$text\" in ${screen()}", hold(text))
        settle(800)
    }

    /** Lets time pass frame by frame, announcing what the app wrote to its state as Compose's loop does. */
    private fun Device.settle(ms: Long) {
        val end = SystemClock.uptimeMillis() + ms
        while (SystemClock.uptimeMillis() < end) {
            Snapshot.sendApplyNotifications()
            idle(50)
        }
    }
}
