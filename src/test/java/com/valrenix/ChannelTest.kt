package com.valrenix

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.After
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
import stubs.device.Device
import stubs.device.DeviceStart
import stubs.youtube.YouTubeStub
import java.io.File
import javax.imageio.ImageIO

// The channel page, opened as a user opens it: from the round letter avatar of a Home card.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class ChannelTest {

    @Test
    fun aCardsAvatarOpensItsChannelWithItsHeaderVideosAndAbout() {
        var server = YouTubeStub.start(0)
        try {
            val device = started(server)
            // The first card is Quiet Strings' "Rainy day piano"; its avatar shows the letter Q.
            repeat(20) { if ("Q" !in device.screen()) device.idle(500) }
            // Offline, the channel shows its error; Try again loads it once the network is back.
            val port = server.port()
            server.stop()
            assertTrue("${device.screen()}", device.tap("Q"))
            device.idle(3_000)
            assertTrue("${device.screen()}", "Couldn't load channel" in device.screen())
            server = YouTubeStub.start(port)
            assertTrue("${device.screen()}", device.tap("Try again"))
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
            val device = started(server)
            // Liquid Glass on (the header's Sign in opens Settings).
            listOf("Sign in", "Appearance", "Liquid Glass").forEach { assertTrue(it, device.tap(it)); device.idle(400) }
            repeat(2) { device.back(); device.idle(800) }
            assertTrue(device.tap("Q"))
            device.idle(3_000)
            // Latest first, then by views through the sort menu.
            fun videosTab(chip: String) = device.screen().dropWhile { it != chip }
            assertTrue("${videosTab("Latest")}", videosTab("Latest").take(6).contains("Building a song from one guitar loop"))
            assertTrue(device.tap("Latest"))
            // The menu card's glass shows the page blurred: the first video's thumbnail, which starts
            // where the page beside the card turns from black, fades into the black above it.
            val shot = File.createTempFile("sort", ".png").also { device.idle(500); device.shot(it) }.let(ImageIO::read)
            val edge = (560 until 800).first { shot.getRGB(700, it) and 0xffffff != 0 }
            assertTrue(shot.getRGB(300, edge - 4) != shot.getRGB(300, edge - 24))
            assertTrue(device.tap("Popular"))
            device.idle(1_500)
            val popular = videosTab("Popular")
            assertTrue("$popular", popular.indexOf("Rainy day piano, one hour") in 0 until popular.indexOf("Bach cello suite no. 1 on a viola"))
            assertFalse("$popular", popular.take(6).contains("Building a song from one guitar loop"))
            // Search inside the channel finds its videos, and says so when nothing matches. Seven new
            // cello videos make two pages of it, and the second (the oldest, Bach's) comes after the first.
            (1..7).forEach { server.upload("UCf2Wd6Ky9Nb3Ms7Qr1Tx5Ge", "Qs${it}Cello0Et", "Cello etude $it") }
            assertTrue(device.tap("Search"))
            assertTrue(device.type("cello"))
            // The answers come over the network: a loaded machine may take longer than 1.5 s.
            fun found() = device.screen().dropWhile { it != "cello" }
            repeat(50) { if ("Bach cello suite no. 1 on a viola" !in found()) device.scroll(600f) }
            val found = found()
            assertTrue("$found", found.last { "ello" in it } == "Bach cello suite no. 1 on a viola" && "Rainy day piano, one hour" !in found)
            assertTrue(device.type("zzz"))
            device.shows("No results in this channel")
            val none = device.screen().dropWhile { it != "cellozzz" }
            assertTrue("$none", "No results in this channel" in none && "Bach cello suite no. 1 on a viola" !in none)
        } finally {
            server.stop()
        }
    }
}

// Every tab of a channel with its content, the header's share and grid/list, and a post's share.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class ChannelTabsTest {

    @Test
    fun everyTabShowsItsContentAndTheChannelAndItsPostsShare() {
        val server = YouTubeStub.start(0)
        try {
            val device = started(server)
            assertTrue(device.tap("M"))
            device.shows("Maple Kitchen", "@maplekitchen")
            // The header's share sends the channel's link.
            assertTrue(device.press("Share"))
            assertEquals("https://www.youtube.com/channel/UCk9Rb3Lp2Qw7Vn4Xs8Tz1Ma", shared())
            // Home: the featured video, the Videos shelf and, further down, the Shorts shelf.
            assertTrue(device.tap("Home"))
            val home = device.shows("Ten-minute weeknight noodles")
            // The featured video's count is not in its renderer: it says none rather than "0 views".
            assertFalse("$home", home.any { Regex("(^| )0 views").containsMatchIn(it) })
            device.scrollListOf("Ten-minute weeknight noodles", 1_200f)
            device.shows("Flaky pie crust in 30 seconds")
            // Posts, and a post's share; then Playlists and Shorts (the strip scrolls, so its tabs
            // are pressed as an accessibility service does, each where no page shows its name).
            assertTrue(device.press("Posts"))
            device.shows("New bread video on Sunday. What should we bake next?")
            assertTrue(device.press("Share"))
            assertEquals("https://www.youtube.com/post/UgkxMaplePost0001", shared())
            assertTrue(device.press("Playlists"))
            device.shows("Bread basics")
            assertTrue(device.press("Shorts"))
            device.shows("Flaky pie crust in 30 seconds")
            // Grid and list swap the Videos tab's cards for rows.
            assertTrue(device.press("Videos"))
            device.shows("Maple Kitchen · 482K views · 20 hours ago")
            assertTrue("${device.screen()}", device.press("List"))
            val rows = device.shows("Grid", "482K views · 20 hours ago")
            assertFalse("$rows", "Maple Kitchen · 482K views · 20 hours ago" in rows)
            // Live: Pixel Trail (reached from a search result's avatar) lists its stream there.
            device.back()
            assertTrue(device.tap("Search"))
            assertTrue(device.type("Hollow Depths"))
            assertTrue(device.ime())
            device.shows("Every boss in Hollow Depths ranked")
            assertTrue(device.tap("P"))
            device.shows("Pixel Trail", "@pixeltrail")
            assertTrue(device.press("Live"))
            device.shows("LIVE: speedrunning Hollow Depths, any%")
            // Its Podcasts and Shows tabs list its podcast and its show.
            assertTrue(device.press("Podcasts"))
            device.shows("Trail Talk, the podcast")
            assertTrue(device.press("Shows"))
            device.shows("Level Up: season one")
            // A short from its Shorts tab plays in the app's Shorts player.
            assertTrue(device.press("Shorts"))
            // The pager comes to rest on the tab first: a touch on a moving pager only stops it.
            device.idle(1_000)
            assertTrue(device.tap("This jump should be impossible"))
            device.idle(2_000)
            assertEquals("Px3Jump5Trk", (RuntimeEnvironment.getApplication() as YunoApplication).shorts.current?.id)
        } finally {
            server.stop()
        }
    }
}

// Channel colours on, each channel's page is tinted from its own artwork.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class ChannelColoursTest {
    private val server = YouTubeStub.start(0)

    @After fun stop() = server.stop()

    @Test
    fun twoChannelsWithDifferentArtworkGetDifferentTints() {
        val device = started(server)
        // Off by default: a channel's page has the theme's plain background.
        assertTrue(device.tap("Q"))
        device.shows("Quiet Strings", "Latest")
        device.settle(1_000)
        val plain = device.pageColour(emptySet())
        device.back()
        device.settle(1_000)
        // Signed out, the header's account button opens Settings.
        assertTrue(device.tap("Sign in"))
        device.shows("Appearance")
        assertTrue(device.tap("Appearance"))
        device.shows("Channel colours")
        assertTrue(device.tap("Channel colours"))
        device.back()
        device.back()
        assertTrue(device.tap("Q"))
        device.shows("Quiet Strings", "Latest")
        val quiet = device.pageColour(setOf(plain))
        device.back()
        assertTrue(device.tap("M"))
        device.shows("Maple Kitchen", "Latest")
        val maple = device.pageColour(setOf(plain, quiet))
        assertTrue("plain %06x, Quiet Strings %06x, Maple Kitchen %06x".format(plain, quiet, maple),
            quiet != plain && maple !in setOf(plain, quiet))
    }
}

// Subscribing from the channel page, seen in Subscriptions, for a signed-in user.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class ChannelSubscribeTest {

    @Test
    fun unsubscribingAndSubscribingShowInSubscriptions() {
        val server = YouTubeStub.start(0)
        try {
            val device = DeviceStart.launch(server)
            repeat(2) { device.press("Next") }
            device.press("Sign in with Google")
            device.idle(3_000)
            device.press("Next")
            device.press("Start")
            device.idle(2_000)
            // Maple Kitchen is one of the account's subscriptions: its uploads are in the feed.
            assertTrue(device.tap("Subscriptions"))
            device.shows("Sourdough from scratch: the whole process")
            assertTrue(device.tap("Home"))
            assertTrue(device.tap("M"))
            // The account has the channel's bell on for every upload: its page says so.
            device.shows("Maple Kitchen", "Subscribed", "Notifications on")
            assertTrue(device.press("Subscribed"))
            device.shows("Subscribe")
            device.back()
            // The feed read before stays until it is pulled down to reload.
            assertTrue(device.tap("Subscriptions"))
            device.pull()
            assertFalse("${device.screen()}", "Sourdough from scratch: the whole process" in device.screen())
            // Subscribing again brings the channel's uploads back.
            assertTrue(device.tap("Home"))
            assertTrue(device.tap("M"))
            device.shows("Maple Kitchen", "Subscribe")
            assertTrue(device.press("Subscribe"))
            device.shows("Subscribed")
            device.back()
            assertTrue(device.tap("Subscriptions"))
            device.pull()
            device.shows("Sourdough from scratch: the whole process")
        } finally {
            server.stop()
        }
    }
}

/** The link the last share sent (the text of the chooser's ACTION_SEND). */
private fun shared(): String? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    ?.let { it.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: it }?.getStringExtra(Intent.EXTRA_TEXT)

/** Lets time pass frame by frame, announcing what the app wrote to its state as Compose's loop does. */
private fun Device.settle(ms: Long) {
    val end = SystemClock.uptimeMillis() + ms
    while (SystemClock.uptimeMillis() < end) {
        Snapshot.sendApplyNotifications()
        idle(50)
    }
}

/** Reads the screen again for up to three seconds until it shows all of [texts] (answers come over the network). */
private fun Device.shows(vararg texts: String): List<String> {
    var shown = screen()
    repeat(30) { if (!shown.containsAll(texts.toList())) shown = settle(100).let { screen() } }
    assertTrue("expected ${texts.toList()} in $shown", shown.containsAll(texts.toList()))
    return shown
}

/** Starts the app on [server] and finishes its onboarding, as a new user does. */
private fun started(server: YouTubeStub): Device = DeviceStart.launch(server).apply {
    repeat(3) { tap("Next") }
    tap("Start")
    idle(2_000)
}

/** The page's background colour (RGB, beside the Videos tab's sort chip), read for up to three seconds until it is none of [others] (the artwork loads over the network). */
private fun Device.pageColour(others: Set<Int>): Int {
    val file = File.createTempFile("channel", ".png")
    fun read() = shot(file).let { ImageIO.read(file).getRGB(10, 650) and 0xffffff }
    var rgb = read()
    repeat(10) { if (rgb in others) rgb = settle(300).let { read() } }
    return rgb
}

/** Scrolls the list that shows [text] (the pager's pages are lists of one size, side by side) by [px]. */
private fun Device.scrollListOf(text: String, px: Float) {
    fun composeRoots(v: View): List<ViewRootForTest> =
        (if (v is ViewRootForTest) listOf(v) else emptyList()) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { composeRoots(g.getChildAt(it)) } } ?: emptyList())
    fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
    fun SemanticsNode.shows() = all().any { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true }
    val list = roots().flatMap(::composeRoots).flatMap { it.semanticsOwner.unmergedRootSemanticsNode.all() }
        .filter { it.config.getOrNull(SemanticsActions.ScrollBy) != null && it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null && it.shows() }
        .minByOrNull { it.all().size }
    assertTrue("no list shows \"$text\"", list != null)
    list!!.config[SemanticsActions.ScrollBy].action?.invoke(0f, px)
    settle(300)
}

/** A finger drags the page down from near its top, as a pull to refresh. */
private fun Device.pull() {
    fun composeRoot(v: View): View? = if (v is ViewRootForTest) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { composeRoot(g.getChildAt(it)) } }
    val view = composeRoot(roots().first())!!
    val x = view.width / 2f
    val down = SystemClock.uptimeMillis()
    view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 300f, 0))
    for (step in 1..30) {
        idle(16)
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, 300f + step * 40f, 0))
    }
    view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, 1_500f, 0))
    settle(3_000)
}
