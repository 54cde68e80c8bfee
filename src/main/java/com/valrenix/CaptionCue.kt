package com.valrenix

/**
 * One moment of it, and the words set to go on screen with it.
 *
 * @param words the words as they're spoken within the moment, or null for a track that
 *   doesn't time them.
 */
data class CaptionCue(val startMs: Long, val endMs: Long, val text: String, val words: List<CaptionWord>?) {
    /** Not a word from anyone — it's what the sound is, in square brackets. */
    val sound: Boolean get() = text.startsWith('[') && text.endsWith(']')
}
