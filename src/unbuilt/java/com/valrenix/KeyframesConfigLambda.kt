/*
 * Configures a keyframes spec for an enter/exit transition segment, always with a 150 ms duration.
 * When the segment's target state is Visible, it also adds two keyframes through atFraction, and
 * the first of them uses FastOutSlowInEasing. For any other target state, only the duration is
 * set.
 */
package com.valrenix

import androidx.compose.animation.EnterExitState
import androidx.compose.animation.core.EasingKt
import androidx.compose.animation.core.KeyframesSpec.KeyframesSpecConfig
import androidx.compose.animation.core.Transition.Segment

import kotlin.Unit

class KeyframesConfigLambda(
    private val segment: Segment<EnterExitState>,
    private val fraction: Float,
    private val kind: Int
) : Function1<KeyframesSpecConfig<Any?>, Unit> {
    override fun invoke(p1: KeyframesSpecConfig<Any?>): Unit {
        when (kind) {
            0 -> {
                // The duration is in milliseconds, and keyframe fractions scale against it, so a
                // fraction of 0.5 falls at 75 ms.
                p1.durationMillis = 150
                if (segment.targetState == EnterExitState.Visible) {
                    p1.atFraction(fraction, 0.5f).easing = EasingKt.FastOutSlowInEasing
                    p1.atFraction(0f, 0.8f)
                }
            }
            else -> {
                p1.durationMillis = 150
                if (segment.targetState == EnterExitState.Visible) {
                    p1.atFraction(fraction, 0.5f).easing = EasingKt.FastOutSlowInEasing
                    p1.atFraction(0f, 0.8f)
                }
            }
        }
    }
}
