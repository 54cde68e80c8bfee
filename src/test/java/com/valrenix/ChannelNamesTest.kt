package com.valrenix

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import stubs.youtube.YouTubeStub

// Channels known only by id get their names from the channel's feed, through the app's client
// pointed at the local server by yuno.baseUrl.
class ChannelNamesTest {
    @Test
    fun namesChannelsFromTheirFeedsThroughTheBaseUrl() {
        val server = YouTubeStub.start(0)
        try {
            System.setProperty("yuno.baseUrl", server.baseUrl())
            val id = "UCk9Rb3Lp2Qw7Vn4Xs8Tz1Ma"
            runBlocking { ChannelNames.resolve(listOf(ChannelRef(id, id, null))) }
            assertEquals("Maple Kitchen", ChannelNames.known[id])
        } finally {
            server.stop()
        }
    }
}
