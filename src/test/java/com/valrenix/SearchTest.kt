package com.valrenix

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.junit.AfterClass
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.device.Device
import stubs.device.DeviceStart
import stubs.youtube.YouTubeStub

// Search through the running app against the stand-in servers, whose search filters the catalogue.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class SearchTest {
    companion object {
        // One server for the class: the app's clients keep the address they first read.
        private val server by lazy { YouTubeStub.start(0) }

        @JvmStatic
        @AfterClass
        fun stopServer() = server.stop()
    }

    private lateinit var device: Device

    // What outlives one test's app in this JVM: the history object.
    @Before
    fun forget() {
        SearchHistory.entries = emptyList()
    }

    /** Starts the app (past the onboarding the first time) and opens search from the header. */
    private fun openSearch() {
        device = DeviceStart.launch(server)
        if ("Next" in shown()) {
            repeat(3) { tap("Next") }
            tap("Start")
            device.idle(1_500)
        }
        tap("Search")
    }

    /** Types [query] into the field and presses the keyboard's Search key. */
    private fun search(query: String) {
        assertTrue(device.type(query))
        assertTrue(device.ime())
        device.idle(1_500)
    }

    private fun shown(): List<String> = device.screen()

    private fun tap(text: String) = assertTrue("$text in ${shown()}", device.tap(text))

    /** Waits (up to about 5 s, real time too: the stand-in answers on its own threads) for [text]. */
    private fun assertShows(text: String) {
        repeat(20) { if (text !in shown()) { Thread.sleep(100); device.idle(150) } }
        assertTrue("$text in ${shown()}", text in shown())
    }

    private fun assertHides(text: String) = assertFalse("$text in ${shown()}", text in shown())

    @Test
    fun typingSuggestsAndTwoQueriesGiveTheirOwnResults() {
        openSearch()
        device.type("orb")
        device.idle(1_000)
        assertShows("orbit lab")
        tap("Clear")
        search("orbit")
        assertShows("Orbit Lab")
        assertHides("Maple Kitchen")
        tap("Clear")
        search("kitchen")
        assertShows("Maple Kitchen")
        assertHides("Orbit Lab")
    }

    @Test
    fun theTypeChipsNarrowTheResults() {
        openSearch()
        search("orbit")
        assertShows("Orbit Lab")
        tap("Videos")
        device.idle(1_500)
        assertHides("Orbit Lab")
        assertShows("Orbit Lab · 230K views · 2 days ago")
    }

    @Test
    fun theFilterMenuNarrowsTheResultsByDuration() {
        openSearch()
        search("kitchen")
        assertShows("Maple Kitchen · 91.2K views · 1 week ago")
        tap("Search filters")
        tap("Duration")
        tap("Over 20 minutes")
        device.idle(1_500)
        device.back()
        // Only the 21-minute sourdough video is left of the channel's videos.
        assertShows("Maple Kitchen · 482K views · 20 hours ago")
        assertHides("Maple Kitchen · 91.2K views · 1 week ago")
    }

    @Test
    fun theWatchedChipsKeepTheVideosByTheHistory() {
        openSearch()
        search("kitchen")
        tap("Ten-minute weeknight noodles")
        device.idle(2_000)
        device.back()
        // The chips at the row's end are scrolled out of view: pressed as an accessibility service does.
        assertTrue(device.press("Watched"))
        device.idle(1_500)
        assertShows("Maple Kitchen · 91.2K views · 1 week ago")
        assertHides("Maple Kitchen · 482K views · 20 hours ago")
        assertTrue(device.press("Unwatched"))
        device.idle(500)
        assertShows("Maple Kitchen · 482K views · 20 hours ago")
        assertHides("Maple Kitchen · 91.2K views · 1 week ago")
    }

    @Test
    fun resultsLoadTheirNextPageAtTheEnd() {
        openSearch()
        // Every video matches, more than one page holds.
        search("popular videos")
        repeat(4) { device.scroll(5_000f); shown(); device.idle(1_000) }
        assertShows("LIVE: speedrunning Hollow Depths, any%")
    }

    @Test
    fun aPastedLinkOpensItsTarget() {
        openSearch()
        search("https://www.youtube.com/@orbitlab")
        assertShows("356K subscribers")
        device.back()
        tap("Clear")
        search("https://www.youtube.com/playlist?list=PLh7Tn2Vb5LrSpaceScience2")
        // The page is named by the loaded playlist, not by the id in the link.
        assertShows("Space science")
        assertShows("Orbit Lab · 3 videos · 31 min")
        device.back()
        tap("Clear")
        search("https://youtu.be/Ob4Moon2Tdz")
        // The player opens and, once its details load, shows the video's title and stats.
        assertShows("Forward 10 seconds")
        assertShows("How the Moon makes tides")
        assertTrue(shown().toString(), shown().any { it.startsWith("61.2K views · ") })
        // A link is opened, not searched for.
        assertTrue(SearchHistory.entries.isEmpty())
    }

    @Test
    fun aShortInTheResultsPlaysInTheShortsTabAndBackLeavesIt() {
        openSearch()
        search("pie crust")
        tap("Flaky pie crust in 30 seconds")
        device.idle(2_500)
        val shorts = (RuntimeEnvironment.getApplication() as YunoApplication).shorts
        assertEquals("Tz5Pie2Crst", shorts.current?.id)
        assertTrue(shorts.visible)
        device.back()
        device.idle(1_500)
        assertFalse(shorts.visible)
        assertShows("Sourdough from scratch: the whole process")
    }

    @Test
    fun aBlankQueryIsNotSearched() {
        openSearch()
        search("   ")
        assertHides("Videos")
        assertTrue(SearchHistory.entries.isEmpty())
    }

    @Test
    fun recentSearchesSurviveARestartAndCanBeRemovedOrCleared() {
        openSearch()
        search("orbit")
        tap("Clear")
        search("kitchen")
        // The process ends and starts again: what it held is gone, and the app's start reads what was saved.
        SearchHistory.entries = emptyList()
        RuntimeEnvironment.getApplication().onCreate()
        tap("Clear")
        assertShows("Recent searches")
        assertShows("kitchen")
        assertShows("orbit")
        // The newest comes first; its remove button drops it alone.
        tap("Remove from history")
        assertHides("kitchen")
        assertShows("orbit")
        tap("Clear all")
        assertShows("Clear search history?")
        tap("Clear")
        assertHides("orbit")
        assertEquals(emptyList<String>(), SearchHistory.entries)
    }

    @Test
    fun linksAreReadAsTheirTargetsAndOtherTextIsSearched() {
        val scope = MainScope()
        val state = SearchState(scope)
        val opened = ArrayList<YoutubeTarget?>()
        state.onLink = { opened += it }
        fun submit(text: String): YoutubeTarget? {
            opened.clear()
            state.updateQuery(text)
            state.submit()
            return opened.singleOrNull()
        }
        assertEquals(YoutubeTarget.Video("Ob4Moon2Tdz"), submit("https://youtu.be/Ob4Moon2Tdz?t=30"))
        assertEquals(YoutubeTarget.Video("Ob4Moon2Tdz"), submit(" https://m.youtube.com/watch?v=Ob4Moon2Tdz&t=30 "))
        assertEquals(YoutubeTarget.Short("Ob3Shrt4Ice"), submit("https://www.youtube.com/shorts/Ob3Shrt4Ice"))
        assertEquals(YoutubeTarget.Playlist("PLh7Tn2Vb5LrSpaceScience2"), submit("https://www.youtube.com/playlist?list=PLh7Tn2Vb5LrSpaceScience2"))
        assertEquals(
            YoutubeTarget.Channel("https://www.youtube.com/channel/UCh7Tn2Vb5Lr9Qp3Wz6Ks4Jd"),
            submit("https://www.youtube.com/channel/UCh7Tn2Vb5Lr9Qp3Wz6Ks4Jd/videos"),
        )
        assertEquals(YoutubeTarget.Channel("https://www.youtube.com/@orbitlab"), submit("https://www.youtube.com/@orbitlab"))
        // Other hosts, a short id of the wrong length and plain words are searched for.
        for (text in listOf("https://example.com/watch?v=Ob4Moon2Tdz", "https://youtu.be/abc", "youtube tides")) {
            assertNull(text, submit(text))
            assertEquals(text, state.submitted)
        }
        scope.cancel()
    }

    @Test
    fun recentSearchesKeepTheNewestFiftyWithoutRepeats() {
        val scope = MainScope()
        val state = SearchState(scope)
        for (i in 1..51) {
            state.updateQuery("query $i")
            state.submit()
        }
        state.updateQuery("QUERY 2")
        state.submit()
        val kept = SearchHistory.entries
        assertEquals(50, kept.size)
        assertEquals("QUERY 2", kept.last())
        assertFalse("query 1" in kept)
        assertFalse("query 2" in kept)
        assertEquals("query 51", kept[kept.size - 2])
        scope.cancel()
    }

    @Test
    fun filtersTravelAsTheSearchParams() {
        assertEquals("EgIYBA%3D%3D", SearchFilter(duration = Duration.Under3Minutes).toSearchParams())
        assertEquals("EgIIAg%3D%3D", SearchFilter(uploadDate = UploadDate.Today).toSearchParams())
        // Live is the video type with the live feature.
        assertEquals("EgQQAUAB", SearchFilter(contentType = ContentType.LIVE).toSearchParams())
        assertEquals("EgQgAXAB", SearchFilter(features = setOf(SearchFeature.Fourk, SearchFeature.Hd)).toSearchParams())
        // The watch state is not a search param.
        assertNull(SearchFilter(watchState = WatchState.Watched).toSearchParams())
    }
}
