/*
 * Holds every argument of one ToggleRow call, so invoking it with a composer repeats that call.
 * The passed flags are cast to Int but not used.
 */
package com.valrenix

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Restart lambda that runs [ToggleRow] again with the captured arguments.
 */
internal class ToggleRowContent(
    private val icon: ImageVector,
    private val label: String,
    private val description: String,
    private val checked: Boolean,
    private val enabled: Boolean,
    private val onChange: kotlin.jvm.functions.Function1<Boolean, kotlin.Unit>,
    @JvmField val changed: Int,
) : kotlin.jvm.functions.Function2<ComposerImpl?, Any?, kotlin.Unit> {

    override fun invoke(composer: ComposerImpl?, flags: Any?) {
        (flags as Int)
        // Bit 0 is set on the captured changed value first: 4 becomes 5.
        val changedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
        // checked is the captured value, not a fresh read.
        ToggleRow(icon, label, description, checked, enabled, onChange, composer, changedFlags)
    }
}
