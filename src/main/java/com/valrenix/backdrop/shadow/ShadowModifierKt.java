package com.valrenix.backdrop.shadow;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import androidx.compose.ui.graphics.AndroidPaint;

public abstract class ShadowModifierKt {
    /**
     * One shared paint instance, built once when the class loads.
     */
    public static final AndroidPaint ShadowMaskPaint;

    static {
        AndroidPaint paint = new AndroidPaint();
        // Blend mode Clear (0): whatever it draws is cut out of the layer.
        paint.asFrameworkPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        ShadowMaskPaint = paint;
    }
}
