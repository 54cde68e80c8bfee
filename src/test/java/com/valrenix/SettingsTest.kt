package com.valrenix

import android.app.LocaleManager
import android.content.Context
import android.content.Intent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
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

// Settings, theme, language, crash report and contact, tried as a new user from the start.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class SettingsTest {
    private lateinit var server: YouTubeStub

    @Before fun start() {
        server = YouTubeStub.start(0)
    }

    @After fun stop() {
        server.stop()
    }

    /** Starts the app, finishes onboarding and opens Settings. */
    private fun settings(): Device {
        val device = DeviceStart.launch(server)
        device.frame()
        if (device.tap("Next")) {
            repeat(2) { device.tap("Next") }
            device.tap("Start")
        }
        device.idle(1_000)
        device.frame()
        // Signed out, the header's account button opens Settings.
        device.tap("Sign in")
        device.idle(1_000)
        return device
    }

    private fun tap(device: Device, text: String) {
        device.frame()
        assertTrue("no \"$text\" on screen", device.tap(text))
        device.idle(400)
        device.frame()
    }

    private fun screen(device: Device): List<String> = device.frame().let { device.screen() }

    private fun prefs(name: String) = RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE)

    @Test
    fun eachPageOpensItsSettingsAreKeptAndSearchFindsThem() {
        val device = settings()
        val rows = mapOf(
            "Appearance" to "Channel colours", "Language" to "Español", "Captions" to "Caption size",
            "Shorts" to "Show Shorts", "SponsorBlock" to "Skip sponsored segments", "Playback" to "Seek step",
            "Notifications" to "No channel notifications turned on", "About" to "Report a problem",
        )
        for ((page, row) in rows) {
            tap(device, page)
            assertTrue("$page shows $row", row in screen(device))
            if (page == "Playback") {
                tap(device, "Chapters stay open")
                tap(device, "Controls in the bar")
                tap(device, "15 s")
            }
            if (page == "SponsorBlock") tap(device, "Button")
            device.back()
            device.idle(600)
        }
        val playback = prefs("playback")
        assertTrue(ChaptersStayOpen.on && playback.getBoolean("chapters_stay_open", false))
        assertFalse(PlayerControls.inBar || playback.getBoolean("controls_in_bar", true))
        assertEquals(15, playback.getInt("seek_step", 0))
        assertEquals("Button", prefs("sponsorblock").getString("action_sponsor", null))

        // Search finds a setting by its name across the pages, and says when nothing matches.
        device.type("seek")
        device.idle(500)
        assertTrue(screen(device).containsAll(listOf("PLAYBACK", "Seek step")))
        assertFalse("Channel colours" in screen(device))
        device.type("zzz")
        assertTrue("No settings match \"seekzzz\"" in screen(device))

        // After a restart the page shows what was set.
        device.close()
        val again = settings()
        tap(again, "Playback")
        assertTrue(ChaptersStayOpen.on && !PlayerControls.inBar)
    }

    /** How bright the screen's background is under the settings cards, 0 to 255. */
    private fun background(device: Device): Int {
        val file = File.createTempFile("settings", ".png")
        device.shot(file)
        val rgb = ImageIO.read(file).getRGB(20, 1_500)
        return ((rgb shr 16 and 255) + (rgb shr 8 and 255) + (rgb and 255)) / 3
    }

    @Test
    fun theThemePickedIsShownAtOnceAndKept() {
        val device = settings()
        tap(device, "Appearance")
        assertTrue(background(device) < 50)
        tap(device, "Light")
        assertEquals("light", prefs("appearance").getString("mode", null))
        assertTrue(background(device) > 200)
        // Glass is offered where the phone can draw it (Android 13 and up), and kept like channel colours.
        tap(device, "Liquid Glass")
        tap(device, "Channel colours")
        assertTrue(LiquidGlassSetting.enabled && prefs("appearance").getBoolean("liquid_glass", false))
        assertTrue(ChannelColorSetting.enabled && prefs("appearance").getBoolean("channel_colors", false))
        device.close()
        assertTrue(background(settings()) > 200)
    }

    @Test
    fun withLiquidGlassOnThePageStillShowsBehindTheBars() {
        val device = settings()
        tap(device, "Appearance")
        tap(device, "Liquid Glass")
        repeat(2) { device.back(); device.idle(800) }
        device.frame()
        // Home's first card (its thumbnail or the placeholder under it) stands out from the
        // background beside it: the glass's backdrop layer draws the page, not only its colour.
        val file = File.createTempFile("glass", ".png")
        device.shot(file)
        val shot = ImageIO.read(file)
        assertTrue(shot.getRGB(20, 440) != shot.getRGB(411, 440))
    }

    @Test
    fun inArabicADragAlongTheGlassTabsSelectsTheTabUnderTheFinger() {
        val device = settings()
        tap(device, "Appearance")
        tap(device, "Liquid Glass")
        device.back()
        tap(device, "Language")
        tap(device, "العربية")
        repeat(2) { device.back(); device.idle(800) }
        // Right to left Home is the rightmost tab; the finger moves two tabs left, to Shorts.
        assertTrue(device.drag(691f, 1_677f, 320f, 1_677f))
        var shown = screen(device)
        repeat(20) { if ("Subscribe" !in shown) shown = device.idle(200).let { screen(device) } }
        assertTrue("Shorts shows: $shown", "Subscribe" in shown && "Prime" !in shown)
    }

    @Test
    fun theLanguagePickedIsShownAndKept() {
        val device = settings()
        tap(device, "Language")
        tap(device, "Español")
        val locales = RuntimeEnvironment.getApplication().getSystemService(LocaleManager::class.java)!!
        assertEquals("es", locales.applicationLocales.toLanguageTags())
        // The phone applies the app's locales to its configuration and starts the window again.
        assertTrue("Inicio" in screen(device))
        device.close()
        val again = settings()
        assertTrue(screen(again).containsAll(listOf("Ajustes", "Inicio")))
        assertEquals("es", AppLanguage.picked)
    }

    @Test
    fun aCrashIsListedInTheReportTheBugReportRowSends() {
        // The app armed its crash handler as it started.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() is CrashLogHandler)
        val device = settings()
        // The phone's own handler, which would end the process after the app's, lets the test go on.
        CrashLog.install { _, _ -> }
        for (n in 1..4) {
            Thread { throw IllegalStateException("crash number $n") }.apply { start(); join() }
            Thread.sleep(5)
        }
        assertEquals(3, CrashLog.files().size)
        tap(device, "About")
        tap(device, "Report a problem")
        device.idle(1_000)
        val sent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val share = sent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java) ?: sent
        val report = share.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue("crash number 4" in report && "crash number 2" in report)
        assertFalse("crash number 1" in report)
    }

    @Test
    fun theContactRowOpensMail() {
        val device = settings()
        tap(device, "About")
        tap(device, "Contact")
        val sent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, sent.action)
        assertEquals("mailto:contact@app.example", sent.dataString)
    }
}
