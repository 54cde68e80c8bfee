package com.valrenix

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.device.DeviceStart
import stubs.youtube.YouTubeStub

// The channel page, opened as a user opens it: from the round letter avatar of a Home card.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class ChannelTest {

    @Test
    fun aCardsAvatarOpensItsChannelWithItsHeaderVideosAndAbout() {
        val server = YouTubeStub.start(0)
        try {
            val device = DeviceStart.launch(server)
            repeat(3) { device.tap("Next") }
            device.tap("Start")
            device.idle(2_000)
            // The first card is Quiet Strings' "Rainy day piano"; its avatar shows the letter Q.
            assertTrue(device.tap("Q"))
            device.idle(3_000)
            val page = device.screen()
            assertTrue("$page", page.containsAll(listOf("Quiet Strings", "@quietstrings", "2.1M subscribers",
                "Building a song from one guitar loop", "Bach cello suite no. 1 on a viola")))
            // Only the channel's own videos: the Home feed's other channels are not on its page.
            assertFalse("$page", "Sourdough from scratch: the whole process" in page)
            assertTrue(device.tap("About"))
            device.idle(1_500)
            val about = device.screen()
            assertTrue("$about", about.containsAll(listOf("Calm music for work and study.", "Sheet music",
                "quietstrings.example/sheets", "Germany", "Joined Sep 14, 2012")))
        } finally {
            server.stop()
        }
    }
}
