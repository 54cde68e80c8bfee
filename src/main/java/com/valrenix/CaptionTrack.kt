package com.valrenix

import java.util.Locale

/** A caption track: its language tag, its URL and its auto flag. */
class CaptionTrack(val language: String, val url: String, val auto: Boolean) {

    /** The language without region or script, or the whole tag if that is blank. */
    val base: String
        get() = Locale.forLanguageTag(language).language.ifBlank { language }

    /**
     * All three fields must match, so tracks differing only in URL or auto flag are distinct.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CaptionTrack) return false
        if (language != other.language) return false
        if (auto != other.auto) return false
        if (url != other.url) return false
        return true
    }

    /**
     * Uses the same three fields as equals, so equal tracks always hash alike.
     */
    override fun hashCode(): Int =
        (language.hashCode() * 31 + auto.hashCode()) * 31 + url.hashCode()

    override fun toString(): String =
        "CaptionTrack(language=$language, auto=$auto, url=$url)"
}
