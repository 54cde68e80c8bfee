package com.valrenix

import android.util.Log

import androidx.compose.runtime.mutableStateOf

import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateLanguage
import com.google.mlkit.nl.translate.TranslateRemoteModel
import com.google.mlkit.nl.translate.Translation
import com.google.mlkit.nl.translate.TranslatorOptions

import java.util.Locale

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

// Offline caption translation, built on ML Kit's on-device Translation API. A language's model
// has to be on the device before text can be translated from or into it.
object CaptionTranslator {

    // The scope model deletions and model list refreshes run on, independent of any screen.
    private val scope = MainScope()

    // The language codes whose model is already on the device. English is always counted as
    // present.
    private val downloadedState = mutableStateOf(setOf(TranslateLanguage.ENGLISH))
    val downloaded: Set<String> get() = downloadedState.value

    // Language codes whose model is downloading right now, so the UI can show it.
    private val downloadingState = mutableStateOf(emptySet<String>())
    val downloading: Set<String> get() = downloadingState.value

    // The ML Kit code for a BCP-47 tag, or null when there is no model to translate into it.
    // Locale can report the legacy codes ("in", "iw", "ji"), so fold those into ML Kit's
    // spelling first.
    fun code(tag: String): String? {
        // Only the language subtag counts, so "iw-IL" becomes "he" and region or script parts are
        // dropped.
        val language = when (Locale.forLanguageTag(tag).language) {
            "in" -> "id"
            "iw" -> "he"
            "ji" -> "yi"
            else -> Locale.forLanguageTag(tag).language
        }
        // A hit here is returned at once, without the getAllLanguages check below.
        TranslateLanguage.fromLanguageTag(language.lowercase(Locale.US))?.let { return it }
        return if (language.lowercase(Locale.US) in TranslateLanguage.getAllLanguages()) {
            language.lowercase(Locale.US)
        } else null
    }

    // Whether a pair's models are already down, so no download is needed.
    fun ready(source: String, target: String) = source in downloaded && target in downloaded

    // Downloads whichever of the two languages' translation models aren't on the device yet,
    // marking them as downloading meanwhile, and returns once they are. Throws when the
    // download fails.
    suspend fun prepare(src: String, dst: String) {
        // Returns before touching `downloading`, so a ready pair never flickers as downloading.
        if (ready(src, dst)) return

        // Only the models that aren't here yet are missing, which also means only their download
        // is marked
        val missing = setOf(src, dst) - downloaded
        // Built from the current value, so other pairs already downloading keep their marks.
        downloadingState.value = downloading + missing
        val translator = Translation.getClient(TranslatorOptions(src, dst))
        try {
            Log.i("Yuno", "captions: downloading translation models $missing")
            // A failure throws here and skips the update below, so `downloaded` is unchanged while
            // `finally` still clears the marks.
            translator.downloadModelIfNeeded(DownloadConditions()).await()

            // The pair is usable now, and anything else already on the device stays so
            downloadedState.value = downloaded + setOf(src, dst)
        } finally {
            // Subtracts from the current set rather than restoring a snapshot, so entries added by
            // another prepare running meanwhile stay marked.
            downloadingState.value = downloading - missing
            // Closed in `finally`, so the client is released on success, failure or cancellation
            // alike.
            translator.close()
        }
    }

    // Translates `cues` one at a time, handing `sink` each translated line together with its
    // cue's index as soon as it is done. Expects `prepare` to have downloaded the models.
    suspend fun translate(
        src: String,
        dst: String,
        cues: List<Pair<Int, String>>,
        sink: (Int, String) -> Unit,
    ) {
        checkNotNull(src)
        checkNotNull(dst)
        val translator = Translation.getClient(TranslatorOptions(src, dst))
        try {
            for ((index, text) in cues) {
                // Each line waits for the one before, so `sink` sees cues in list order; if one
                // translation throws, the rest are skipped but lines already handed over stay
                // delivered.
                sink(index, translator.translate(text).await())
            }
        } finally {
            translator.close()
        }
    }

    // Deletes `language`'s model from the device, then reloads the list of downloaded models
    // whether the deletion worked or not.
    fun delete(language: String) {
        scope.launch {
            try {
                RemoteModelManager.getInstance()
                    .deleteDownloadedModel(TranslateRemoteModel.Builder(language).build()).await()
            } catch (e: Throwable) {
                Log.w("Yuno", "captions: couldn't delete the $language model", e)
            }
            refresh()
        }
    }

    // Asks ML Kit which translation models are on the device. When that fails, the cached set
    // is left as it is.
    fun refresh() {
        scope.launch {
            val models = try {
                RemoteModelManager.getInstance()
                    .getDownloadedModels(TranslateRemoteModel::class.java).await()
            } catch (e: Throwable) {
                Log.w("Yuno", "captions: couldn't list translation models", e)
                return@launch
            }
            // English is added back so the set keeps its rule that English always counts as
            // present.
            downloadedState.value = models.map { it.language }.toSet() + TranslateLanguage.ENGLISH
        }
    }
}

/** Whether the phone can translate from this track's language. */
val CaptionTrack.translatable: Boolean get() = CaptionTranslator.code(base) != null
