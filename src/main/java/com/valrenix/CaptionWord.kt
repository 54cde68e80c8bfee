package com.valrenix

// One word of a caption line and its time offset in milliseconds.
class CaptionWord(val text: String, val offsetMs: Long) {

    /**
     * Equal only when both text and offset match, so the same word at another time is distinct.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CaptionWord) return false
        return offsetMs == other.offsetMs && text == other.text
    }

    /**
     * Uses the same two fields as equals, keeping equal words' hashes equal.
     */
    override fun hashCode(): Int = offsetMs.hashCode() * 31 + text.hashCode()

    override fun toString(): String = "CaptionWord(offsetMs=$offsetMs, text=$text)"
}
