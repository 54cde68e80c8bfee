/*
 * Holds every argument of one ChoiceRow call, so invoking it with a composer repeats that call.
 * The passed flags are only cast to Int and then dropped; the captured changed and defaults values
 * drive the rerun instead.
 */
package com.valrenix

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Restart lambda that runs [ChoiceRow] again with the captured arguments.
 */
internal class ChoiceRowContent(
    private val icon: ImageVector,
    private val label: String,
    private val description: String,
    private val choices: ArrayList<Any?>,
    private val selectedIndex: Int,
    private val enabled: Boolean,
    private val content: ComposableLambdaImpl,
    private val onSelect: kotlin.jvm.functions.Function1<Any?, Unit>,
    @JvmField val changed: Int,
    @JvmField val defaults: Int,
) : kotlin.jvm.functions.Function2<ComposerImpl?, Any?, kotlin.Unit> {
    override fun invoke(composer: ComposerImpl?, flags: Any?) {
        (flags as Int)
        // Bit 0 is always set on the captured value before it goes to updateChangedFlags: 6
        // becomes 7, and 7 stays 7.
        val changedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
        // defaults goes through as captured, unlike changed.
        ChoiceRow(
            icon, label, description, choices, selectedIndex, enabled, content, onSelect,
            composer, changedFlags, defaults,
        )
    }
}
