package com.valrenix

import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.device.Device
import stubs.device.DeviceStart
import stubs.youtube.YouTubeStub

// The window's back, pressed as a user presses it: what a page has open (the settings search,
// typing over a sent search, a channel's search) closes first, and the next back leaves the page.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class BackTest {

    @Test
    fun backClosesWhatAPageHasOpenBeforeLeavingIt() {
        val server = YouTubeStub.start(0)
        try {
            val device = DeviceStart.launch(server)
            repeat(3) { device.tap("Next") }
            device.tap("Start")
            device.idle(2_000)
            // Settings: the first back clears its search, the second leaves Settings.
            assertTrue(device.tap("Sign in"))
            device.idle(1_000)
            assertTrue(device.type("caption"))
            device.shows("Caption size")
            device.back()
            device.shows("Search settings", "Appearance")
            device.back()
            device.hides("Search settings")
            device.idle(600)
            // Search: a back just after sending is ignored; typing over the sent query, back puts it
            // and its results back; the next back leaves Search.
            assertTrue(device.tap("Search"))
            assertTrue(device.type("orbit lab"))
            assertTrue(device.ime())
            device.back()
            device.shows("orbit lab", "Why Mars lost its atmosphere")
            assertTrue(device.type(" rover"))
            // Typing takes a user a while: the field has its focus back before back is pressed.
            device.idle(1_000)
            device.hides("Why Mars lost its atmosphere")
            device.back()
            device.shows("orbit lab", "Why Mars lost its atmosphere")
            device.hides("orbit lab rover")
            device.back()
            device.hides("Search filters")
            // A channel: its open search closes first, then the channel is left.
            device.shows("Q")
            assertTrue(device.tap("Q"))
            device.shows("@quietstrings")
            assertTrue(device.tap("Search"))
            assertTrue(device.type("cello"))
            device.shows("cello", "Close")
            device.back()
            device.shows("@quietstrings", "Latest")
            device.hides("Close")
            device.back()
            device.hides("@quietstrings")
        } finally {
            server.stop()
        }
    }
}

/** Reads the screen again for up to three seconds until it shows all of [texts] (answers come over the network). */
private fun Device.shows(vararg texts: String) {
    var shown = screen()
    repeat(30) { if (!shown.containsAll(texts.toList())) shown = idle(100).let { screen() } }
    assertTrue("expected ${texts.toList()} in $shown", shown.containsAll(texts.toList()))
}

private fun Device.hides(text: String) {
    val shown = screen()
    assertTrue("$text in $shown", text !in shown)
}
