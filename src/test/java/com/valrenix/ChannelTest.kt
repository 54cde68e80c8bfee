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
            repeat(20) { if ("Q" !in device.screen()) device.idle(500) }
            assertTrue("${device.screen()}", device.tap("Q"))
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
            // A second channel, Maple Kitchen (the Sourdough card's M), opens with its own content.
            device.back()
            assertTrue(device.tap("M"))
            device.idle(3_000)
            val maple = device.screen()
            assertTrue("$maple", maple.containsAll(listOf("Maple Kitchen", "@maplekitchen", "1.2M subscribers",
                "Sourdough from scratch: the whole process", "Ten-minute weeknight noodles")))
            assertFalse("$maple", "Bach cello suite no. 1 on a viola" in maple)
        } finally {
            server.stop()
        }
    }
}

// The Videos tab's sort menu and search, in a JVM of its own: a second app start in one JVM could
// hang in DeviceStart.launch on the loaded machine.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class ChannelSortAndSearchTest {

    @Test
    fun theVideosTabSortsAndSearchesTheChannel() {
        val server = YouTubeStub.start(0)
        try {
            val device = DeviceStart.launch(server)
            repeat(3) { device.tap("Next") }
            device.tap("Start")
            device.idle(2_000)
            assertTrue(device.tap("Q"))
            device.idle(3_000)
            // Latest first, then by views through the sort menu.
            fun videosTab(chip: String) = device.screen().dropWhile { it != chip }
            assertTrue("${videosTab("Latest")}", videosTab("Latest").take(6).contains("Building a song from one guitar loop"))
            assertTrue(device.tap("Latest"))
            assertTrue(device.tap("Popular"))
            device.idle(1_500)
            val popular = videosTab("Popular")
            assertTrue("$popular", popular.indexOf("Rainy day piano, one hour") in 0 until popular.indexOf("Bach cello suite no. 1 on a viola"))
            assertFalse("$popular", popular.take(6).contains("Building a song from one guitar loop"))
            // Search inside the channel finds its videos, and says so when nothing matches.
            assertTrue(device.tap("Search"))
            assertTrue(device.type("cello"))
            device.idle(1_500)
            val found = device.screen().dropWhile { it != "cello" }
            assertTrue("$found", "Bach cello suite no. 1 on a viola" in found && "Rainy day piano, one hour" !in found)
            assertTrue(device.type("zzz"))
            device.idle(1_500)
            val none = device.screen().dropWhile { it != "cellozzz" }
            assertTrue("$none", "No results in this channel" in none && "Bach cello suite no. 1 on a viola" !in none)
        } finally {
            server.stop()
        }
    }
}
