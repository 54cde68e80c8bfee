/*
 * Turns a stream of ruler step indices into haptic ticks and speed previews. Each new step is
 * stored in the shared IntRef. While the user drives the ruler, the step is classified and
 * rate-limited. It is then played either as a vibration composition or as view haptic feedback,
 * chosen by SDK level, and finally previewed on PlayerState.
 */
package com.valrenix

import android.os.Build
import android.os.SystemClock
import android.os.VibrationAttributes
import android.os.VibrationEffect
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/** Shared collector; [variant] selects which of the merged collectors runs. */
internal class SpeedPanelCollector(
    private val last: Any?,
    private val haptics: Any?,
    private val state: Any?,
    private val drivingDelegate: Any?,
    private val variant: Int
) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    when (variant) {
      0 -> {
        val stepNow = (value as Number).toInt()
        val last = last as Ref.IntRef
        // Repeated steps are ignored. The IntRef is updated even when the ruler is not being
        // driven, so taking over later does not replay a step that was already shown.
        if (stepNow != last.element) {
          last.element = stepNow
          if ((drivingDelegate as MutableState<Boolean>).value) {
            val haptics = haptics as SpeedHaptics
            // Ends take priority over the one-step mark, which takes priority over multiples of
            // five. For example, step 10, if it is neither an end nor the one step, is Quarter.
            val kind =
                if (stepNow == 0 || stepNow == PlaybackSpeed.LAST_STEP) SpeedHaptics.Kind.End
                else if (stepNow == haptics.oneStep) SpeedHaptics.Kind.One
                else if (stepNow % 5 == 0) SpeedHaptics.Kind.Quarter
                else SpeedHaptics.Kind.Step
            val now = SystemClock.uptimeMillis()
            // Plain steps are rate-limited; marked steps always fire
            if (kind != SpeedHaptics.Kind.Step || now - haptics.lastAt >= 22L) {
              haptics.lastAt = now
              // Composition primitives need API 30 and the primitives flag in SpeedHaptics;
              // otherwise the view's haptic feedback is used.
              if (haptics.primitives && Build.VERSION.SDK_INT >= 30) {
                val (primitive, scale) =
                    when (kind.ordinal) {
                      0 -> 8 to 0.45f
                      1 -> 7 to 0.55f
                      2 -> 1 to 0.6f
                      3 -> 1 to 0.9f
                      else -> throw NoWhenBranchMatchedException()
                    }
                val effect =
                    VibrationEffect.startComposition().addPrimitive(primitive, scale).compose()
                val vibrator = haptics.vibrator
                if (vibrator != null) {
                  // Usage attributes are passed only on API 33 and above.
                  if (Build.VERSION.SDK_INT >= 33) {
                    vibrator.vibrate(
                        effect, VibrationAttributes.createForUsage(VibrationAttributes.USAGE_TOUCH))
                  } else {
                    vibrator.vibrate(effect)
                  }
                }
              } else {
                val feedback =
                    if (Build.VERSION.SDK_INT >= 34) {
                      when (kind.ordinal) {
                        0 -> 27
                        1, 2 -> 26
                        3 -> 23
                        else -> throw NoWhenBranchMatchedException()
                      }
                    } else if (kind == SpeedHaptics.Kind.End) 6 else 4
                haptics.view.performHapticFeedback(feedback)
              }
            }
            (state as PlayerState).previewSpeed(PlaybackSpeed.atStep(stepNow))
          }
        }
      }
      // Variants 1 to 3 were library collectors R8 merged in here (the debug indication's
      // interaction counts, the legacy text field's input session, transformLatest); they are not
      // the app's and are left out.
    }
  }
}
