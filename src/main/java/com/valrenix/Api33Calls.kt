/*
 * Wraps Android 13 (API 33) calls; lint's API check is suppressed here, so callers must check the
 * SDK level. Shaders are created, given uniforms, then turned into a render effect.
 */
package com.valrenix

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.RenderEffect
import android.graphics.RuntimeShader
import android.os.VibrationAttributes

@SuppressLint("NewApi")
object Api33Calls {
    fun setColorUniform(shader: RuntimeShader, color: Int) {
        // The uniform name must match one declared in the shader source.
        shader.setColorUniform("color", color)
    }

    fun setCornerRadii(shader: RuntimeShader, radii: FloatArray) {
        shader.setFloatUniform("cornerRadii", radii)
    }

    fun createRuntimeShader(source: String): RuntimeShader {
        return RuntimeShader(source)
    }

    fun createEffect(shader: RuntimeShader): RenderEffect {
        // "content" names the shader input that receives the rendered content being drawn.
        return RenderEffect.createRuntimeShaderEffect(shader, "content")
    }

    fun createVibrationAttributes(): VibrationAttributes {
        return VibrationAttributes.createForUsage(VibrationAttributes.USAGE_TOUCH)
    }

    fun getIntentExtra(intent: Intent): Intent? {
        // Returns null when the extra is missing or is not an Intent.
        return intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)
    }

}
