/*
 * Two geometry helpers. One builds four equal corner radii from the draw scope's size; the other
 * estimates a lazy list item's main-axis extent from the currently visible items.
 */
package com.valrenix.backdrop.highlight;

import androidx.compose.foundation.lazy.LazyListMeasureResult;
import androidx.compose.foundation.lazy.LazyListMeasuredItem;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.node.LayoutNodeDrawScope;

import com.valrenix.backdrop.internal.ShapeProvider$shape$1;

import java.util.List;

public abstract class HighlightStyleKt {
    // Fully rounded: every corner gets half of the smaller side.
    public static final float[] _access$getCornerRadii(LayoutNodeDrawScope layoutNodeDrawScope, ShapeProvider$shape$1 shape) {
        // For a 200 x 80 canvas, each of the four entries is 40.
        float radius = Size.getMinDimension_impl(layoutNodeDrawScope.canvasDrawScope.getSize_NH_jbRc()) / 2.0F;
        float[] radii = new float[4];
        for (int i = 0; i < 4; i++) {
            radii[i] = radius;
        }
        return radii;
    }

    public static final int visibleItemsAverageSize(LazyListMeasureResult lazyListMeasureResult) {
        List visibleItemsInfo = lazyListMeasureResult.visibleItemsInfo;
        int i = 0;
        int size = visibleItemsInfo.size();
        for (int i2 = 0; i2 < size; i2++) {
            i += ((LazyListMeasuredItem) visibleItemsInfo.get(i2)).size;
        }
        // Integer average plus spacing: sizes 100, 120 and 131 with spacing 8 give 351 / 3 = 117,
        // then 125. An empty visible list divides by zero and throws ArithmeticException.
        return (i / visibleItemsInfo.size()) + lazyListMeasureResult.mainAxisItemSpacing;
    }
}
