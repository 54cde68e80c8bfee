package com.valrenix

import android.content.SharedPreferences
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.harshguruji.yt.R

/** Caption preferences held as Compose state. */
object CaptionSettings {

    /** Caption scale factors paired with their label strings. */
    val sizes = listOf(
        0.85f to R.string.captions_size_small,
        1f to R.string.captions_size_medium,
        1.22f to R.string.captions_size_large,
        1.5f to R.string.captions_size_huge
    )

    /**
     * Compose state, so composables that read these recompose when they are set.
     */
    var show by mutableStateOf(Show.NONE)
    var look by mutableStateOf(Look.Yuno)
    /**
     * 1f matches the medium entry in sizes.
     */
    var size by mutableFloatStateOf(1f)

    /**
     * Stays null until assigned.
     */
    var prefs: SharedPreferences? = null

    var pickedLanguage by mutableStateOf<String?>(null)

    /** The app locale's language, or "en" if it is blank. */
    val appLanguage: String
        get() = AppLanguage.locale.language.ifBlank { "en" }

    /** When captions come on by themselves: always, never, or for videos in another language. */
    enum class Show { MEDIUM, COMPACT, NONE }

    /** How captions are drawn. */
    enum class Look { Yuno, Default, Classic, Outline, System }
}
