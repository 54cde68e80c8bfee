package com.valrenix.backdrop.effects

import android.graphics.RenderEffect
import android.os.Build
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.ui.graphics.asComposeRenderEffect
import com.valrenix.backdrop.DrawBackdropNodeEffectScope

/**
 * Bends the backdrop like the rim of a glass lens: within [refractionHeight] of the shape's edge,
 * each pixel is taken from up to [refractionAmount] further in, most at the edge itself. Needs
 * RuntimeShader (API 33); older versions skip it.
 */
public fun DrawBackdropNodeEffectScope.lens(refractionHeight: Float, refractionAmount: Float) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
    if (refractionHeight <= 0f || refractionAmount == 0f) return
    if (size.width < 1f || size.height < 1f) return

    val cornerRadius = (shape as? CornerBasedShape)?.topStart?.toPx(size, this)
        ?: 0f
    val shader = obtainRuntimeShader("Lens", LensShader).shader
    shader.setFloatUniform("origin", padding, padding)
    shader.setFloatUniform("size", size.width, size.height)
    shader.setFloatUniform("radius", cornerRadius.coerceAtMost(size.minDimension / 2f))
    shader.setFloatUniform("height", refractionHeight)
    shader.setFloatUniform("amount", refractionAmount)

    val lensEffect = RenderEffect.createRuntimeShaderEffect(shader, "content")
    val currentEffect = renderEffect
    // The lens bends what the earlier effects made.
    renderEffect = if (currentEffect != null) {
        RenderEffect.createChainEffect(lensEffect, currentEffect.asAndroidRenderEffect())
    } else {
        lensEffect
    }.asComposeRenderEffect()
}

/** Distance to a rounded rectangle's edge, negative inside; samples move inward along it. */
private const val LensShader = """
uniform shader content;
uniform float2 origin;
uniform float2 size;
uniform float radius;
uniform float height;
uniform float amount;

float roundRectDistance(float2 p, float2 halfSize, float r) {
    float2 q = abs(p) - halfSize + r;
    return min(max(q.x, q.y), 0.0) + length(max(q, 0.0)) - r;
}

half4 main(float2 coord) {
    float2 halfSize = size * 0.5;
    float2 p = coord - origin - halfSize;
    float depth = -roundRectDistance(p, halfSize, radius);
    if (depth < 0.0 || depth >= height) {
        return content.eval(coord);
    }
    float e = 0.5;
    float2 normal = float2(
        roundRectDistance(p + float2(e, 0.0), halfSize, radius) - roundRectDistance(p - float2(e, 0.0), halfSize, radius),
        roundRectDistance(p + float2(0.0, e), halfSize, radius) - roundRectDistance(p - float2(0.0, e), halfSize, radius));
    float len = length(normal);
    if (len > 0.0) {
        normal /= len;
    }
    float t = 1.0 - depth / height;
    return content.eval(coord - normal * amount * t * t);
}
"""
