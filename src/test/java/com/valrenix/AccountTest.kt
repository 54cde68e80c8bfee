package com.valrenix

import android.content.Context
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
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

// Sign-in, the account's state across starts, and sign-out, driven through the app as a user would.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class AccountTest {
    private lateinit var server: YouTubeStub
    private val devices = ArrayList<Device>()

    private fun launch() = DeviceStart.launch(server).also { devices.add(it) }

    @Before
    fun start() {
        // Kotlin objects outlive a test under Robolectric; a new process starts signed out.
        signedOutProcess()
        server = YouTubeStub.start(0)
    }

    @After
    fun stop() {
        // The app's windows stay on the device; their compositions end here, and the frame they
        // asked for runs, or Compose's shared frame clock would wait on it in the next test.
        for (root in devices.flatMap { it.roots() }) root.findViewById<ViewGroup>(android.R.id.content)?.removeAllViews()
        devices.firstOrNull()?.runFor(200)
        server.stop()
    }

    private fun signedOutProcess() {
        Account.profile = null
        synchronized(Account.cookies) { Account.cookies.clear() }
        Account.visitorData = null
    }

    private fun secure() = RuntimeEnvironment.getApplication().getSharedPreferences("secure", Context.MODE_PRIVATE)

    /** Compose lays out changed content when the window draws; the device does not draw, so lay out first. */
    private fun Device.settle(): Device = apply { roots().flatMap { views<ViewRootForTest>(it) }.forEach { it.measureAndLayoutForTest() } }

    private fun Device.shows(vararg texts: String) = settle().screen().let { assertTrue("$it", it.containsAll(texts.toList())) }

    private fun Device.press(text: String) = assertTrue("no \"$text\" in ${settle().screen()}", tap(text))

    /** Onboarding up to its Account step. */
    private fun accountStep(): Device = launch().apply { repeat(2) { press("Next") } }

    private fun Device.finishOnboarding() {
        press("Next")
        press("Start")
        idle(2_000)
    }

    @Test
    fun signingInFromOnboardingShowsTheAccount() {
        val device = accountStep()
        device.press("Sign in with Google")
        device.idle(500)
        assertTrue("Signed in as Alex Rivera" in device.screen())
        device.finishOnboarding()
        // The header's account button shows the avatar, no longer the signed-out glyph.
        val shell = device.screen()
        assertFalse("Sign in" in shell)
        assertTrue("A" in shell)
        assertEquals("Alex Rivera", secure().getString("name", null))
    }

    @Test
    fun theSessionComesBackOnTheNextStartAndSignsRequests() {
        val device = accountStep()
        device.press("Sign in with Google")
        device.finishOnboarding()
        // The process ends; the next one starts from what the app stored.
        signedOutProcess()
        RuntimeEnvironment.getApplication().onCreate()
        val again = launch()
        again.idle(1_500)
        assertEquals("Alex Rivera", Account.profile?.name)
        assertFalse("Sign in" in again.screen())
        // The subscriptions feed answers only requests signed with the session.
        again.press("Subscriptions")
        again.idle(2_000)
        again.shows("Maple Kitchen", "Orbit Lab")
    }

    @Test
    fun signingInFromSettingsThenSigningOut() {
        val device = launch()
        device.finishOnboardingFromStart()
        device.press("Subscriptions")
        device.press("Sign in with Google")   // the signed-out prompt opens Settings
        device.press("Sign in with Google")   // Settings' account row
        device.press("Sign in with Google")   // the account page's sign-in button
        device.idle(1_000)
        assertTrue(device.screen().containsAll(listOf("Alex Rivera", "@alexrivera", "Sign out")))

        device.press("Sign out")
        assertNull(Account.profile)
        assertTrue(secure().all.isEmpty())
        assertTrue(Account.cookies.isEmpty())
        assertTrue("Sign in with Google" in device.screen())
        // Back on the tabs: the signed-out prompt and the header's signed-out glyph.
        repeat(2) { device.back() }
        device.shows("Your subscriptions", "Sign in")
    }

    private fun Device.finishOnboardingFromStart() {
        repeat(2) { press("Next") }
        finishOnboarding()
    }

    @Test
    fun aSignInPageThatFinishesWithoutTheSessionCookiesLeavesTheAppSignedOut() {
        val device = accountStep()
        // Tapped without letting the device play Google's page: this page ends without LOGIN_INFO.
        tapQuietly(device, "Sign in with Google")
        val web = device.roots().flatMap { views<WebView>(it) }.single()
        CookieManager.getInstance().setCookie("https://www.youtube.com", "SAPISID=stubSAPISID/alexrivera01")
        shadowOf(web).webViewClient!!.onPageFinished(web, "https://accounts.google.com/v3/signin/identifier")
        device.runFor(500)
        assertNull(Account.profile)
        assertNull(secure().getString("cookies", null))
        assertTrue("Cancel" in device.screen())
    }

    private fun tapQuietly(device: Device, text: String) {
        device.settle()
        val owner = device.roots().flatMap { views<ViewRootForTest>(it) }.first()
        fun find(n: SemanticsNode): SemanticsNode? =
            n.takeIf { n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
                ?: n.children.firstNotNullOfOrNull(::find)
        val at = find(owner.semanticsOwner.unmergedRootSemanticsNode)!!.boundsInRoot.center
        val down = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            (owner as View).dispatchTouchEvent(MotionEvent.obtain(down, down, action, at.x, at.y, 0))
        }
        device.runFor(300)
    }

    private fun all(v: View): List<View> =
        listOf(v) + (if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList())

    private inline fun <reified T> views(v: View): List<T> = all(v).filterIsInstance<T>()
}
