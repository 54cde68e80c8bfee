package com.valrenix.backdrop.backdrops

import androidx.compose.ui.node.ModifierNodeElement
import androidx.compose.ui.node.invalidateDraw

/**
 * Modifier element that attaches a [LayerBackdropNode] for the provided
 * [LayerBackdrop].
 *
 * @param backdrop The [LayerBackdrop] used by the node.
 */
internal class LayerBackdropElement(
    val backdrop: LayerBackdrop,
) : ModifierNodeElement<LayerBackdropNode>() {
    override fun create(): LayerBackdropNode = LayerBackdropNode(backdrop)

    /**
     * Equality depends only on the backdrop, so a new element with the same backdrop updates the
     * existing node instead of recreating it.
     */
    override fun equals(other: Any?): Boolean = (other as? LayerBackdropElement)?.backdrop == backdrop

    override fun hashCode(): Int = backdrop.hashCode()

    override fun update(node: LayerBackdropNode) {
        if (node.backdrop != backdrop) {
            // Clears the old backdrop's source position so it stops drawing against a layout it no
            // longer belongs to.
            node.backdrop.setLayerCoordinates(null)
            node.backdrop = backdrop
        }
        // Trigger a redraw
        node.invalidateDraw()
    }
}
