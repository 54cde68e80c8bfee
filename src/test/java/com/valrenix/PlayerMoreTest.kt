package com.valrenix

import android.content.Context
import android.os.SystemClock
import android.provider.Settings
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntSize
import kotlin.math.roundToInt
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.device.Device
import stubs.device.DeviceStart
import stubs.device.Hinge
import stubs.youtube.YouTubeStub

// More of the video player's jobs (PlayerTest holds the main journey), one app start per test.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class PlayerMoreTest {
    private lateinit var server: YouTubeStub
    private lateinit var device: Device

    @Before
    fun start() {
        server = YouTubeStub.start(0)
        RuntimeEnvironment.getApplication().getSharedPreferences("onboarding", Context.MODE_PRIVATE)
            .edit().putBoolean("completed", true).commit()
        completed = true
        Hinge.fit()
        device = DeviceStart.launch(server)
        device.idle(2_500)
    }

    @After
    fun stop() {
        // The next test is a new process: nothing of this one plays on in it.
        DeviceStart.endProcess()
        server.stop()
        Hinge.remove()
        // Kotlin objects outlive a test: the next one starts signed out and with the default
        // speed and quality and nothing to resume, as a new process does.
        Account.profile = null
        synchronized(Account.cookies) { Account.cookies.clear() }
        PlaybackSpeed.remember = false
        PlaybackSpeed.saved = 1f
        height = null
        ResumeStore.positions.clear()
        AutoPip.on = false
        FullscreenZoom.fill = false
        CaptionSettings.look = CaptionSettings.Look.Yuno
        CaptionSettings.size = 1f
    }

    /** Signs in: the signed-out prompt opens Settings, then its account row, then the sign-in button. */
    private fun signIn() {
        repeat(20) { if ("Subscriptions" !in device.screen()) device.idle(150) }
        assertTrue(device.screen().toString(), device.tap("Subscriptions"))
        device.idle(1_000)
        repeat(3) { assertTrue(device.tap("Sign in with Google")); device.idle(1_000) }
    }

    /** Taps the top window at [x], [y] (Home's first card's thumbnail at 411, 450). */
    private fun tapAt(x: Float, y: Float) {
        val root = device.roots().last()
        val down = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
        device.idle(40)
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, x, y, 0))
        device.idle(300)
    }

    /**
     * Pinches the top window about its middle, as two fingers moving apart ([out]) or together
     * over 300 px each, in ten steps, running [midway] after the fifth.
     */
    private fun pinch(out: Boolean, midway: () -> Unit = {}) {
        val root = device.roots().last()
        val cx = root.width / 2f
        val cy = root.height / 2f
        val down = SystemClock.uptimeMillis()
        fun event(action: Int, count: Int, spread: Float): MotionEvent {
            val props = Array(count) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
            val coords = Array(count) { MotionEvent.PointerCoords().apply { x = cx + (if (it == 0) -spread else spread); y = cy; pressure = 1f; size = 1f } }
            return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, count, props, coords, 0, 0, 1f, 1f, 0, 0, 0x1002, 0)
        }
        val from = if (out) 100f else 400f
        val to = if (out) 400f else 100f
        root.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, 1, from))
        root.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, from))
        device.idle(20)
        for (step in 1..10) {
            root.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, 2, from + (to - from) * step / 10))
            device.idle(20)
            if (step == 5) midway()
        }
        root.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, to))
        root.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 1, to))
        device.idle(600)
    }

    /**
     * Where the video is drawn in its window: the corners of its TextureView's node, mapped
     * through the layers that scale it (the zoom).
     */
    private fun videoBounds(): Rect {
        fun find(v: View): TextureView? = v as? TextureView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        fun owners(v: View): List<ViewRootForTest> = listOfNotNull(v as? ViewRootForTest) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { owners(g.getChildAt(it)) } } ?: emptyList())
        fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::nodes)
        device.frame()
        val video = device.roots().reversed().firstNotNullOf { find(it) }
        val node = device.roots().reversed().flatMap(::owners).flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
            .first { it.size == IntSize(video.width, video.height) && it.config.getOrNull(SemanticsProperties.Text) == null }
        val at = node.layoutInfo.coordinates
        return Rect(at.localToRoot(Offset.Zero), at.localToRoot(Offset(video.width.toFloat(), video.height.toFloat())))
    }

    /** The video's drawn width and height in px, and the window's height. */
    private fun videoSize(): Triple<Int, Int, Int> =
        videoBounds().let { Triple(it.width.roundToInt(), it.height.roundToInt(), device.roots().last().height) }

    /** The time row's position in seconds ("0:02 / 0:40"), or null while it is hidden. */
    private fun seconds(): Int? = device.screen().firstNotNullOfOrNull { TIME.matchEntire(it) }
        ?.let { it.groupValues[1].toInt() * 60 + it.groupValues[2].toInt() }

    /**
     * Resume: a video watched past 10 s, paused and left (the app swiped away, which stops the
     * paused playback service), opens after a restart where it was left, from the resume store.
     */
    @Test
    fun resumesAVideoLeftMidwayWhereItWasLeftAfterARestart() {
        tapAt(411f, 450f)
        device.idle(1_200)
        assertTrue(device.screen().containsAll(listOf("Rainy day piano, one hour", "Pause")))
        // The resume saver saves the shown position every 5 s of playing; the video plays until a
        // save is past 10 s.
        repeat(120) { if (ResumeStore.startPosition("Qs1Rain6Pno") < 10_000) device.idle(500) }
        assertTrue(device.tap("Pause"))
        device.idle(1_000)
        // Where it was left: the last save (the shown position, which the phone's clock moves,
        // while the service's player keeps real time, so the two part under this host).
        val left = (ResumeStore.startPosition("Qs1Rain6Pno") / 1_000).toInt()

        device.swipeAway()
        device = DeviceStart.launch(server)
        device.idle(2_500)
        // The paused session went with the app: nothing plays on after the restart.
        assertTrue("Pause" !in device.screen())
        tapAt(411f, 450f)
        device.idle(1_200)
        assertTrue(device.screen().containsAll(listOf("Rainy day piano, one hour", "Pause")))
        // The time row may show 0:00 a moment before the seek to the saved position lands.
        repeat(20) { if ((seconds() ?: 0) == 0) device.idle(150) }
        val at = seconds()!!
        // It plays on from where it was left while the time row is read: at most 4.5 s of the
        // phone's clock have passed since the tap (a start from 0 would still be under 5 s here).
        // The saved, shown position runs on the phone's clock while the player keeps real time,
        // so a loaded machine has seen the two up to a save's 5 s apart.
        assertTrue("resumed at $at, left at $left", at in left - 5..left + 8)
    }

    /**
     * Zoom: in fullscreen a pinch out fills the screen with the video (cropping its top and
     * bottom), the video following the fingers, and a pinch in fits the whole video again.
     */
    @Test
    fun zoomFillsTheFullscreenVideoOnAPinchOutAndFitsItOnAPinchIn() {
        tapAt(411f, 450f)
        device.idle(1_200)
        assertTrue(device.tap("Pause"))
        device.idle(500)
        tapAt(765f, 55f)
        device.turnAsAsked()
        assertTrue("Speed" in device.screen())
        val window = device.roots().last()
        val fit = videoSize()
        // The 16:9 video fits the landscape screen's height, its sides left black (1461 x 822 on
        // 1782 x 822), not the portrait stage's floor (about 3.6 : 1).
        assertTrue("fitted at 16:9: $fit", fit.second == fit.third && fit.first * 9 / fit.second in 15..16)

        // The video follows the fingers while they move, and settles filling the screen.
        var during = fit
        pinch(out = true) { during = videoSize() }
        assertTrue("followed: $during", during.first > fit.first)
        device.idle(1_000)
        val fill = videoSize()
        assertTrue("fills: $fill from $fit", fill.first >= window.width && fill.second > window.height)

        pinch(out = false)
        device.idle(1_000)
        assertEquals(fit, videoSize())
        // Back leaves fullscreen and the phone turns back, as the next test's start expects.
        device.back()
        device.turnAsAsked()

        // Settings' zoom to fill, switched on, rules this video again over the pinch's fit.
        device.back()
        device.idle(800)
        assertTrue(device.tap("Sign in"))
        device.idle(800)
        assertTrue(device.tap("Playback"))
        device.idle(500)
        assertTrue(device.tap("Zoom to fill"))
        device.idle(300)
        repeat(2) { device.back(); device.idle(800) }
        assertTrue(device.tap("Rainy day piano, one hour"))
        device.idle(1_200)
        tapAt(765f, 55f)
        device.turnAsAsked()
        val set = videoSize()
        assertTrue("fills", set.second >= set.third)
        device.back()
        device.turnAsAsked()
    }

    /**
     * Queue and watch time (signed in): a playlist's Play queues the rest behind its first video;
     * the "Up next" card opens the queue sheet, whose row plays that video with the rest after it;
     * the seconds played of the first video reach the stand-in as watch time when it is left.
     */
    @Test
    fun aQueueRowPlaysItsVideoAndTheSecondsPlayedAreCreditedAsWatchTime() {
        signIn()
        assertTrue(device.tap("Library"))
        // Each page is waited for as a user does (up to 10 s of the app's clock), its answers coming over the network.
        repeat(50) { if ("Weekend viewing" !in device.screen()) device.idle(200) }
        assertTrue(device.tap("Weekend viewing"))
        repeat(50) { if ("Play" !in device.screen()) device.idle(200) }
        // Play queues the videos the page holds: as a user does, the list is first scrolled to its
        // end, where the second page loads, and back.
        repeat(20) { if ("Building a song from one guitar loop" !in device.screen()) { device.scroll(1_500f); device.idle(200) } }
        repeat(5) { device.scroll(-1_500f) }
        // A tap while the list still moves only stops it, as on a phone: let it come to rest.
        repeat(20) { Snapshot.sendApplyNotifications(); device.idle(50) }
        assertTrue(device.tap("Play"))
        repeat(30) { if ((seconds() ?: 0) < 1) device.idle(200) }
        device.screen().let { assertTrue("$it", it.containsAll(listOf("Sourdough from scratch: the whole process", "Up next · 8 in queue"))) }
        // The service's player plays in real time while the phone's clock runs ahead, and spans of
        // 250 ms or less are not reported: it plays two real seconds before the pause.
        repeat(10) { Thread.sleep(200); device.idle(20) }
        assertTrue(device.tap("Pause"))

        assertTrue(device.tap("Up next · 8 in queue"))
        device.idle(1_500)
        assertTrue(device.screen().containsAll(listOf("Queue", "Clear", "How the Moon makes tides", "Remove from queue")))
        assertTrue(device.tap("How the Moon makes tides"))
        repeat(40) { if ("Pause" !in device.screen()) device.idle(200) }
        // The sheet closes on the moon video playing, with the four videos after it still queued.
        val shown = device.screen()
        assertTrue("$shown", shown.containsAll(listOf("How the Moon makes tides", "Pause", "Up next · 4 in queue", "Every boss in Hollow Depths ranked")))
        assertTrue("Close sheet" !in shown)
        // Leaving the first video sent its last watchtime ping with the seconds played (from the
        // reporter's own thread, so real time alone brings it; the device's frames are left out,
        // as an endless animation at the moon clip's end can hold them).
        repeat(30) { if (server.watchedSeconds(SOURDOUGH) == 0.0) Thread.sleep(200) }
        assertTrue("credited ${server.watchedSeconds(SOURDOUGH)} s", server.watchedSeconds(SOURDOUGH) > 0.0)
    }

    /**
     * Watch time during a long play (signed in): while the video plays on, the reporter's tick
     * sends the stretch played so far, so its seconds are credited before it is paused or left.
     */
    @Test
    fun theSecondsOfALongPlayAreCreditedWhileItPlaysOn() {
        signIn()
        assertTrue(device.tap("Home"))
        device.idle(1_000)
        assertTrue(device.tap("Search"))
        device.type("piano")
        device.ime()
        device.idle(1_500)
        assertTrue(device.tap("Rainy day piano, one hour"))
        device.idle(1_200)
        // The first tick comes 10 s of the phone's clock after the start; the service's player
        // keeps real time, which passes too, so the stretch has seconds in it.
        repeat(60) { if (server.watchedSeconds("Qs1Rain6Pno") == 0.0) { Thread.sleep(100); device.idle(500) } }
        assertTrue("credited ${server.watchedSeconds("Qs1Rain6Pno")} s", server.watchedSeconds("Qs1Rain6Pno") > 0.0)
        // The 40 s clip still plays: a tap on the video brings up its controls with Pause.
        tapAt(411f, 250f)
        assertTrue(device.screen().toString(), "Pause" in device.screen())
    }

    /**
     * Picture-in-picture: the video plays on in the small window, and closing that window pauses
     * it: opened again, the app shows the video paused where it was.
     */
    @Test
    fun closingThePictureInPictureWindowPausesTheVideo() {
        tapAt(411f, 450f)
        device.idle(1_200)
        assertTrue("Pause" in device.screen())
        // The video plays on in the small window.
        device.enterPip()
        device.idle(1_000)
        assertTrue("Pause" in device.screen())
        device.closePip()
        device.idle(1_000)
        device.reopen()
        // The controller's position settles on the session's once paused (the session's player
        // keeps real time).
        repeat(20) { Thread.sleep(100); device.idle(100) }
        val at = seconds()
        device.idle(1_500)
        assertTrue("Play" in device.screen())
        assertEquals(at, seconds())
    }

    /**
     * Auto picture-in-picture: leaving the app (the home key) while a video plays shrinks it into
     * the small window, where it plays on, once Settings' Playback page turns it on; while that
     * setting is off (as it starts), leaving stops the app's window, which pauses the video.
     */
    @Test
    fun leavingTheAppWhileAVideoPlaysEntersPictureInPictureOnlyWhenTurnedOn() {
        tapAt(411f, 450f)
        device.idle(1_200)
        assertTrue("Pause" in device.screen())
        device.home()
        device.reopen()
        assertTrue("Play" in device.screen() && "Pause" !in device.screen())

        assertTrue(device.press("Sign in"))
        device.idle(800)
        assertTrue(device.tap("Playback"))
        assertTrue(device.tap("Picture-in-picture"))
        // Played on from the mini player, the video goes on playing in the small window the
        // phone shrinks the app into when it is left.
        assertTrue(device.press("Play"))
        device.idle(1_000)
        device.home()
        device.idle(1_000)
        assertTrue("Pause" in device.screen())
    }

    /**
     * Caption looks: the style and size chosen on Settings' Captions page are how the captions
     * over a playing video are drawn (Outline: heavy white letters over a black stroked copy, no
     * box; Huge: 1.5 times the medium 15 sp).
     */
    @Test
    fun captionsOverTheVideoAreDrawnInTheStyleAndSizeChosenInSettings() {
        assertTrue(device.tap("Sign in"))
        device.idle(800)
        assertTrue(device.tap("Captions"))
        device.idle(500)
        assertTrue(device.tap("Outline"))
        assertTrue(device.tap("Huge"))
        device.back()
        assertTrue(device.tap("Home"))
        device.idle(800)
        assertTrue(device.tap("Sourdough from scratch: the whole process"))
        device.idle(2_000)
        assertTrue(device.press("Captions"))
        device.idle(500)
        assertTrue(device.press("English"))
        device.idle(300)
        assertTrue(device.press("Back 10 seconds"))
        var styles = emptyList<TextStyle>()
        repeat(30) { if (styles.isEmpty()) { device.idle(100); styles = captionStyles() } }
        val (stroke, fill) = styles.partition { it.drawStyle is Stroke }
        assertTrue("$styles", stroke.size == 1 && fill.size == 1)
        assertEquals(Color.Black, stroke[0].color)
        assertEquals(listOf(Color.White, FontWeight.ExtraBold), listOf(fill[0].color, fill[0].fontWeight))
        assertEquals(22.5f, fill[0].fontSize.value, 0.1f)
    }

    /**
     * Inline controls: while they show, the time row sits above the scrubber's line (15 dp over
     * the video's bottom edge, 2 px a dp here) and the captions above the time row.
     */
    @Test
    fun theInlineTimeRowAndCaptionsSitAboveTheScrubber() {
        assertTrue(device.tap("Sourdough from scratch: the whole process"))
        device.idle(2_000)
        assertTrue(device.press("Captions"))
        device.idle(500)
        assertTrue(device.press("English"))
        device.idle(300)
        assertTrue(device.press("Back 10 seconds"))
        repeat(30) { if (textBounds { t -> LINES.any { it in t } }.isEmpty()) device.idle(100) }
        assertTrue(device.press("Pause"))
        device.idle(500)
        fun find(v: View): TextureView? = v as? TextureView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val video = device.roots().firstNotNullOf { find(it) }
        val videoBottom = IntArray(2).also { video.getLocationInWindow(it) }[1] + video.height
        val time = textBounds { TIME.matches(it) }.single()
        val captions = textBounds { t -> LINES.any { it in t } }
        assertTrue("time row $time, video bottom $videoBottom", videoBottom - time.bottom >= 34f)
        assertTrue("captions $captions, time row $time", captions.isNotEmpty() && captions.all { it.bottom <= time.top })
    }

    /** Where each text matching [match] is drawn, in its window. */
    private fun textBounds(match: (String) -> Boolean): List<androidx.compose.ui.geometry.Rect> {
        fun owners(v: View): List<ViewRootForTest> = listOfNotNull(v as? ViewRootForTest) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { owners(g.getChildAt(it)) } } ?: emptyList())
        fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::nodes)
        device.frame()
        return device.roots().flatMap(::owners).flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
            .filter { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { match(it.text) } }
            .map { it.boundsInWindow }
    }

    /** The style of each text drawn showing one of the bread video's English caption lines. */
    private fun captionStyles(): List<TextStyle> {
        fun owners(v: View): List<ViewRootForTest> = listOfNotNull(v as? ViewRootForTest) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { owners(g.getChildAt(it)) } } ?: emptyList())
        fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::nodes)
        device.frame()
        return device.roots().flatMap(::owners).flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
            .filter { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> LINES.any { it in t.text } } }
            .mapNotNull { n ->
                val layouts = ArrayList<TextLayoutResult>()
                n.config.getOrNull(SemanticsActions.GetTextLayoutResult)?.action?.invoke(layouts)
                layouts.firstOrNull()?.layoutInput?.style
            }
    }

    /**
     * Seek burst: a double tap on the right of the video seeks on, and its pill shows the sign and
     * the seconds rolled in, both extra-bold.
     */
    @Test
    fun aDoubleTapsBurstPillRollsItsSecondsInExtraBold() {
        tapAt(411f, 450f)
        device.idle(1_200)
        val root = device.roots().last()
        repeat(2) {
            val down = SystemClock.uptimeMillis()
            root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 650f, 250f, 0))
            device.idle(30)
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + 30, MotionEvent.ACTION_UP, 650f, 250f, 0))
            device.idle(60)
        }
        fun owners(v: View): List<ViewRootForTest> = listOfNotNull(v as? ViewRootForTest) +
            ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { owners(g.getChildAt(it)) } } ?: emptyList())
        fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::nodes)
        device.frame()
        val texts = device.roots().flatMap(::owners).flatMap { nodes(it.semanticsOwner.unmergedRootSemanticsNode) }
            .filter { it.config.getOrNull(SemanticsProperties.Text) != null }
        // The pill's sign, then its seconds.
        val pill = texts.drop(texts.indexOfFirst { it.config[SemanticsProperties.Text].joinToString() == "+" }).take(2)
        val styles = pill.map { n ->
            val layouts = ArrayList<TextLayoutResult>()
            n.config.getOrNull(SemanticsActions.GetTextLayoutResult)?.action?.invoke(layouts)
            n.config[SemanticsProperties.Text].joinToString() to layouts.firstOrNull()?.layoutInput?.style?.fontWeight
        }
        assertEquals(listOf("+" to FontWeight.ExtraBold, "10" to FontWeight.ExtraBold), styles)
    }

    /**
     * Tabletop: half opening the phone with the player open puts the video above the hinge and
     * the control deck below it, whose keys open their sheets over it (a quality picked there
     * plays; back closes the sheet and keeps the deck); opening it flat gives the player page back.
     */
    @Test
    fun halfOpeningThePhoneShowsTheVideoAboveTheHingeAndTheDeckBelow() {
        tapAt(411f, 450f)
        device.idle(1_200)
        val root = device.roots().first()
        Hinge.halfOpen(root.height / 2 - 20, root.height / 2 + 20, root.width)
        device.idle(1_000)
        val deck = device.screen()
        // The deck shows alone: the player page's window is not over it.
        assertTrue("$deck", deck.containsAll(listOf("Pause", "Next", "Captions", "Speed", "Quality")) && "Subscribe" !in deck)
        // Back closes the open sheet; it slides away as a user waits (up to 3 s on a busy machine).
        fun back() = device.back().also { repeat(30) { if ("Drag handle" in device.screen()) device.idle(100) } }
        assertTrue(device.tap("Quality"))
        assertTrue(device.tap("144p"))
        assertTrue(device.tap("Quality"))
        assertTrue(device.screen().toString(), "Playing 144p" in device.screen())
        back()
        assertTrue(device.tap("Speed"))
        assertTrue("For this video only" in device.screen())
        back()
        assertEquals(deck.filter { ":" !in it }, device.screen().filter { ":" !in it })
        Hinge.flat()
        device.idle(1_000)
        val page = device.screen()
        assertTrue("$page", "Subscribe" in page && "Speed" !in page)
    }

    /**
     * Speed and quality kept: a speed used for every video and a fixed quality still stand after
     * the app is swiped away and started again (on a video that is not music).
     */
    @Test
    fun theSpeedForEveryVideoAndTheFixedQualityAreKeptAfterARestart() {
        // Not the piano video: music plays at normal speed whatever the speed kept.
        fun openFullscreen() {
            assertTrue(device.tap("Sourdough from scratch: the whole process"))
            device.idle(1_200)
            assertTrue(device.tap("Pause"))
            device.idle(500)
            tapAt(765f, 55f)
            device.turnAsAsked()
        }
        // The bar's speed key reads the speed, after its description.
        fun key() = device.screen().let { it.getOrNull(it.indexOf("Speed") + 1) }
        openFullscreen()
        assertEquals("1×", key())
        assertTrue(device.tap("Speed"))
        assertTrue(device.tap("1.5×"))
        settle("Use for every video")
        assertEquals("1.5×", key())
        assertTrue(device.tap("Speed"))
        // The drop stays open on this row (a switch); Speed closes it.
        assertTrue(device.tap("Use for every video"))
        assertTrue(device.tap("Speed"))
        settle("Use for every video")
        assertTrue(device.tap("Quality"))
        assertTrue(device.tap("Data saver"))
        settle("Data saver")
        device.back()
        device.turnAsAsked()

        device.swipeAway()
        // What a new process reads at its start (here the app's objects stay in memory).
        val kept = RuntimeEnvironment.getApplication().getSharedPreferences("playback", Context.MODE_PRIVATE)
        assertEquals(listOf(true, 1.5f, 144), listOf(kept.getBoolean("speed_remember", false), kept.getFloat("speed_saved", 1f), kept.getInt("quality_height", 0)))
        device = DeviceStart.launch(server)
        device.idle(2_500)
        openFullscreen()
        assertTrue(device.tap("Speed"))
        assertTrue(device.screen().toString(), selected("1.5×") && !selected("1×"))
        assertTrue(device.tap("Speed"))
        settle("Use for every video")
        assertTrue(device.tap("Quality"))
        assertTrue(device.screen().toString(), selected("144p"))
        assertTrue(device.tap("Quality"))
        settle("Data saver")
        device.back()
        device.turnAsAsked()
    }

    /**
     * Captions off in fullscreen: the bar's captions drop lists Off first, then each track (the
     * auto-generated one tagged Auto); Off turns the picked captions off.
     */
    @Test
    fun theFullscreenCaptionsDropTurnsCaptionsOff() {
        // A row's check (described "Selected") follows its label.
        fun checked(row: String) = device.screen().let { it.getOrNull(it.lastIndexOf(row) + 1) == "Selected" }
        assertTrue(device.tap("Sourdough from scratch: the whole process"))
        device.idle(1_200)
        assertTrue(device.tap("Pause"))
        device.idle(500)
        tapAt(765f, 55f)
        device.turnAsAsked()
        assertTrue(device.tap("Captions"))
        val rows = device.screen().let { it.drop(it.lastIndexOf("Captions") + 1) }
        assertTrue("$rows", rows.minus("Selected").take(5) == listOf("Off", "English", "Spanish", "English", "Auto"))
        assertTrue(device.tap("Spanish"))
        settle("Off")
        assertTrue(device.tap("Captions"))
        assertTrue(device.screen().toString(), checked("Spanish") && !checked("Off"))
        assertTrue(device.tap("Off"))
        settle("Off")
        assertTrue(device.tap("Captions"))
        assertTrue(device.screen().toString(), checked("Off") && !checked("Spanish"))
        device.back()
        device.turnAsAsked()
    }

    /**
     * Brightness: a drag up the left of the fullscreen video brightens the player's window, and
     * leaving fullscreen gives the window back the system brightness.
     */
    @Test
    fun leavingFullscreenGivesTheWindowBackTheSystemBrightness() {
        tapAt(411f, 450f)
        device.idle(1_200)
        assertTrue(device.tap("Pause"))
        device.idle(500)
        tapAt(765f, 55f)
        device.turnAsAsked()
        val root = device.roots().last()
        fun brightness() = (root.layoutParams as WindowManager.LayoutParams).screenBrightness
        val down = SystemClock.uptimeMillis()
        fun drag(action: Int, y: Float) =
            root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, root.width * 0.15f, y, 0))
        drag(MotionEvent.ACTION_DOWN, root.height * 0.7f)
        for (step in 1..10) { drag(MotionEvent.ACTION_MOVE, root.height * (0.7f - step * 0.04f)); device.idle(20) }
        drag(MotionEvent.ACTION_UP, root.height * 0.3f)
        device.idle(300)
        assertTrue("set ${brightness()}", brightness() >= 0f)
        device.back()
        device.turnAsAsked()
        assertEquals(-1f, brightness(), 0f)
    }

    /**
     * Play next from a Home card's held menu after the video has ended: the queued video plays
     * (it stood at 0:00 paused).
     */
    @Test
    fun playNextAfterTheEndPlaysTheQueuedVideo() {
        assertTrue(device.tap(BACH))
        // The 4 s clip plays to its end on real time.
        repeat(30) { if ("Pause" !in device.screen()) device.idle(100) }
        repeat(60) { if ("Play" !in device.screen()) { Thread.sleep(150); device.idle(100) } }
        device.back()
        assertTrue(device.hold("Sourdough from scratch: the whole process"))
        assertTrue(device.press("Play next"))
        repeat(30) { if ("Maple Kitchen" !in device.screen() || "Pause" !in device.screen()) { Thread.sleep(100); device.idle(100) } }
        assertTrue("${device.screen()}", "Maple Kitchen" in device.screen() && "Pause" in device.screen())
    }

    /**
     * A video the service still plays when the window starts again (the app closed, not swiped
     * away) shows its whole stats line on the page: views and date, not only the likes.
     */
    @Test
    fun aVideoPlayingOnThroughARestartKeepsItsStatsLine() {
        tapAt(411f, 450f)
        device.idle(1_200)
        device.close()
        device = DeviceStart.launch(server)
        device.idle(2_500)
        assertTrue(device.tap("Rainy day piano, one hour"))
        repeat(20) { if (device.screen().none { it.startsWith("9.1M views") }) device.idle(200) }
        assertTrue("${device.screen()}", device.screen().any { it.startsWith("9.1M views") })
    }

    /**
     * The video grows from the tapped card as the player opens, filling the top of the page, and
     * shrinks back onto the mini player's art as the page closes (drawn where it is, frame by
     * frame, through the stage's layers).
     */
    @Test
    fun theVideoGrowsFromTheTappedCardAndShrinksOntoTheMiniPlayer() {
        val root = device.roots().last()
        val down = SystemClock.uptimeMillis()
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 411f, 450f, 0))
        device.runFor(40)
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, 411f, 450f, 0))
        val opening = frames(30)
        // First drawn (on screen, whose bottom is at 1782 px) over the card: 16:9, inset from the
        // screen's sides, under the tapped point.
        val first = opening.first { it.top < 1782f }
        assertTrue("$first", first.width < 800f && first.contains(Offset(411f, 450f)))
        assertTrue("$opening", opening.zipWithNext().all { (a, b) -> b.width >= a.width })
        assertEquals(Rect(0f, 0f, 821f, 462f), opening.last())

        // Back (without the phone's own wait) closes the page: the video shrinks towards the
        // mini player's art at the bottom left until the page's window goes.
        fun compose(v: View): View? = v as? androidx.compose.ui.platform.AbstractComposeView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { compose(g.getChildAt(it)) } }
        (compose(device.roots().first())!!.context as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        val closing = frames(30)
        assertTrue("$closing", closing.zipWithNext().all { (a, b) -> b.width <= a.width })
        val last = closing.last()
        assertTrue("$last", last.width < 411f && last.left < 100f && last.top > 891f)
        assertEquals(1, device.roots().size)
    }

    /**
     * The page follows a finger: the video dragged down leaves the mini player playing, dragged up
     * goes fullscreen; the related list dragged down at its top takes the page down, dragged up
     * scrolls.
     */
    @Test
    fun draggingTheVideoOrTheListAtItsTopMovesThePage() {
        assertTrue(device.press("Sourdough from scratch: the whole process"))
        device.idle(1_500)
        device.drag(411f, 300f, 411f, 1500f)
        device.idle(500)
        assertEquals(1, device.roots().size)
        assertTrue("Pause" in device.screen())
        // The mini player opens the page again; the list dragged down at its top takes it down.
        assertTrue(device.press("Maple Kitchen"))
        device.idle(1_500)
        val info = textBounds { it == "Subscribe" }.single()
        device.drag(411f, 1000f, 411f, 1800f)
        device.idle(500)
        assertEquals(1, device.roots().size)
        // Dragged up, the list scrolls under the video, which still goes fullscreen dragged up.
        assertTrue(device.press("Maple Kitchen"))
        device.idle(1_500)
        device.drag(411f, 1600f, 411f, 700f)
        device.idle(500)
        assertTrue(textBounds { it == "Subscribe" }.all { it.top < info.top - 400f })
        device.drag(411f, 300f, 411f, 40f)
        device.turnAsAsked()
        assertTrue(device.screen().containsAll(listOf("Speed", "Quality")))
    }

    /** With the phone's animations off, the page shows open at once and goes at once. */
    @Test
    fun withAnimationsOffThePageShowsOpenAndGoesAtOnce() {
        // The app reads the setting as it starts.
        device.swipeAway()
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        device = DeviceStart.launch(server)
        device.idle(2_500)
        assertTrue(device.press("Sourdough from scratch: the whole process"))
        device.idle(1_000)
        assertEquals(Rect(0f, 0f, 821f, 462f), videoBounds())
        assertTrue("${textBounds { it == "Subscribe" }}", textBounds { it == "Subscribe" }.single().bottom < 1782f)
        device.back()
        assertEquals(1, device.roots().size)
        // The mini player opens it again.
        assertTrue(device.press("Sourdough from scratch: the whole process"))
        device.idle(1_000)
        assertEquals(Rect(0f, 0f, 821f, 462f), videoBounds())
    }

    /** With the phone's animations off, a held card's menu that has closed leaves the cards to the touch. */
    @Test
    fun withAnimationsOffAClosedHeldMenuLeavesTheCardsTappable() {
        device.swipeAway()
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        device = DeviceStart.launch(server)
        repeat(50) { if (BACH !in device.screen()) device.idle(200) }
        assertTrue("${device.screen()}", device.hold(BACH))
        assertTrue(device.tap("Add to queue"))
        device.idle(500)
        assertTrue("Add to queue" !in device.screen())
        assertTrue(device.tap("Sourdough from scratch: the whole process"))
        device.idle(1_000)
        assertEquals(2, device.roots().size)
    }

    /** A quick sideways swipe on the video is swallowed; the tap after it still brings the faded controls back. */
    @Test
    fun aTapAfterAQuickSwipeOnTheVideoShowsTheControls() {
        assertTrue(device.press("Rainy day piano, one hour"))
        // The controls fade 3 s (of real time) after playing starts.
        repeat(150) { if (seconds() != null) { Thread.sleep(100); device.idle(50) } }
        assertEquals(null, seconds())
        val root = device.roots().last()
        val down = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 200f, MotionEvent.ACTION_MOVE to 400f, MotionEvent.ACTION_MOVE to 600f, MotionEvent.ACTION_UP to 600f)
            .forEachIndexed { i, (action, x) -> root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 16L, action, x, 250f, 0)); device.runFor(16) }
        device.idle(300)
        tapAt(411f, 250f)
        repeat(40) { if (seconds() == null) { Thread.sleep(50); device.idle(50) } }
        assertTrue("${device.screen()}", seconds() != null)
    }

    /** Where the video is drawn on each of up to [count] frames while the player's window shows. */
    private fun frames(count: Int): List<Rect> = (1..count).mapNotNull {
        device.runFor(16)
        if (device.roots().size > 1) videoBounds() else null
    }

    /** Lets a drop close after its row's tap: waits (up to 3 s) until [row] is gone. */
    private fun settle(row: String) {
        repeat(30) { if (row in device.screen()) device.idle(100) }
    }

    /** Whether the drop row showing [label] is marked selected: its check's description comes before the next row. */
    private fun selected(label: String): Boolean = device.screen().let { s ->
        s.drop(s.lastIndexOf(label) + 1).takeWhile { !it.endsWith("×") && !it.startsWith("Auto") }.contains("Selected")
    }

    private companion object {
        val TIME = Regex("""(\d+):(\d\d) / \d+:\d\d""")
        // The endings of the bread video's English caption lines.
        val LINES = listOf("the kitchen.", "sourdough from scratch.", "the night before.", "flour and water.", "six hours.",
            "let it rest.", "minutes apart.", "the basket.", "then uncovered.", "slice it.")
        const val BACH = "Bach cello suite no. 1 on a viola"
        const val SOURDOUGH = "aB3dE5fG7hJ" // the first video of the Weekend viewing playlist
    }
}
