package com.valrenix

/** One row in the caption menu. */
sealed interface CaptionOption {

    /** A caption choice with its title, optional note and state flags. */
    data class Pick(
        val choice: CaptionChoice,
        val title: String,
        val note: String?,
        val ready: Boolean,
        val busy: Boolean
    ) : CaptionOption

    /**
     * A data object has no fields, so every use is one instance and compares equal.
     */
    data object More : CaptionOption

    data object Section : CaptionOption
}
