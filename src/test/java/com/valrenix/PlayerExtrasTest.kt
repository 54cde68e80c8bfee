package com.valrenix

import android.os.SystemClock
import android.view.MotionEvent
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.device.Device
import stubs.device.DeviceStart
import stubs.youtube.YouTubeStub
import java.io.File
import javax.imageio.ImageIO

// The player's extras (comments, like, subscribe, chapters, captions and their translation,
// SponsorBlock, scrub previews, live chat), driven through the app as a new user would, signed in from the
// onboarding, against the stand-in servers (which serve the same 4 s clip for every video).
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
// The translation test runs first: it goes to Settings signed out, and the journey signs in (the
// account outlives a test in this JVM).
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class PlayerExtrasTest {
    private val server = YouTubeStub.start(0)
    private lateinit var device: Device
    private val failed = ArrayList<String>()

    @After
    fun stop() = server.stop()

    /** A check that lets the journey go on, so one run tells every job that broke. */
    private fun check(job: String, ok: Boolean) {
        if (!ok) failed += "$job: ${device.screen()}"
    }

    private fun shows(vararg texts: String) = device.screen().let { s -> texts.all { t -> s.any { it.contains(t) } } }

    private fun press(text: String) = check("tap $text", device.tap(text))

    /**
     * Lets time pass until [text] shows (up to [ms] of both the phone's clock and real time: the
     * stand-in's answers and the chat's polls keep real time, which a busy machine stretches).
     */
    private fun waitFor(text: String, ms: Long = 4_000): Boolean {
        val until = System.currentTimeMillis() + ms
        var waited = 0L
        while (!shows(text) && (waited < ms || System.currentTimeMillis() < until)) { device.idle(200); waited += 200 }
        return shows(text)
    }

    private fun touch(action: Int, down: Long, x: Float, y: Float) =
        device.roots().last().dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))

    private fun tapAt(x: Float, y: Float) {
        val down = SystemClock.uptimeMillis()
        touch(MotionEvent.ACTION_DOWN, down, x, y)
        device.idle(60)
        touch(MotionEvent.ACTION_UP, down, x, y)
        device.idle(500)
    }

    /**
     * Brings the video's controls up (a tap on the video) unless they show, waiting for them to
     * come in (a busy machine can take a while), and taps once more if they did not.
     */
    private fun showControls() {
        repeat(2) {
            if ("Back 10 seconds" in device.screen()) return
            tapAt(411f, 250f)
            repeat(6) { if ("Back 10 seconds" in device.screen()) return; device.idle(250) }
        }
    }

    /** The time row's position in seconds ("0:02 / 0:04"), or null while it is hidden. */
    private fun seconds(): Int? = device.screen().firstNotNullOfOrNull { TIME.matchEntire(it) }
        ?.let { it.groupValues[1].toInt() * 60 + it.groupValues[2].toInt() }

    @Test
    fun theVideosExtrasThroughOneJourney() {
        device = DeviceStart.launch(server)
        device.idle(1_000)
        repeat(2) { press("Next") }
        press("Sign in with Google")
        device.idle(500)
        press("Next")
        press("Start")
        device.idle(2_500)

        // Live chat: the live video shows its chat, and a message sent from the panel joins it.
        press("Search")
        device.type("speedrunning")
        device.ime()
        device.idle(1_500)
        press(LIVE)
        check("chat card", waitFor("Live chat", 8_000) && waitFor("careful at the last gate", 4_000))
        press("Live chat")
        device.idle(800)
        check("chat panel", shows("that skip was clean"))
        press("Say something...")
        device.type("Good luck out there")
        press("Send")
        check("chat sent", waitFor("Say something...", 4_000) && waitFor("Good luck out there", 8_000))
        press("Close chat")
        device.idle(500)
        // The chat card shows the newest line: the message just sent.
        check("chat card newest", shows("Good luck out there") && !shows("careful at the last gate"))

        // The bread video from the live video's related list.
        press(BREAD)
        device.idle(2_500)

        // Comments: the card shows the first, the panel the rest; a blank comment is not sent;
        // a comment and a reply appear once posted.
        check("comments card", shows("The fold at 6:10 finally made it click for me. Thank you!"))
        press("Comments")
        device.idle(800)
        check("comments panel", shows("My starter is named Doughbi-Wan.") && "10" in device.screen())
        press("Add a comment…")
        device.type("   ")
        press("Post")
        device.idle(800)
        check("blank comment", "10" in device.screen() && "11" !in device.screen())
        device.type("Baked it tonight.")
        press("Post")
        device.idle(1_000)
        check("comment posted", "11" in device.screen() && !shows("Baked it tonight."))
        press("Reply")
        device.type("Same here!")
        press("Post")
        device.idle(1_000)
        check("reply posted", "Same here!" in device.screen())
        press("Close comments")
        device.idle(800)

        // Like and subscription: the account likes this video and follows its channel; a dislike
        // replaces the like, and the subscription pill unsubscribes.
        check("liked", device.selected("21.4K") == true)
        press("Dislike")
        check("disliked", device.selected("Dislike") == true && device.selected("21.4K") == false)
        press("Subscribed")
        device.idle(500)
        check("unsubscribed", shows("Subscribe") && !shows("Subscribed"))

        // SponsorBlock on a related video: its sponsor segment (1-3.5 s) is skipped, and Undo goes back.
        press(NOODLES)
        check("skipped", waitFor("Undo", 6_000) && shows("Skipped 0:02 Sponsors"))
        press("Undo")
        device.idle(300)
        // The note goes with the undo (it would stay for its 5 s window otherwise).
        check("undone", !shows("Undo") && !shows("Skipped 0:02 Sponsors"))

        // Scrub preview: dragging the edge strip under the video shows the frame there.
        val down = SystemClock.uptimeMillis()
        touch(MotionEvent.ACTION_DOWN, down, 100f, EDGE_Y)
        for (x in 150..600 step 50) { touch(MotionEvent.ACTION_MOVE, down, x.toFloat(), EDGE_Y); device.idle(40) }
        device.idle(1_000)
        check("scrub preview", device.screen().any { FRAME_TIME.matches(it) })
        check("paused while dragging", shows("Play") && !shows("Pause"))
        touch(MotionEvent.ACTION_UP, down, 600f, EDGE_Y)
        device.idle(300)
        check("plays on after the drag", shows("Pause"))

        // Reopened from the related list, the bread video keeps the dislike and the subscription as
        // the server holds them.
        press(BREAD)
        device.idle(2_000)
        check("rating kept", device.selected("Dislike") == true && device.selected("21.4K") == false)
        check("subscription kept", shows("Subscribe") && !shows("Subscribed"))

        // Chapters: the chapter under the playhead shows over the video; its sheet lists them and
        // a row seeks there.
        showControls()
        press("Intro")
        device.idle(800)
        check("chapters sheet", shows("Feeding the starter", "Shaping"))
        press("Intro")
        device.idle(300)
        check("chapter seek", (seconds() ?: 9) <= 1)

        // Captions, from the player's captions sheet: English, then Spanish, each shown as the
        // clip plays again from the start.
        for ((language, line) in listOf("English" to "Welcome", "Spanish" to "Bienvenidos")) {
            showControls()
            press("Captions")
            device.idle(500)
            press(language)
            device.idle(300)
            showControls()
            press("Back 10 seconds")
            check("$language captions", waitFor(line, 3_000))
        }

        // The transcript lists the Spanish lines with their times.
        showControls()
        press("Captions")
        press("Transcript")
        device.idle(800)
        check("transcript", shows("Hoy horneamos pan de masa madre.", "El mismo peso de harina y de agua."))
        // Once the clip has played to its end (0:04), a tap on the first line plays it from there.
        var waited = 0
        while ((seconds() ?: 0) < 4 && waited < 10_000) { showControls(); device.idle(500); waited += 500 }
        // The list follows the playing line: it comes to rest before the tap (a touch on a moving
        // list only stops it).
        device.idle(1_000)
        press("Bienvenidos de nuevo a la cocina.")
        showControls()
        // The seek goes through the service's player: the time row shows it once it is back.
        repeat(15) { if ((seconds() ?: 9) > 2) device.idle(100) }
        check("transcript seek", (seconds() ?: 9) <= 2)
        press("Close transcript")

        assertTrue(failed.joinToString("\n\n"), failed.isEmpty())
    }

    @Test
    fun captionsTranslatedOnThePhoneAndTheDownloadedLanguage() {
        device = DeviceStart.launch(server)
        device.idle(1_000)
        repeat(3) { press("Next") }
        press("Start")
        device.idle(2_500)
        press("Search")
        device.type("sourdough")
        device.ime()
        device.idle(1_500)
        press(BREAD)
        device.idle(2_500)

        // The captions sheet offers translation from the video's own (English) track: More
        // languages lists what the phone can translate to, a pick downloads the model and shows
        // the lines as translated (the stand-in hands the text back unchanged).
        showControls()
        press("Captions")
        device.idle(500)
        check("translation offered", shows("TRANSLATED ON YOUR PHONE", "More languages"))
        press("More languages")
        device.idle(300)
        check("needs a download", shows("Afrikaans", "Needs a download"))
        press("Afrikaans")
        device.idle(500)
        showControls()
        press("Back 10 seconds")
        // The 4 s clip plays in real time, which a busy machine can let run past the first line
        // while it is looked for: then it goes back to the start once more.
        check("translated captions", waitFor("Welcome", 3_000) || run { showControls(); press("Back 10 seconds"); waitFor("Welcome", 3_000) })
        showControls()
        press("Captions")
        device.idle(500)
        check("model downloaded", shows("Afrikaans", "From English"))
        device.back()
        device.idle(300)

        // Settings' captions page lists the downloaded language; removing it deletes its model.
        device.back()
        device.idle(800)
        press("Home")
        device.idle(800)
        press("Sign in")
        device.idle(800)
        press("Captions")
        device.idle(500)
        check("language listed", shows("Translation languages", "Afrikaans"))
        press("Remove Afrikaans")
        device.idle(800)
        check("language removed", !shows("Afrikaans") && "af" !in CaptionTranslator.downloaded)

        assertTrue(failed.joinToString("\n\n"), failed.isEmpty())
    }

    /** From a new start through the onboarding, searches "tides" and opens the tides video. */
    private fun openTides() {
        device = DeviceStart.launch(server)
        device.idle(1_000)
        repeat(3) { press("Next") }
        press("Start")
        device.idle(2_500)
        press("Search")
        device.type("tides")
        device.ime()
        device.idle(1_500)
        press(TIDES)
        device.idle(2_500)
    }

    @Test
    fun markerChaptersFillAVideoWhoseDescriptionListsNone() {
        openTides()
        // The chapters come with the watch page's player bar markers (its description has none):
        // the one under the playhead shows over the video, and its sheet lists them all.
        repeat(8) { if (!shows("Two bulges")) { showControls(); device.idle(500) } }
        press("Two bulges")
        device.idle(800)
        check("chapters sheet", shows("The far side", "Spring and neap tides"))

        assertTrue(failed.joinToString("\n\n"), failed.isEmpty())
    }

    @Test
    fun aTwoLineCaptionsPlatesMakeOneOutline() {
        openTides()
        showControls()
        press("Captions")
        device.idle(500)
        press("French")
        device.idle(300)
        showControls()
        press("Back 10 seconds")
        check("two-line caption", waitFor("Deux bourrelets,", 3_000))
        // The short first line's plate sits on the wider second one: where they meet, its corners
        // are square (the outline's corners round only where a line sticks out), so its left edge
        // runs straight down to the second plate.
        val file = File.createTempFile("plates", ".png")
        device.shot(file)
        val shot = ImageIO.read(file)
        // A plate's pixel: nearly opaque and dark, but not black (the video itself is not in the
        // shot: opened from a card it is covered until its first frame, which this host never
        // draws, so the stage's black is there under the controls' scrim; the text is light).
        // Rows over the video's lower half (the page below it starts at 462 px).
        fun dark(x: Int, y: Int) = shot.getRGB(x, y).let { (it ushr 24) > 150 && (it shr 16 and 255) + (it shr 8 and 255) + (it and 255) in 12..150 }
        val left = (300..455).associateWith { y -> (60..411).firstOrNull { x -> (0..3).all { dark(x + it, y) } } }
        val rows = left.filterValues { it != null }.mapValues { it.value!! }
        val second = rows.values.minOrNull()
        val first = rows.filterValues { second != null && it > second + 40 }.keys.sorted()
        check("plates found", first.size > 10)
        if (first.size > 10) {
            val edge = rows.getValue(first[first.size / 2])
            check("square inner corners", first.takeLast(3).all { Math.abs(rows.getValue(it) - edge) <= 1 })
        }

        assertTrue(failed.joinToString("\n\n"), failed.isEmpty())
    }

    private companion object {
        const val BREAD = "Sourdough from scratch: the whole process"
        const val LIVE = "LIVE: speedrunning Hollow Depths, any%"
        const val NOODLES = "Ten-minute weeknight noodles"
        const val TIDES = "How the Moon makes tides"
        const val EDGE_Y = 432f
        val TIME = Regex("""(\d+):(\d\d) / \d+:\d\d""")
        val FRAME_TIME = Regex("""0:0\d""")
    }
}
