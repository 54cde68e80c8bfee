package com.valrenix

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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

// The app's self-update against the stand-in's releases, from the start.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
// The updater is one object for the process, which the tests share: the offer runs first.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class UpdateTest {
    private val server = YouTubeStub.start(0)
    private val installer get() = RuntimeEnvironment.getApplication().packageManager.packageInstaller

    @After fun stop() = server.stop()

    private fun start(): Device {
        val device = DeviceStart.launch(server)
        repeat(3) { device.tap("Next") }
        device.tap("Start")
        device.idle(1_500)
        return device
    }

    @Test
    fun aNewerReleaseIsOfferedWithItsNotesAndHandedToTheInstaller() {
        val device = start()
        assertTrue(device.tap("Update"))
        val sheet = device.screen()
        assertTrue(sheet.containsAll(listOf("Yuno 1.3.0 · 0.0 MB", "• Chapters show in the scrub bar")))
        // The sheet's own Update button, after the header's: the phone's "install unknown apps"
        // screen opens, the user turns it on and comes back, and the install goes on.
        assertTrue(device.tap("Update"))
        // The download and the session's write run off the main thread, in real time.
        repeat(50) { if (installer.allSessions.isEmpty()) { Thread.sleep(100); device.idle(100) } }
        val session = installer.allSessions.single()
        assertEquals("com.harshguruji.yt", session.appPackageName)
        // The phone installs it with no user action, and the app, replaced, says so.
        repeat(20) { if (device.notifications().none { it.startsWith("Updated to") }) device.idle(100) }
        assertTrue(device.notifications().toString(), device.notifications().any { it.startsWith("Updated to") })
    }

    @Test
    fun whenTheChecksumDiffersTheDownloadIsNotInstalled() {
        server.apkDamaged = true
        // A new process starts ready; the first test's install left its phase behind.
        AppUpdate.phase = AppUpdate.Phase.Ready
        val device = start()
        device.tap("Update")
        device.tap("Update")
        repeat(50) { if (AppUpdate.phase != AppUpdate.Phase.Failed) device.idle(100) }
        assertEquals(AppUpdate.Phase.Failed, AppUpdate.phase)
        assertTrue(installer.allSessions.isEmpty())
    }

    @Test
    fun anUpToDateAppSaysSo() {
        server.releaseOnOffer = false
        val device = start()
        assertTrue("Update" !in device.screen())
        device.tap("Sign in")
        device.tap("About")
        assertTrue("Yuno 1.2.0 is up to date" in device.screen())
    }
}
