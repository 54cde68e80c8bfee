package com.valrenix

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.harshguruji.yt.R
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// A video's captions engine — pick a track, show/hide, and translate on demand (see
// [pick] / [reload] / [translate]).
// `positionMs` is the live playback-position lambda, used to translate the cues under the playhead first.
class CaptionsState(
    val scope: CoroutineScope,
    val positionMs: () -> Long,
) {
    /** The canonical list of available captions. */
    var tracks by mutableStateOf<List<CaptionTrack>>(emptyList())
    var choice by mutableStateOf<CaptionChoice?>(null)
    var on by mutableStateOf(false)
    var cues by mutableStateOf<List<CaptionCue>?>(null)   // null while loading; replaced progressively while translating
    var loading by mutableStateOf(false)
    var error by mutableStateOf<String?>(null)
    var loadedFor: CaptionChoice? = null  // choice the last load() ran for (or is running)
    var job: Job? = null                   // in-flight load (cancelled if a newer choice supersedes)
    var transcriptOpen = false             // the transcript panel needs the cues even while captions are off

    /** Switch to [choice], show captions, and remember its language as the app-wide pick (all videos). */
    fun pick(choice: CaptionChoice) {
        this.choice = choice
        on = true
        // remember it as the app-wide choice (for all videos); prefer the translation TO language if
        // that's what was chosen
        val language = choice.translateTo ?: choice.track.base
        CaptionSettings.pickedLanguage = language
        // If `prefs` is null, the pick holds only for this run and is not saved.
        CaptionSettings.prefs?.edit()?.putString("language", language)?.apply()
        reload()
    }

    /**
     * Load the captions for [choice] (translating them if it asks for it). Does nothing if they're
     * already loaded or loading for this choice. Safe to call on any state change.
     */
    fun reload() {
        val choice = choice ?: return
        if (!on && !transcriptOpen) return  // captions off (and the panel closed) — nothing to show
        // Called on every state change, so this check stops an unchanged choice from restarting
        // its load.
        if (choice == loadedFor) return      // already loaded/loading for this choice
        job?.cancel()                        // supersede any earlier in-flight load
        loadedFor = choice
        // Null cues mark "loading" until this load publishes.
        cues = null
        error = null
        loading = true
        job = scope.launch {
            val target = choice.translateTo
            val source = choice.track
            try {
                val raw = CaptionFiles.load(source)
                if (target == null) {
                    cues = raw
                } else {
                    val sourceLang = CaptionTranslator.code(source.base)
                        ?: throw IOException("can't translate ${source.base}")
                    CaptionTranslator.prepare(sourceLang, target)   // make the translation model ready
                    translate(raw, sourceLang, target)   // fills cues progressively as cues are translated
                }
            } catch (e: CancellationException) {
                // Rethrown so cancellation still propagates; the `Exception` catch below would
                // otherwise swallow it.
                throw e   // superseded by a newer load — not an error
            } catch (e: Exception) {
                Log.w("Yuno", "captions: ${source.language} → ${target ?: "-"} failed", e)
                // A superseded load must not write its error over the newer choice's state.
                if (loadedFor == choice) {
                    error = if (target != null && target !in CaptionTranslator.downloaded)
                        str(R.string.captions_error_download, choice.label)
                    else
                        str(R.string.captions_error_load)
                    loadedFor = null                  // allow a retry of this choice
                }
            } finally {
                // Only clear the spinner if we're still the load in flight (or none is): if a newer
                // `reload()` has set `loadedFor` to ITS choice we must NOT clear its spinner.
                if (loadedFor == choice || loadedFor == null) loading = false
            }
        }
    }

    /** Translate [raw] (in [sourceLang]) into [targetLang] on-device, progressively: first the group of cues
     * under the playhead, then the ones after it, then those before it, publishing as each part lands.
     * Only cues that have a non-blank translation are shown. */
    private suspend fun translate(raw: List<CaptionCue>, sourceLang: String, targetLang: String) {
        // Group the raw cues into sentences before translating, as the translator works better on whole
        // sentences than on fragments. A sound cue (or one followed by a sound cue) ends its group; a
        // normal cue is merged with the next until the text ends in terminating punctuation, the group has
        // five cues, or the gap to the next cue is over 1.5 s. Each translated group is then apportioned
        // back across its original cues so timing stays per-cue.
        data class Group(val first: Int, val last: Int)   // inclusive range into `raw`
        val groups = mutableListOf<Group>()
        var groupStart = 0
        raw.forEachIndexed { i, cue ->
            val next = raw.getOrNull(i + 1)
            // `(i - groupStart) >= 4` caps a group at five cues.
            val atGroupEnd = cue.sound || next == null || next.sound
                || (i - groupStart) >= 4 || next.startMs - cue.endMs > 1_500
                || cue.text.trimEnd('"', '\'', ')', '”', '’').lastOrNull()?.let { it in ".?!…。？！" } == true
            if (atGroupEnd) { groups.add(Group(groupStart, i)); groupStart = i + 1 }
        }

        val translated = Array<String?>(raw.size) { null }
        // Clamped so a negative result starts from the first cue.
        val here = cueIndexAt(positionMs(), raw).coerceAtLeast(0)  // what's on screen right now
        // Falls back to group 0 if no group holds the index (e.g. `raw` is empty).
        val startGroup = groups.indexOfFirst { here in it.first..it.last }.coerceAtLeast(0)
        // E.g. 5 groups with the playhead in group 2 gives the order 2, 3, 4, 0, 1.
        val order = (startGroup until groups.size) + (0 until startGroup)  // here to the end, then the start

        fun publish() {      // republish cues from every cue translated so far
            val out = mutableListOf<CaptionCue>()
            for (i in raw.indices) {
                // Cues not yet translated (null) or translated to blank are left out, so the list
                // grows as groups land.
                val text = translated[i]?.takeUnless { it.isBlank() } ?: continue
                val cue = raw[i]
                out.add(CaptionCue(cue.startMs, cue.endMs, text, null))
            }
            cues = out
        }

        // Each source keeps its group index, so results arriving in playhead order still map back
        // to the right group.
        val sources = order.map { gi ->
            val g = groups[gi]
            gi to (g.first..g.last).joinToString(" ") { raw[it].text.replace('\n', ' ').trim() }
        }
        CaptionTranslator.translate(sourceLang, targetLang, sources) { gi, whole ->
            // Distribute this group's whole translation across its cues by source word count.
            val g = groups[gi]
            val n = g.last - g.first + 1
            if (n == 1) {
                // A single-cue group takes the whole translation, or its source text if that is
                // blank.
                translated[g.first] = whole.ifBlank { raw[g.first].text }
            } else {
                val words = whole.split(Regex("\\s+")).filter { it.isNotEmpty() }
                // A cue with no words still counts as 1, so every cue has some weight and `total`
                // is never zero.
                val weights = (g.first..g.last).map { raw[it].text.split(Regex("\\s+")).count { w -> w.isNotEmpty() }.coerceAtLeast(1) }
                val total = weights.sum()
                var idx = 0
                for (j in 0 until n) {
                    // Each cue but the last gets its rounded share of the words, capped at what's
                    // left; the last takes the remainder so no word is dropped. E.g. 10 words over
                    // weights [3, 2] gives round(10·3/5) = 6, then the last gets the remaining 4.
                    val take = if (j == n - 1) words.size - idx else (words.size.toDouble() * weights[j] / total).roundToInt().coerceIn(0, words.size - idx)
                    // A cue whose share comes out empty falls back to its source text rather than
                    // vanishing.
                    translated[g.first + j] = words.subList(idx, idx + take).joinToString(" ").ifBlank { raw[g.first + j].text }
                    idx += take
                }
            }
            publish()    // show what's done
        }
        // Publishes once more even if no group came back (e.g. `raw` is empty), so `cues` becomes
        // a list instead of staying null.
        publish()
    }

    /** Wipe the per-video engine state: cancel an in-flight load, forget the tracks, the chosen/on
     * captions and the loaded cues — so the next video starts fresh. */
    fun clear() {
        job?.cancel(); job = null
        tracks = emptyList()
        choice = null
        on = false
        cues = null
        loading = false
        error = null
        loadedFor = null
    }

    /** Adopt a fetched track list → pick a default choice and turn captions on or off per the app's
     * caption show preference. */
    fun useTracks(list: List<CaptionTrack>) {
        // Cancels the previous video's load and resets state before the new tracks are adopted.
        clear()
        Log.i("Yuno", "captions: ${list.size} tracks ${list.map { it.language + if (it.auto) " (auto)" else "" }}")
        // Manual tracks sort before auto ones (false < true), non-translatable before
        // translatable, then by base and language.
        tracks = list.sortedWith(compareBy<CaptionTrack>({ it.auto }, { it.translatable }, { it.base }, { it.language }))
        val t = tracks
        if (t.isEmpty()) return
        val app = CaptionSettings.pickedLanguage ?: CaptionSettings.appLanguage      // the picked caption language, else the app's
        // a genuine (manually supplied) track in that language?
        val manualApp = t.firstOrNull { !it.auto && it.base == app }
        // else an auto-generated track in that language
        val auto = t.firstOrNull { it.auto && it.base == app }
        val manualNative = manualApp?.let { CaptionChoice(it, null) }
            ?: auto?.let { CaptionChoice(it, null) }
            // none in that language → translate the source TO it, unless it's already in it
            ?: translationSource?.let { src ->
                CaptionTranslator.code(src.base)?.let { s ->
                    CaptionTranslator.code(app)?.takeIf { code -> s != code }?.let { c ->
                        CaptionChoice(src, c)
                    }
                }
            }?.takeIf { ch ->
                CaptionTranslator.ready(CaptionTranslator.code(ch.track.base) ?: "", ch.translateTo ?: "")
            }                                                 // only if its translation is ready
        // A video with no auto track has no known language and counts as not foreign.
        val foreign = getVideoLanguage()?.let { it != CaptionSettings.appLanguage } == true
        val on = when (CaptionSettings.show) {
            CaptionSettings.Show.MEDIUM -> true
            CaptionSettings.Show.COMPACT -> false
            // NONE turns captions on only for a foreign video that has a track or ready
            // translation in the chosen language.
            CaptionSettings.Show.NONE -> foreign && manualNative !== null
        }
        this.on = on
        choice = manualNative
            ?: translationSource?.let { CaptionChoice(it, null) }
            ?: CaptionChoice(tracks.first(), null)
        reload()
    }

    /** The video's own spoken language (base of its auto-generated track), or null if there
     * isn't one → e.g. "en" for a UK/US video, "it" for an Italian one. */
    fun getVideoLanguage(): String? = tracks.firstOrNull { it.auto }?.base

    /** The track to translate from: a genuine (manual) track in the video's own language, else its
     * auto-generated track, else the only track there is; null if none of these exists. */
    val translationSource: CaptionTrack? get() {
        val originBase = getVideoLanguage()
        val source = tracks.firstOrNull { !it.auto && it.base == originBase }
            ?: tracks.firstOrNull { it.auto }
            ?: tracks.singleOrNull()
        return source
    }

    /** Turn captions on/off. Turning ON also loads them; turning on without a choice does nothing. */
    fun turn(on: Boolean) { if (!on || choice != null) { this.on = on; reload() } }

    /**
     * The captions drop's Off row: with tracks, turns captions off and then runs [close] after a
     * beat, as a pick does (CaptionPickAction).
     */
    fun selectOff(scope: CoroutineScope, close: MutableState<() -> Unit>, hasTracks: Boolean) {
        if (!hasTracks) return
        turn(false)
        scope.launch { closeAfterDelay(close) }
    }
}
