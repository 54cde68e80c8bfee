package com.valrenix.backdrop.backdrops;

import androidx.compose.ui.Modifier$Node;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.graphics.layer.GraphicsLayer;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.node.DrawModifierNode;
import androidx.compose.ui.node.GlobalPositionAwareModifierNode;
import androidx.compose.ui.node.LayoutNodeDrawScope;
import androidx.compose.ui.node.NodeCoordinator;
import androidx.compose.ui.unit.IntSizeKt;

import com.google.android.gms.internal.mlkit_common.zznv;
import com.valrenix.LiveKt$$ExternalSyntheticLambda2;
import com.valrenix.backdrop.internal.LayerRecorderKt;

public final class LayerBackdropNode extends Modifier$Node implements DrawModifierNode, GlobalPositionAwareModifierNode {
    public LayerBackdrop backdrop;

    public NodeCoordinator recordedCoordinates;

    @Override
    public final void onGloballyPositioned(NodeCoordinator nodeCoordinator) {
        // Callbacks are ignored while the tail is detached, so a detached coordinator never
        // reaches the backdrop.
        if (!nodeCoordinator.getTail().isAttached) {
            return;
        }

        // This is remembered so onDetach clears the backdrop's coordinates only if this node set
        // them.
        recordedCoordinates = nodeCoordinator;
        backdrop.setLayerCoordinates$app_release(nodeCoordinator);
    }

    @Override
    public final void onDetach() {
        // Unset if this was the assigned layer
        if ((LayoutCoordinates) backdrop.layerCoordinates$delegate.getValue() == recordedCoordinates) {
            backdrop.setLayerCoordinates$app_release(null);
        }
        // This is always cleared, so a later detach cannot match a stale coordinator.
        recordedCoordinates = null;
    }

    @Override
    public final void draw(LayoutNodeDrawScope layoutNodeDrawScope) {
        // The size is a packed long: width's float bits are in the high 32 bits and height's in
        // the low 32.
        DrawScope drawScope = layoutNodeDrawScope.canvasDrawScope;
        // Below one pixel in either dimension there is nothing to record; just draw the content.
        if (Float.intBitsToFloat((int) (drawScope.getSize_NH_jbRc() >> 32)) < 1 ||
                Float.intBitsToFloat((int) (drawScope.getSize_NH_jbRc() & 4294967295L)) < 1) {
            layoutNodeDrawScope.drawContent();
            return;
        }

        LiveKt$$ExternalSyntheticLambda2 recordBlock = new LiveKt$$ExternalSyntheticLambda2(this, layoutNodeDrawScope, 26);

        GraphicsLayer layer = backdrop.graphicsLayer;
        // Record the content into the backdrop layer, then draw that layer.
        LayerRecorderKt.recordLayer_TdoYBX4(layoutNodeDrawScope, this, layer, IntSizeKt.toIntSize_uvyYCjk(drawScope.getSize_NH_jbRc()), recordBlock);

        zznv.drawLayer(layoutNodeDrawScope, backdrop.graphicsLayer);
    }
}
