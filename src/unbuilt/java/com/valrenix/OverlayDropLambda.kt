/*
 * Re-runs VideoViewKt.OverlayDrop with every argument captured at construction, using the composer
 * handed in at recomposition. The flags parameter of invoke is never read.
 */
package com.valrenix

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.geometry.Rect

/**
 * Recomposition entry that calls OverlayDrop again with the captured arguments.
 */
class OverlayDropLambda(
    private val visible: Boolean,
    private val dx: Float,
    private val rect: Rect,
    private val dy: Float,
    private val label: String,
    private val onClick: () -> Unit,
    private val onClose: () -> Unit,
    private val content: ComposableLambdaImpl,
    private val changed: Int,
) : (Composer, Int) -> kotlin.Unit {
    override fun invoke(
        composer: Composer,
        flags: Int
    ) {
        // The captured changed mask, with its lowest bit set, goes through updateChangedFlags
        // before it is passed on.
        VideoViewKt.OverlayDrop(visible, dx, rect, dy, label, onClick, onClose, content, composer, androidx.compose.runtime.AnchoredGroupPath.updateChangedFlags(changed or 1))
    }
}
