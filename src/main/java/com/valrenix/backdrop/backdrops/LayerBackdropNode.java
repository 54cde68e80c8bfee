/*
 * Modifier node that records its drawn content into the graphics layer owned by a shared
 * LayerBackdrop. Position callbacks publish attached coordinates to the backdrop and remember
 * them, so onDetach clears the backdrop's coordinates only while they are still this node's.
 * Drawing records the content through recordLayer, then draws the backdrop's layer.
 */
package com.valrenix.backdrop.backdrops;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.graphics.layer.GraphicsLayer;
import androidx.compose.ui.graphics.layer.GraphicsLayerKt;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.node.DrawModifierNode;
import androidx.compose.ui.node.GlobalPositionAwareModifierNode;

import com.valrenix.LiveLambda2;
import com.valrenix.backdrop.internal.LayerRecorderKt;

public final class LayerBackdropNode extends Modifier.Node implements DrawModifierNode, GlobalPositionAwareModifierNode {
    public LayerBackdrop backdrop;

    public LayoutCoordinates recordedCoordinates;

    public LayerBackdropNode(LayerBackdrop backdrop) {
        this.backdrop = backdrop;
    }

    @Override
    public final void onGloballyPositioned(LayoutCoordinates coordinates) {
        // Detached coordinates are ignored, which leaves the earlier recorded coordinates in
        // place.
        if (!coordinates.isAttached()) {
            return;
        }

        recordedCoordinates = coordinates;
        backdrop.setLayerCoordinates(coordinates);
    }

    @Override
    public final void onDetach() {
        // Unset if this was the assigned layer
        if (backdrop.getLayerCoordinates() == recordedCoordinates) {
            backdrop.setLayerCoordinates(null);
        }
        recordedCoordinates = null;
    }

    @Override
    public final void draw(ContentDrawScope contentDrawScope) {
        // Below one pixel in either dimension there is nothing to record; just draw the content.
        if (LayerRecorderKt.isBelowOnePixel(contentDrawScope)) {
            contentDrawScope.drawContent();
            return;
        }

        LiveLambda2 recordBlock = new LiveLambda2(this, contentDrawScope, 26);

        GraphicsLayer layer = backdrop.getGraphicsLayer();
        // Record the content into the backdrop layer, then draw that layer.
        LayerRecorderKt.recordLayer(contentDrawScope, layer, recordBlock);

        // Reads the layer from the backdrop again instead of reusing the local, so it draws
        // whatever layer the backdrop holds after recording.
        GraphicsLayerKt.drawLayer(contentDrawScope, backdrop.getGraphicsLayer());
    }
}
