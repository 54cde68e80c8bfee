package com.valrenix

import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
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
        device = DeviceStart.launch(server)
        device.idle(2_500)
    }

    @After
    fun stop() = server.stop()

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
     * over 300 px each, in ten steps.
     */
    private fun pinch(out: Boolean) {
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
        }
        root.dispatchTouchEvent(event(MotionEvent.ACTION_POINTER_UP or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, to))
        root.dispatchTouchEvent(event(MotionEvent.ACTION_UP, 1, to))
        device.idle(600)
    }

    /** The video's drawn size (its TextureView's width and height in px) and the window's height. */
    private fun videoSize(): Triple<Int, Int, Int> {
        fun find(v: View): TextureView? = v as? TextureView
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val video = device.roots().firstNotNullOf { find(it) }
        return Triple(video.width, video.height, device.roots().last().height)
    }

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
        // The resume saver saves every 5 s of playing; the video plays until a save is past 10 s
        // (the player's pace follows real time, so the wait is counted in saves, not in time).
        repeat(120) { if (ResumeStore.startPosition("Qs1Rain6Pno") < 10_000) device.idle(500) }
        assertTrue(device.tap("Pause"))
        device.idle(1_000)
        val left = seconds()!!
        assertTrue(left >= 10)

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
        // It plays on from the saved position while the time row is read (a start from 0 would
        // still be under 10 s here).
        assertTrue("resumed at $at, left at $left", at in 10..left + 5)
    }

    /**
     * Zoom: in fullscreen a pinch out fills the screen with the letterboxed video (cropping its
     * sides), and a pinch in fits the whole video again.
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
        val fit = videoSize()
        assertTrue("letterboxed", fit.second < fit.third)

        pinch(out = true)
        val fill = videoSize()
        assertTrue("fills", fill.second >= fill.third && fill.first > fit.first)

        pinch(out = false)
        assertEquals(fit, videoSize())
        // Back leaves fullscreen and the phone turns back, as the next test's start expects.
        device.back()
        device.turnAsAsked()
    }

    private companion object {
        val TIME = Regex("""(\d+):(\d\d) / \d+:\d\d""")
    }
}
