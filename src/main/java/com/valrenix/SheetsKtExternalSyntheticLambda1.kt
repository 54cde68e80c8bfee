/*
 * Reads the Animatable's value as a Float on each call; classId picks whether it is returned as
 * is, clamped to 0..1, divided by 1100 then clamped and passed through ThumbEasing, or passed
 * through PlaybackSpeed.step.
 */
package com.valrenix

import androidx.compose.animation.core.Animatable

class SheetsKtExternalSyntheticLambda1(
    val classId: Int,
    val animatable: Animatable<*, *>
) : () -> Any {
    override fun invoke(): Any {
        return when (classId) {
            0 -> (animatable.value as Number).toFloat()
            1 -> (animatable.value as Number).toFloat().coerceIn(0.0f, 1.0f)
            2 -> (animatable.value as Number).toFloat()
            3 -> (animatable.value as Number).toFloat()
            4 -> {
                // A value of 550 gives 0.5 before easing, and 1100 or more clamps to 1.
                val progress =
                    ((animatable.value as Number).toFloat() / 1100).coerceIn(0.0f, 1.0f)
                ThumbEasing.transform(progress)
            }
            5 -> (animatable.value as Number).toFloat()
            else -> PlaybackSpeed.step((animatable.value as Number).toFloat())
        }
    }
}
