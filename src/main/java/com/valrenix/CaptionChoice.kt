package com.valrenix

import java.util.Locale

/** What we're showing of it.
 *
 * @param translateTo the language [track] is translated into; null, when it's shown as
 *   it was spoken.
 */
data class CaptionChoice(val track: CaptionTrack, val translateTo: String? = null) {
    /** What the button says: the language's name in the app's language, capitalised, or
     *  the language code itself when it has no name. */
    val label: String
        get() {
            val fromHere = AppLanguage.locale
            // A translated track is named for the language it's translated into.
            val name = translateTo ?: track.base
            // "de" under an English app locale gives "German". When the display name comes back
            // blank, the tag itself is shown.
            val went = Locale.forLanguageTag(name)
                .getDisplayLanguage(fromHere)
                .takeIf { it.isNotBlank() }
                ?: name
            // The app locale's casing rules are used, so "français" becomes "Français".
            return went.replaceFirstChar { it.titlecase(fromHere) }
        }

}
