package com.valrenix.backdrop.shadow;

import androidx.compose.ui.graphics.AndroidPaint;
import androidx.compose.ui.graphics.ColorKt;

public abstract class ShadowModifierKt {
    /**
     * One shared paint instance, built once when the class loads.
     */
    public static final AndroidPaint ShadowMaskPaint;

    static {
        AndroidPaint paint = ColorKt.Paint();
        paint.setBlendMode_s9anfk8(0);
        ShadowMaskPaint = paint;
    }
}
