package com.valrenix

import androidx.compose.ui.graphics.ReusableGraphicsLayerScope

/**
 * Behaviour depends on variant. 0 marks the dock attached, 1 hides the layer while the dock covers
 * the mini art, and any other value builds the dispose result.
 */
class PlayerUiSyntheticLambda1(private val dock: PlayerDock, private val variant: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (variant) {
            0 -> {
                // layout callback: the dock counts as attached once it has an offset
                if (dock.offset() != null) {
                    dock.attached = true
                }
                return Unit
            }
            1 -> {
                // Variant 1 must be given a ReusableGraphicsLayerScope. Any other value throws
                // ClassCastException.
                val scope = value as ReusableGraphicsLayerScope
                scope.alpha = if (dock.coversMiniArt) 0f else 1f
                return Unit
            }
            else -> {
                // disposable effect bound to the dock
                return YunoAppDisposeResult(dock, 17)
            }
        }
    }
}
