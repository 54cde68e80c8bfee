package com.valrenix

import android.os.SystemClock
import android.view.MotionEvent
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.device.Device
import stubs.device.DeviceStart
import stubs.youtube.YouTubeStub

// The player page's comments panel past what PlayerExtrasTest covers (card, panel, posting): its
// sort options, its paging, a thread's replies and a comment's like, driven through the app as a
// new user would, signed in from the onboarding (once signed out, for its sign-in line), against
// the stand-in servers.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
// The signed-out test runs first (the account outlives a test in this JVM).
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class CommentsTest {
    private var server = YouTubeStub.start(0)
    private lateinit var device: Device

    @After
    fun stop() = server.stop()

    /** Fails the journey at [job] with what the screen shows, unless [ok]. */
    private fun check(job: String, ok: Boolean) = assertTrue("$job: ${device.screen()}", ok)

    private fun shows(text: String) = device.screen().any { it.contains(text) }

    private fun press(text: String) = check("tap $text", device.tap(text))

    /** Lets time pass until [ok] holds (up to [ms] of both the phone's clock and real time). */
    private fun until(ms: Long = 4_000, ok: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + ms
        var waited = 0L
        while (!ok() && (waited < ms || System.currentTimeMillis() < end)) { device.idle(200); waited += 200 }
        return ok()
    }

    /** Whether [texts] all show in the panel (under its close button), in this order down it. */
    private fun inOrder(vararg texts: String): Boolean {
        val panel = device.screen().let { s -> s.drop(s.indexOf("Close comments") + 1) }
        val at = texts.map { t -> panel.indexOfFirst { it.contains(t) } }
        return at.all { it >= 0 } && at.zipWithNext().all { (a, b) -> a < b }
    }

    /** Drags the panel's list up by a finger's swipe, towards its end. */
    private fun swipeUp() {
        val root = device.roots().last()
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, y: Float) = root.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 400f, y, 0))
        touch(MotionEvent.ACTION_DOWN, 1_100f)
        for (y in 1_050 downTo 300 step 50) { device.idle(16); touch(MotionEvent.ACTION_MOVE, y.toFloat()) }
        touch(MotionEvent.ACTION_UP, 300f)
        device.idle(800)
    }

    /** Opens the bread video (from the search, or from the related list when [related]) and its comments. */
    private fun openComments(related: Boolean) {
        if (related) {
            press(NOODLES)
            device.idle(2_000)
        } else {
            press("Search")
            device.type("sourdough")
            device.ime()
            device.idle(1_500)
        }
        press(BREAD)
        check("card", until(8_000) { shows(FOLD) })
        press("Comments")
        check("panel", until { shows(STARTER) })
    }

    @Test
    fun sortPagesRepliesAndLikesOfTheComments() {
        device = DeviceStart.launch(server)
        device.idle(1_000)
        // Signed in from the onboarding, as a new user.
        for (step in listOf("Next", "Next", "Sign in with Google", "Next", "Start")) { press(step); device.idle(500) }
        device.idle(2_000)
        openComments(related = false)

        // Offline, a like goes back once it fails; back online, the likes below reach the server.
        val port = server.port()
        server.stop()
        press("342")
        check("like failed offline", until { shows("Failed to connect") && shows("342") && !shows("343") })
        server = YouTubeStub.start(port)
        // A like counts at once, and the bread video reopened shows it as the server holds it;
        // so does the unlike.
        for ((shown, then) in listOf("342" to "343", "343" to "342")) {
            press(shown)
            check("$shown to $then", until(2_000) { shows(then) })
            press("Close comments")
            device.idle(800)
            openComments(related = true)
            check("$then kept", shows(then) && !shows(shown))
        }

        // Top comments: the pinned one, then by likes; the seventh comes with the next page, at
        // the end, once the list is scrolled there.
        check("top order", inOrder(FOLD, STARTER, HYDRATION, CRUMB))
        repeat(10) { if (!shows(WATCHING)) { swipeUp() } }
        check("next page", inOrder(TRIED, WATCHING))

        // Newest first: the newest at the top, the pinned (oldest) one last, on the second page.
        press("Newest first")
        check("newest", until { inOrder(TRIED, CRUMB, WATCHING) })
        repeat(10) { if (!inOrder(HYDRATION, FOLD)) { swipeUp() } }
        check("newest next page", inOrder(HYDRATION, FOLD))
        press("Top comments")
        check("top again", until { inOrder(FOLD, STARTER, HYDRATION) })

        // A thread's replies expand under it and fold away again.
        press("2 replies")
        check("replies", until { inOrder(FOLD, "So glad it helped!", "my loaf finally rose", STARTER) })
        press("Hide replies")
        check("replies hidden", !shows("So glad it helped!"))

        // A reply to that folded thread shows among its replies once posted, not alone.
        press("Reply")
        device.type("Proofed it overnight.")
        press("Post")
        check("reply posted", until { inOrder(FOLD, "So glad it helped!", "my loaf finally rose", "Proofed it overnight.", STARTER) })
    }

    /** Signed out, the comments panel asks the user to sign in where the signed-in one has its field. */
    @Test
    fun aSignedOutPanelAsksToSignInToComment() {
        device = DeviceStart.launch(server)
        device.idle(1_000)
        for (step in listOf("Next", "Next", "Next", "Start")) { press(step); device.idle(500) }
        device.idle(2_000)
        openComments(related = false)
        check("sign-in line", shows("Sign in to comment") && !shows("Add a comment"))
    }

    private companion object {
        const val BREAD = "Sourdough from scratch: the whole process"
        const val NOODLES = "Ten-minute weeknight noodles"
        const val FOLD = "The fold at 6:10 finally made it click"
        const val STARTER = "My starter is named Doughbi-Wan."
        const val HYDRATION = "What hydration is this dough?"
        const val CRUMB = "The crumb shot at the end is beautiful."
        const val TRIED = "Tried it today, worked first time."
        const val WATCHING = "Watching this at 2am with no regrets."
    }
}
