/*
 * Plays a light step tick for a view, choosing between a composed low-tick vibration and the
 * view's built-in haptic feedback. The vibrator is looked up once, through the service that fits
 * the API level, and support for the primitives is checked once on API 30 and up. Calls to tick
 * share the lastAt timestamp, so ticks closer together than 22 ms are dropped.
 */
package com.valrenix

import android.os.Build
import android.os.SystemClock
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.View

class SpeedHaptics(internal val view: View) {
    /**
     * Uptime in milliseconds of the last tick that passed the rate limit; 0 lets the first call
     * through.
     */
    var lastAt = 0L

    internal val vibrator =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            view.context.getSystemService(VibratorManager::class.java)?.defaultVibrator
        } else {
            @Suppress("DEPRECATION") view.context.getSystemService(Vibrator::class.java)
        }

    // True when the device can play all the composed primitives used for feedback.
    internal val primitives =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
            vibrator != null &&
            vibrator.hasVibrator() &&
            vibrator.areAllPrimitivesSupported(
                VibrationEffect.Composition.PRIMITIVE_LOW_TICK,
                VibrationEffect.Composition.PRIMITIVE_TICK,
                VibrationEffect.Composition.PRIMITIVE_CLICK
            )

    internal val oneStep = PlaybackSpeed.step(1f)

    /** One plain step tick, played and rate-limited as the ruler's plain steps are. */
    fun tick() {
        val now = SystemClock.uptimeMillis()
        // With lastAt 100, a call at 110 returns early, while a call at 122 plays. lastAt is set
        // even when the vibrator is null.
        if (now - lastAt < 22L) return
        lastAt = now
        if (primitives && Build.VERSION.SDK_INT >= 30) {
            vibrator?.vibrate(VibrationEffect.startComposition().addPrimitive(VibrationEffect.Composition.PRIMITIVE_LOW_TICK, 0.45f).compose())
        } else {
            // SEGMENT_FREQUENT_TICK from API 34, CLOCK_TICK before.
            view.performHapticFeedback(if (Build.VERSION.SDK_INT >= 34) 27 else 4)
        }
    }

    enum class Kind {
        Step,
        Quarter,
        One,
        End
    }
}
