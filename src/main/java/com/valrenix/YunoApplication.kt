package com.valrenix

import android.app.Application
import android.net.ConnectivityManager
import android.util.Log
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import androidx.work.Configuration
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.memory.MemoryCache
import coil.transition.CrossfadeTransition
import kotlinx.coroutines.MainScope
import org.json.JSONArray
import org.json.JSONObject
import org.schabi.newpipe.extractor.NewPipe
import org.schabi.newpipe.extractor.services.youtube.extractors.YoutubeStreamExtractor
import java.io.File

/**
 * Loads every saved setting before the first screen is composed, and hands Coil the one
 * [ImageLoader] every thumbnail and avatar uses.
 */
class YunoApplication : Application(), ImageLoaderFactory, Configuration.Provider {

    /**
     * Built on first use only, with a MainScope that is never cancelled here and so lives as long
     * as the process.
     */
    val shorts: ShortsState by lazy { ShortsState(this, MainScope()) }

    override fun onCreate() {
        super.onCreate()

        // Where the crash files live; the handler is armed before anything else runs.
        CrashLog.dir = File(filesDir, "crashes")
        CrashLog.prefs = getSharedPreferences("crashes", MODE_PRIVATE)
        // Stays 0 when there are no crash files yet.
        CrashLog.newest = CrashLog.files().firstOrNull()?.lastModified() ?: 0L
        // When a crash was last shared.
        CrashLog.sharedAt = CrashLog.prefs.getLong("shared", 0L)
        // The handler that was the default until now is handed in, so it is not lost when this one
        // takes over.
        CrashLog.install(Thread.getDefaultUncaughtExceptionHandler())

        AppLanguage.app = this
        // Runs only after app is set above.
        AppLanguage.refresh()

        // NewPipe Extractor's downloader has to be wired in before anything calls out.
        NewPipe.init(NewPipeDownloader.instance)

        // Streams are fetched without NewPipe's iOS client.
        YoutubeStreamExtractor.setFetchIosClient(false)

        // The theme mode, before anything paints; anything unknown falls back to dark.
        ThemeSettings.mode = getSharedPreferences("appearance", MODE_PRIVATE)
            .also { ThemeSettings.prefs = it }
            .getString("mode", "dark")
            .takeIf { it == "system" || it == "dark" || it == "light" }
            ?: "dark"

        // Paint each channel its own colour only if they asked to.
        ChannelColorSetting.enabled = getSharedPreferences("appearance", MODE_PRIVATE)
            .also { ChannelColorSetting.prefs = it }
            .getBoolean("channel_colors", false)

        // Off by default, and off wherever the device cannot draw glass, whatever the preference says.
        LiquidGlassSetting.enabled = getSharedPreferences("appearance", MODE_PRIVATE)
            .also { LiquidGlassSetting.prefs = it }
            .getBoolean("liquid_glass", false) &&
            isGlassSupported()

        // Whether onboarding has been finished.
        prefs = getSharedPreferences("onboarding", MODE_PRIVATE)
        // == true turns a missing prefs object into false as well as a stored false.
        completed = prefs?.getBoolean("completed", false) == true

        // The saved quality: only a positive height that is on the quality ladder is kept.
        qualityPrefs = getSharedPreferences("playback", MODE_PRIVATE)
        // Null when nothing is saved, or the stored height is 0, negative or off the ladder. A
        // stored 1080 survives only if 1080 is in QUALITY_LADDER.
        height = qualityPrefs
            ?.getInt("quality_height", 0)
            ?.takeIf { it > 0 }
            ?.takeIf { it in QUALITY_LADDER }

        PlaybackSpeed.prefs = getSharedPreferences("playback", MODE_PRIVATE)
        PlaybackSpeed.remember = PlaybackSpeed.prefs?.getBoolean("speed_remember", false) == true
        // A stored speed is passed through snap before use; with nothing stored it starts from 1f.
        PlaybackSpeed.saved =
            PlaybackSpeed.snap(PlaybackSpeed.prefs?.getFloat("speed_saved", 1f) ?: 1f)
        // Default on.
        PlaybackSpeed.musicAtNormal =
            PlaybackSpeed.prefs?.getBoolean("speed_music_normal", true) ?: true
        PlayerControls.inBar =
            getSharedPreferences("playback", MODE_PRIVATE).getBoolean("controls_in_bar", true)
        FullscreenZoom.prefs = getSharedPreferences("playback", MODE_PRIVATE)
        FullscreenZoom.fill = FullscreenZoom.prefs?.getBoolean("zoom_fill", false) == true
        // One read for the picker and the buttons; a step that is not one of the choices falls back to 10.
        SeekStep.prefs = getSharedPreferences("playback", MODE_PRIVATE)
        // A stored 7 that is not in choices reads as 10.
        SeekStep.seconds = SeekStep.prefs
            ?.getInt("seek_step", 10)
            ?.takeIf { it in SeekStep.choices } ?: 10
        ChaptersStayOpen.prefs = getSharedPreferences("playback", MODE_PRIVATE)
        ChaptersStayOpen.on = ChaptersStayOpen.prefs?.getBoolean("chapters_stay_open", false) == true
        AutoPip.prefs = getSharedPreferences("playback", MODE_PRIVATE)
        AutoPip.on = AutoPip.prefs?.getBoolean("auto_pip", false) == true

        // Caption settings, so a player opened before any settings screen starts with them.
        CaptionSettings.prefs = getSharedPreferences("captions", MODE_PRIVATE)
        // Matched on the enum's name, so renaming an entry sends users who saved it back to
        // NONE.
        CaptionSettings.show = CaptionSettings.prefs?.getString("show", null)
            ?.let { stored -> CaptionSettings.Show.entries.firstOrNull { it.name == stored } }
            ?: CaptionSettings.Show.NONE
        CaptionSettings.look = CaptionSettings.prefs?.getString("look", null)
            ?.let { stored ->
                // "Skipii" is read as the Yuno look.
                if (stored == "Skipii") {
                    // Maps the old stored name onto an entry that still exists; any other unknown
                    // name falls through to the Yuno default below.
                    CaptionSettings.Look.Yuno
                } else {
                    CaptionSettings.Look.entries.firstOrNull { it.name == stored }
                }
            }
            ?: CaptionSettings.Look.Yuno
        CaptionSettings.size = CaptionSettings.prefs?.getFloat("size", 1f) ?: 1f
        // The caption language most recently asked for.
        CaptionSettings.pickedLanguage = CaptionSettings.prefs?.getString("language", null)
        // Runs after pickedLanguage is set, so the refresh sees the saved language.
        CaptionTranslator.refresh()

        // The saved queries, stored as one JSON array; an unreadable one leaves the history empty.
        SearchHistory.prefs = getSharedPreferences("search", MODE_PRIVATE)
        // With no key stored, entries is left untouched, not cleared.
        SearchHistory.prefs?.getString("queries", null)?.let { stored ->
            SearchHistory.entries = runCatching {
                val array = JSONArray(stored)
                List(array.length()) { array.getString(it) }
            }.getOrDefault(emptyList())
        }

        // Where to resume, loaded whole. Each value is "position,duration"; an entry without a
        // readable position is skipped, a missing duration reads as 0.
        val resume = getSharedPreferences("resume", MODE_PRIVATE).also { ResumeStore.prefs = it }
        // "90000,300000" restores 90000 to 300000, "90000" restores 90000 to 0, and "x,5" or a
        // non-string value is skipped.
        for ((id, value) in resume.all) {
            val parts = (value as? String)?.split(',') ?: continue
            val position = parts.getOrNull(0)?.toLongOrNull() ?: continue
            ResumeStore.positions[id] =
                position to (parts.getOrNull(1)?.toLongOrNull() ?: 0L)
        }

        sessionPrefs = getSharedPreferences("session", MODE_PRIVATE)

        // The signed-in session, restored from the secure store.
        val store = SecureStore(this)
        Account.store = store
        // Parsed straight into Account.cookies; the SAPISID check below depends on this running
        // first.
        store.get("cookies")?.let { Account.parseCookieHeader(it, Account.cookies) }
        store.get("client_version")?.let { Account.clientVersion = it }
        Account.visitorData = store.get("visitor")
        val name = store.get("name")
        // A profile is restored only when a name is stored and the SAPISID cookie came back;
        // otherwise the app starts signed out.
        if (name != null && Account.cookies.containsKey("SAPISID")) {
            Account.profile = Profile(name, store.get("handle"), store.get("avatar"))
        }

        // Channels with their bells on. A bad file is logged, not thrown.
        Bells.prefs = getSharedPreferences("bells", MODE_PRIVATE)
        runCatching {
            // Nothing saved is not a failure: this leaves the block without logging.
            val stored = Bells.prefs?.getString("on", null) ?: return@runCatching
            val array = JSONArray(stored)
            for (i in 0 until array.length()) {
                val item = array.getJSONObject(i)
                // optString gives "" for a missing id, so entries without one are dropped.
                val id = item.optString("id").takeIf { it.isNotBlank() } ?: continue
                // A repeated id replaces the earlier entry; a missing since reads as 0.
                Bells.on[id] = BellChannel(
                    id,
                    item.optString("name").takeIf { it.isNotBlank() },
                    item.optString("avatar").takeIf { it.isNotBlank() },
                    item.optLong("since"),
                )
            }
        }.onFailure {
            Log.w("Yuno", "bells: couldn't read the saved bells (${it.message})")
        }

        // Starts the sync of bells from the account when it is due.
        Bells.init(this)
        NewVideos.schedule(this)

        // SponsorBlock: on by default, with each category's action read from its own key and
        // falling back to the category's default.
        getSharedPreferences("sponsorblock", MODE_PRIVATE).let {
            SponsorBlock.prefs = it
            SponsorBlock.enabled = it.getBoolean("enabled", true)

            for (category in SponsorBlock.Category.entries) {
                val stored = it.getString("action_${category.prefKey}", null)
                // A stored name that is not an Action, like a missing one, falls back to the
                // category's default.
                SponsorBlock.actions[category] = stored
                    ?.let { name ->
                        runCatching { SponsorBlock.Action.valueOf(name) }.getOrNull()
                            ?: category.defaultAction
                    }
                    ?: category.defaultAction
            }
        }

        ShortsSetting.prefs = getSharedPreferences("playback", MODE_PRIVATE)
        ShortsSetting.enabled = ShortsSetting.prefs?.getBoolean("shorts_enabled", true) ?: true

        // The media cache the saved Shorts are played from.
        runCatching {
            // SimpleCache throws if another instance already holds this folder; cache then stays
            // null and nothing below is restored.
            ShortsBank.cache = SimpleCache(
                File(cacheDir, "shorts-bank"),
                NoOpCacheEvictor(),
                StandaloneDatabaseProvider(applicationContext),
            )
        }.onFailure {
            Log.w("Yuno", "shorts bank: no media cache", it)
        }

        // The saved Shorts' index. An entry counts only once both its tracks are fully in the cache.
        val index = File(filesDir, "shorts_bank.json").also { ShortsBank.indexFile = it }
        if (index.exists()) {
            runCatching {
                val json = JSONObject(index.readText())
                ShortsBank.next = json.optString("next").takeIf { it.isNotBlank() }
                val saved = json.optJSONArray("entries") ?: JSONArray()
                for (i in 0 until saved.length()) {
                    val entry = ShortsBank.entryFrom(saved.getJSONObject(i)) ?: continue
                    // With no cache, no entry can be verified, so none is kept.
                    val cache = ShortsBank.cache ?: continue
                    val video = entry.video
                    val audio = entry.audio
                    // A zero byte count is rejected outright; otherwise the whole range from 0 to
                    // bytes must be cached for both tracks.
                    if (video.bytes > 0L && audio.bytes > 0L &&
                        cache.isCached(video.url, 0L, video.bytes) &&
                        cache.isCached(audio.url, 0L, audio.bytes)
                    ) {
                        // Keyed by item id, so a later entry with the same id replaces the earlier
                        // one.
                        ShortsBank.entries[entry.item.id] = entry
                    }
                }
            }.onFailure {
                Log.w("Yuno", "shorts bank: unreadable index; starting empty", it)
            }
        }
        Log.i("Yuno", "shorts bank: ${ShortsBank.entries.size} shorts ready from last time")

        AppUpdate.app = applicationContext
        val update = applicationContext.getSharedPreferences("update", MODE_PRIVATE)
            .also { AppUpdate.prefs = it }
        // The last release found, shown only if it is newer than this build.
        AppUpdate.available = update.getString("release", null)?.let { saved ->
            runCatching {
                // A missing version, url or size, or a note without version or body, throws and
                // gives null, so nothing is on offer.
                val json = JSONObject(saved)
                val notes = json.optJSONArray("notes") ?: JSONArray()
                AppUpdate.Release(
                    json.getString("version"),
                    json.getString("url"),
                    json.getLong("size"),
                    json.optString("sha256")
                        .takeIf { it.isNotBlank() },
                    List(notes.length()) { i ->
                        notes.getJSONObject(i).let { note ->
                            AppUpdate.ReleaseNotes(note.getString("version"), note.getString("body"))
                        }
                    },
                )
            }.getOrNull()
        }
            ?.takeIf { AppUpdate.compareVersions(it.version, "1.2.0") > 0 }

        // Every downloaded file but the APK of the update on offer is deleted.
        val keep = AppUpdate.available?.let { AppUpdate.apkFile(it).name }
        // listFiles is null when the folder is absent. With no update on offer, keep is null and
        // every file goes.
        AppUpdate.dir().listFiles()?.forEach { file ->
            if (file.name != keep) file.delete()
        }

        // Cached stream answers belong to the network they were fetched on.
        getSystemService(ConnectivityManager::class.java)?.registerDefaultNetworkCallback(NetworkChangeCallback())
    }

    /**
     * The one image loader: a memory cache of a quarter of the available memory, and a
     * crossfade as each image lands.
     */
    override fun newImageLoader(): ImageLoader = ImageLoader.Builder(this)
        .memoryCache {
            // A quarter of the memory available to the app, not of the device.
            MemoryCache.Builder(this)
                .maxSizePercent(0.25)
                .build()
        }
        // A fade-in as each image lands.
        .transitionFactory(CrossfadeTransition.Factory())
        .okHttpClient { Net.client }
        .build()

    /** WorkManager starts on first use with its defaults. */
    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()
}
