package com.valrenix

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl

/**
 * Restart lambda for one settings page body; [mode] picks which body is run.
 * The captured `changed` value is not used: the body is always restarted with
 * flags 1.
 */
internal class SettingsBodyContent(
    private val search: SettingsSearch,
    @Suppress("UNUSED_PARAMETER") changed: Int,
    @JvmField val mode: Int,
) : kotlin.jvm.functions.Function2<ComposerImpl?, Any?, kotlin.Unit> {
    override fun invoke(composer: ComposerImpl?, flags: Any?) {
        (flags as Int)
        // The captured changed value is ignored; every restart gets flags 1.
        val changedFlags = AnchoredGroupPath.updateChangedFlags(1)
        // Modes 1 and 2 both run LanguageBody. Any mode outside 0 to 4, including negatives, runs
        // SponsorBlockBody.
        when (mode) {
            0 -> AppearanceBody(search, composer, changedFlags)
            1 -> LanguageBody(search, composer, changedFlags)
            2 -> LanguageBody(search, composer, changedFlags)
            3 -> CaptionsBody(search, composer, changedFlags)
            4 -> ShortsBody(search, composer, changedFlags)
            else -> SponsorBlockBody(search, composer, changedFlags)
        }
    }
}
