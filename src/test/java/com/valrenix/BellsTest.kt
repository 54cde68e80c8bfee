package com.valrenix

import android.app.Notification
import android.app.NotificationManager
import androidx.compose.runtime.snapshots.Snapshot
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowSystemClock
import stubs.device.Device
import stubs.device.DeviceStart
import stubs.youtube.YouTubeStub
import java.time.Duration

// A channel's bell and the new-upload notifications, driven as a user would: sign in, subscribe,
// turn the bell on; the channel then uploads, the app's hourly check posts it, and its tap plays it.
// androidx.work is instrumented so that WorkManager reads the device's clock, which the test moves.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi", instrumentedPackages = ["androidx.work"])
class BellsTest {
    private val server = YouTubeStub.start(0)
    private lateinit var device: Device

    @After
    fun stop() {
        server.stop()
        if (!::device.isInitialized) return
        device.close()
        PlayerUiSyntheticLambda12(3) { }()
        device.idle(200)
    }

    @Test
    fun aBelledChannelsNewUploadIsNotifiedAndItsTapPlaysIt() {
        device = DeviceStart.launch(server)
        repeat(2) { press("Next") }
        press("Sign in with Google", 3_000)
        press("Next")
        press("Start", 2_500)
        // Orbit Lab is followed, its bell off: the bell beside the pill on one of its videos' page.
        press("Science", 2_000)
        press("Why Mars lost its atmosphere", 3_000)
        // The notification permission the app asked for as it started was allowed: the bell turns on.
        assertFalse(Bells.isOn(ORBIT_LAB))
        press("Notifications off", 1_500)
        shows("Notifications on")
        device.back()
        settle(1_000)

        server.upload(ORBIT_LAB, "Ob5Comet1Tl", "Comets, up close")
        // Nothing is posted before the hour is up.
        settle(1_000)
        assertFalse("Comets, up close" in device.notifications())
        // An hour on, the app's periodic check looks at the belled channels' feeds.
        ShadowSystemClock.advanceBy(Duration.ofHours(1))
        var posted = device.notifications()
        repeat(50) { if ("Comets, up close" !in posted) posted = device.idle(200).let { device.notifications() } }
        assertTrue("$posted", "Comets, up close" in posted)
        // Uploads from before the bell are not announced.
        assertFalse("$posted", "How the Moon makes tides" in posted)

        // Posted on the app's new_videos channel.
        assertTrue(notes().any { it.channelId == "new_videos" && it.extras.getString(Notification.EXTRA_TEXT) == "Comets, up close" })

        assertTrue(device.tapNotification("Comets, up close"))
        device.idle(2_000)
        shows("Comets, up close", "Pause")

        // Settings' bells page lists the channel, its bell on.
        device.back()
        settle(1_000)
        press("A", 1_500)
        press("Notifications", 1_000)
        shows("Orbit Lab", "All new uploads")
        // The window started again (as the phone does for a language picked) opens on Home, not
        // on the tapped notification's video a second time.
        device.close()
        device = DeviceStart.launch(server)
        settle(2_000)
        assertFalse("${device.screen()}", "Comments" in device.screen())

        // Tapped while the app is not running (swiped away), a notification starts it on its video.
        server.upload(ORBIT_LAB, "Ob6Auror3Sk", "Auroras seen from orbit")
        ShadowSystemClock.advanceBy(Duration.ofHours(1))
        repeat(50) { if ("Auroras seen from orbit" !in posted) posted = device.idle(200).let { device.notifications() } }
        device.swipeAway()
        val tap = shadowOf(notes().first { it.extras.getString(Notification.EXTRA_TEXT) == "Auroras seen from orbit" }.contentIntent).savedIntent
        device = DeviceStart.launch(server, tap)
        shows("Auroras seen from orbit", "Pause")

        // The next start syncs the bells with the account's: Maple Kitchen's, on there, comes on here.
        assertFalse(Bells.isOn(MAPLE_KITCHEN))
        Bells.init(RuntimeEnvironment.getApplication())
        repeat(50) { if (!Bells.isOn(MAPLE_KITCHEN)) settle(100).also { Thread.sleep(100) } }
        assertTrue(Bells.isOn(MAPLE_KITCHEN) && Bells.isOn(ORBIT_LAB))
    }

    private fun press(text: String, ms: Long = 800) {
        device.frame()
        assertTrue("no \"$text\" in ${device.screen()}", device.tap(text))
        settle(ms)
    }

    private fun notes() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)).allNotifications

    private fun settle(ms: Long) {
        repeat((ms / 100).toInt()) {
            Snapshot.sendApplyNotifications()
            device.idle(100)
        }
    }

    private fun shows(vararg texts: String) {
        var shown = device.screen()
        repeat(30) { if (!shown.containsAll(texts.toList())) shown = settle(100).let { device.screen() } }
        assertTrue("expected ${texts.toList()} in $shown", shown.containsAll(texts.toList()))
    }

    private companion object {
        const val ORBIT_LAB = "UCh7Tn2Vb5Lr9Qp3Wz6Ks4Jd"
        const val MAPLE_KITCHEN = "UCk9Rb3Lp2Qw7Vn4Xs8Tz1Ma"
    }
}
