package com.valrenix

import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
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

// The video player, driven through the app as a new user would, against the stand-in servers
// (which serve a 4 s clip for most videos, 40 s for Home's first card).
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class PlayerTest {
    private lateinit var server: YouTubeStub
    private lateinit var device: Device

    @Before
    fun start() {
        server = YouTubeStub.start(0)
        // Onboarding has its own test (StartTest); here the user has been through it.
        RuntimeEnvironment.getApplication().getSharedPreferences("onboarding", Context.MODE_PRIVATE)
            .edit().putBoolean("completed", true).commit()
        completed = true
        device = DeviceStart.launch(server)
        device.idle(2_500)
    }

    @After
    fun stop() = server.stop()

    /** Taps the first card of Home's feed (its thumbnail, under the chip row). */
    private fun openFirstCard() {
        tapAt(411f, 450f)
        device.idle(1_200)
    }

    /** Taps the top window (the player's, once it is open) at [x], [y]; [times] 2 is a double-tap. */
    private fun tapAt(x: Float, y: Float, times: Int = 1) {
        val root = device.roots().last()
        repeat(times) {
            val down = SystemClock.uptimeMillis()
            root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0))
            device.idle(40)
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + 40, MotionEvent.ACTION_UP, x, y, 0))
            device.idle(if (it < times - 1) 60 else 300)
        }
    }

    /** The time row's position in seconds ("0:02 / 0:04"), or null while it is hidden. */
    private fun seconds(): Int? = device.screen().firstNotNullOfOrNull { TIME.matchEntire(it) }
        ?.let { it.groupValues[1].toInt() * 60 + it.groupValues[2].toInt() }

    /** Lets a drop close after its row's tap: waits (up to 3 s) until [row] is gone. */
    private fun settle(row: String) {
        repeat(30) { if (row in device.screen()) device.idle(100) }
    }

    /** Whether the drop row showing [label] is marked selected: its check's description comes before the next row. */
    private fun selected(label: String): Boolean = device.screen().let { s ->
        s.drop(s.lastIndexOf(label) + 1).takeWhile { !it.endsWith("×") && !it.startsWith("Auto") }.contains("Selected")
    }

    /**
     * One journey, one step per job: a second app started in the same test run finds Home's
     * feed empty (static state outside the player), so the jobs share one start.
     */
    @Test
    fun aRefusedVideoRecoversThenPlaysPausesMinimisesExpandsSeeksAndGoesFullscreen() {
        // Refused: while the stand-in refuses the video, the player shows the error panel, and
        // its retry recovers once the video is served again.
        server.refuse(PIANO, true)
        openFirstCard()
        assertTrue(device.screen().containsAll(listOf("Couldn't load this video.", "Try again")))
        server.refuse(PIANO, false)
        assertTrue(device.tap("Try again"))
        device.idle(1_200)
        assertFalse("Try again" in device.screen())

        // Open and play: a Home card opens the player on that video, and the position advances.
        assertTrue(device.screen().containsAll(listOf("Rainy day piano, one hour", "Quiet Strings", "Pause")))
        val start = seconds()!!
        // Real time passes too: the service's player keeps it, the controller's guess the phone's.
        // Watched as a user does, until the time has moved on two seconds (up to 10 s: a busy
        // machine plays slower than its clock runs, and the row's guess runs ahead of the player,
        // taking the player's own position once paused). The controls fade 3 s after playing
        // starts; a tap on the video brings them back.
        val end = System.nanoTime() + 10_000_000_000L
        while ((seconds() ?: start) <= start + 1 && System.nanoTime() < end) {
            Thread.sleep(100); device.idle(100)
            if (seconds() == null) tapAt(411f, 250f).also { repeat(6) { if (seconds() == null) device.idle(250) } }
        }
        assertTrue("position advances", seconds()!! > start)

        // Pause: the button turns to Play and the position holds.
        assertTrue(device.tap("Pause"))
        // The controller's position settles on the session's once paused.
        repeat(10) { Thread.sleep(100); device.idle(100) }
        val at = seconds()!!
        assertTrue(at > 0)
        device.idle(1_500)
        assertEquals(at, seconds())
        assertTrue("Play" in device.screen())

        // Mini player: back collapses the player to the mini player, whose tap expands it again.
        device.back()
        settle("Back 10 seconds")
        assertFalse("Back 10 seconds" in device.screen())
        assertTrue(device.screen().containsAll(listOf("Rainy day piano, one hour", "Quiet Strings")))
        assertTrue(device.tap("Rainy day piano, one hour"))
        repeat(20) { if ("Back 10 seconds" !in device.screen()) device.idle(100) }
        assertTrue("Back 10 seconds" in device.screen())

        // Seek (the video is 40 s and paused, so the time row stays): a tap on the scrubber at 300
        // of 822 px moves to about 15 s; then a double-tap on the right side counts +10 on the
        // burst pill and moves 10 s on. The scrub comes first: a seek shows where the player is,
        // while a paused position synced before the session's own arrived can be a second off
        // (the controller guesses on the phone's clock, the service's player keeps real time).
        device.idle(1_000)
        tapAt(300f, 440f)
        val paused = seconds()!!
        assertTrue("scrubber seeks", paused in 13..16)
        tapAt(700f, 250f, times = 2)
        assertTrue(device.screen().containsAll(listOf("+", "10")))
        device.idle(500)
        assertEquals(paused + 10, seconds())

        // Fullscreen: the phone turns as the app asks, and the bar shows its speed and quality drops.
        tapAt(765f, 55f)
        device.turnAsAsked()
        assertTrue(device.screen().containsAll(listOf("Speed", "Quality")))
        assertFalse("Subscribe" in device.screen())

        // Speed: a row of the drop chooses it; the drop shows it chosen when opened again.
        assertTrue(device.tap("Speed"))
        assertTrue(selected("1×"))
        assertTrue(device.tap("1.5×"))
        settle("Use for every video")
        assertTrue(device.tap("Speed"))
        assertTrue(device.screen().toString(), selected("1.5×") && !selected("1×"))
        assertTrue(device.tap("Speed"))

        // Quality: the fixed height chosen in the drop stays chosen.
        assertTrue(device.tap("Quality"))
        assertTrue(device.tap("Data saver"))
        settle("Data saver")
        assertTrue(device.tap("Quality"))
        assertTrue(selected("144p"))
        assertTrue(device.tap("Quality"))

        // Back leaves fullscreen: the phone turns back and the player page shows again.
        device.back()
        device.turnAsAsked()
        assertTrue("Subscribe" in device.screen())
        assertFalse("Speed" in device.screen())
    }

    /**
     * Signed out (so nothing else redraws the page), a related video opened from the player page
     * takes the page over with its own title, stats and channel row; a live video opened next
     * from search shows its chat card instead of comments.
     */
    @Test
    fun aVideoOpenedFromThePlayerPageOrSearchShowsItsOwnDetails() {
        assertTrue(device.tap("Sourdough from scratch: the whole process"))
        device.idle(2_000)
        assertTrue(device.press("Why Mars lost its atmosphere"))
        repeat(20) { if (device.screen().none { it.startsWith("230K views") }) device.idle(200) }
        val shown = device.screen()
        assertTrue("$shown", shown.any { it.startsWith("230K views") } && shown.none { it.startsWith("482K views") })
        device.back()
        assertTrue(device.tap("Search"))
        device.type("speedrunning")
        device.ime()
        device.idle(1_500)
        assertTrue(device.tap("LIVE: speedrunning Hollow Depths, any%"))
        repeat(20) { if ("Live chat" !in device.screen()) device.idle(200) }
        assertTrue("${device.screen()}", "Live chat" in device.screen() && "Comments" !in device.screen())
    }

    private companion object {
        const val PIANO = "Qs1Rain6Pno" // the first card of Home's feed
        val TIME = Regex("""(\d+):(\d\d) / \d+:\d\d""")
    }
}
