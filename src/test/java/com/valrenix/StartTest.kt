/*
 * Drives the app end to end under Robolectric against a local YouTube stub server, through
 * DeviceStart's launch and the Device it returns. Each test starts its own stub and stops it in a
 * finally block, so a failed assertion still releases the server. The first two tests walk the
 * onboarding pages (three Next taps, then Start) before checking the tab shell. The last test
 * skips the UI and talks directly to the app's registered network callback and to StreamCache.
 */
package com.valrenix

import android.content.Context
import android.net.ConnectivityManager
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
import org.robolectric.shadows.ShadowNetwork
import stubs.device.DeviceStart
import stubs.youtube.YouTubeStub

// The app started as the phone starts it (stubs/device), pointed at the local stand-in servers.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartTest {

    @Test
    fun onboardingRunsOnceThenTheTabsOpenOnHome() {
        val server = YouTubeStub.start(0)
        try {
            val device = DeviceStart.launch(server)
            assertTrue("Welcome to Yuno" in device.screen())
            // Three Next taps lead to the page with Start; tap returns false when no node shows
            // the label, which fails the assertion here.
            repeat(3) { assertTrue(device.tap("Next")) }
            assertTrue(device.tap("Start"))
            device.idle(1_500)
            val shell = device.screen()
            assertFalse("Welcome to Yuno" in shell)
            assertTrue(shell.containsAll(listOf("Home", "Subscriptions", "Shorts", "Library")))
            // Home shows its header: the brand mark and the chip row the feed brought.
            assertTrue(shell.containsAll(listOf("Prime", "All")))
            // The completed flag in the "onboarding" preferences is what lets the second launch
            // below skip the welcome pages.
            val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("onboarding", Context.MODE_PRIVATE)
            assertTrue(prefs.getBoolean("completed", false))

            // The next start goes straight to the tabs.
            val again = DeviceStart.launch(server).screen()
            assertFalse("Welcome to Yuno" in again)
            assertTrue("Home" in again)
        } finally {
            server.stop()
        }
    }

    @Test
    fun eachTabAndTheHeaderEntriesOpenTheirScreens() {
        val server = YouTubeStub.start(0)
        try {
            val device = DeviceStart.launch(server)
            repeat(3) { device.tap("Next") }
            device.tap("Start")
            device.idle(1_000)
            // Taps an entry, gives the app a second to load, then checks the new screen; each
            // failure message carries the whole screen text to show what appeared instead.
            fun opens(entry: String, shown: String) {
                assertTrue("$entry on ${device.screen()}", device.tap(entry))
                device.idle(1_000)
                val screen = device.screen()
                assertTrue("$entry shows $shown: $screen", shown in screen)
            }
            opens("Subscriptions", "Your subscriptions")
            opens("Library", "History")
            opens("Shorts", "Subscribe")
            opens("Home", "Rainy day piano, one hour")
            opens("Search", "Search YouTube")
            // Back leaves the Search screen so that the header with its Sign in entry shows again.
            device.back()
            device.idle(1_000)
            // Signed out, the account entry of the header opens Settings.
            opens("Sign in", "Appearance")
        } finally {
            server.stop()
        }
    }

    @Test
    fun aNetworkChangeDropsTheCachedStreamAnswers() {
        val server = YouTubeStub.start(0)
        try {
            // Points the app's requests at this stub before StreamCache loads anything.
            System.setProperty("yuno.baseUrl", server.baseUrl())
            val app = RuntimeEnvironment.getApplication()
            // YunoApplication registered its callback at start.
            val callback = shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks
                .single { it is NetworkChangeCallback }
            val wifi = ShadowNetwork.newInstance(1)
            callback.onAvailable(wifi)
            StreamCache.getOrLoad("aB3dE5fG7hJ")
            // Reporting the same network again keeps the loaded entry; network 2 below is a
            // different network and empties the cache.
            callback.onAvailable(wifi)
            assertEquals(setOf("aB3dE5fG7hJ"), StreamCache.entries.keys)
            callback.onAvailable(ShadowNetwork.newInstance(2))
            assertTrue(StreamCache.entries.isEmpty())
        } finally {
            server.stop()
        }
    }
}
