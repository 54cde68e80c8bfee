/*
 * Holds the arguments of one ActionPill or SettingsRow call so that call can be replayed later on
 * a given composer. The public constructor that is used sets the variant, which selects the
 * target. The untyped narrow and capped slots carry whichever parameters differ between the two
 * composables, and invoke casts them back.
 */
package com.valrenix

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.graphics.vector.ImageVector

/** Restarts [ActionPill] (variant 0) or [SettingsRow] (variant 1) with the captured arguments. */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
internal class ActionPillOrSettingsRowRestart private constructor(
    private val variant: Int,
    private val icon: ImageVector,
    private val label: String,
    private val highlighted: Boolean,
    private val narrow: Any?,
    private val capped: Any?,
    private val labelFallback: String,
    private val showRow: Boolean,
    private val onClick: () -> Unit,
    private val changed: Int,
    private val changed1: Int,
) : (ComposerImpl, Int) -> Unit {
    /**
     * Variant 0: narrow holds a Flourish and capped holds a RoundedCornerShape.
     */
    constructor(
        icon: ImageVector,
        label: String,
        highlighted: Boolean,
        narrow: Flourish,
        capped: RoundedCornerShape,
        labelFallback: String,
        showRow: Boolean,
        onClick: () -> Unit,
        changed: Int,
        changed1: Int,
    ) : this(0, icon, label, highlighted, narrow, capped, labelFallback, showRow, onClick, changed, changed1)

    /**
     * Variant 1 reorders its arguments into the shared slots: trailing goes into narrow and
     * content into capped. labelFallback, showRow and onClick keep their own fields.
     */
    constructor(
        icon: ImageVector,
        label: String,
        labelFallback: String,
        highlighted: Boolean,
        trailing: ((ComposerImpl, Int) -> Unit)?,
        onClick: () -> Unit,
        showRow: Boolean,
        content: ComposableLambdaImpl,
        changed: Int,
        changed1: Int,
    ) : this(1, icon, label, highlighted, trailing, content, labelFallback, showRow, onClick, changed, changed1)

    override operator fun invoke(composer: ComposerImpl, force: Int) {
        // Any variant other than 0 takes the SettingsRow branch. The casts hold only while each
        // slot was filled by the matching constructor.
        when (variant) {
            // Both branches force the lowest bit of changed on before updateChangedFlags and pass
            // changed1 unmodified.
            0 ->
                ActionPill(
                    icon,
                    label,
                    highlighted,
                    narrow as Flourish,
                    capped as RoundedCornerShape,
                    labelFallback,
                    showRow,
                    onClick,
                    composer,
                    AnchoredGroupPath.updateChangedFlags(changed or 1),
                    changed1,
                )
            else ->
                SettingsRow(
                    icon,
                    label,
                    labelFallback,
                    highlighted,
                    narrow as ((ComposerImpl, Int) -> Unit)?,
                    onClick,
                    showRow,
                    capped as ComposableLambdaImpl,
                    composer,
                    AnchoredGroupPath.updateChangedFlags(changed or 1),
                    changed1,
                )
        }
    }
}
