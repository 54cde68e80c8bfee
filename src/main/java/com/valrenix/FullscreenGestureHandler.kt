package com.valrenix

import android.media.AudioManager
import android.provider.Settings

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.awaitVerticalTouchSlopOrCancellation
import androidx.compose.foundation.gestures.verticalDrag
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.input.pointer.util.VelocityTracker

/**
 * Vertical drags starting in the left band adjust brightness, in the right band volume.
 * Any other vertical drag reports its downward pull through [onPull]; a long or fast
 * pull calls [onSwipeDown].
 */
fun Modifier.fullscreenGestures(
    sliders: FullscreenSliders,
    onPull: (Float) -> Unit,
    onSwipeDown: () -> Unit,
): Modifier = pointerInput(sliders) {
    awaitEachGesture {
        // Accepts the down even if a child already consumed it.
        val down = awaitFirstDown(requireUnconsumed = false)
        // Touches starting close to the top or bottom edge are left alone
        val inset = EdgeGuard.toPx()
        if (down.position.y < inset) return@awaitEachGesture
        if (down.position.y > size.height - inset) return@awaitEachGesture
        // Position as a fraction of width: the left 35% is brightness, the right 35% is volume,
        // and the middle pulls.
        val x = down.position.x / size.width
        val band = when {
            x < 0.35f -> FullscreenSliders.Kind.Brightness
            x > 0.65f -> FullscreenSliders.Kind.Volume
            else -> null
        }
        // Collects the movement past touch slop so it is applied once the drag is recognised
        // instead of being lost.
        var accum = 0f
        val slop = awaitVerticalTouchSlopOrCancellation(down.id) { change, over ->
            change.consume()
            accum += over
        } ?: return@awaitEachGesture
        // A drag over 40% of the height moves the level by 1.0. The 1 px minimum keeps a zero
        // height from dividing by zero.
        val range = (size.height * 0.4f).coerceAtLeast(1f)

        val audio = sliders.audio
        // A volume band with no AudioManager, or with fixed volume, falls through to pull
        // handling.
        if (band != null && (band != FullscreenSliders.Kind.Volume || audio != null && !audio.isVolumeFixed)) {
            sliders.level = if (band == FullscreenSliders.Kind.Brightness) {
                // A negative window brightness means no override, so the system setting is read
                // instead. It maps 1..255 to 0..1, and an unreadable setting uses 128, or 0.5
                // before conversion.
                sliders.window?.attributes?.screenBrightness?.takeIf { it >= 0f }?.toSlider()
                    ?: ((runCatching {
                        Settings.System.getInt(sliders.activity?.contentResolver, Settings.System.SCREEN_BRIGHTNESS)
                    }.getOrDefault(128) - 1) / 254f)
                        .coerceIn(0f, 1f).toSlider()
            } else {
                audio!!.getStreamVolume(AudioManager.STREAM_MUSIC).toFloat() / sliders.maxVolume
            }
            sliders.active = band
            sliders.shown = band
            sliders.touchedAt = System.nanoTime()
            // Negated because screen y grows downward and dragging up should raise the level.
            sliders.move(-accum / range)
            // The finally block runs end() also when the gesture is cancelled.
            try {
                verticalDrag(slop.id) { c ->
                    if (c.positionChange() != Offset.Zero) {
                        c.consume()
                        sliders.move(-c.positionChange().y / range)
                    }
                }
            } finally {
                sliders.end()
            }
            return@awaitEachGesture
        }

        val tracker = VelocityTracker().apply { addPosition(slop.uptimeMillis, slop.position) }
        // Pull never drops below zero, so an upward drag reports 0.
        var pull = accum.coerceAtLeast(0f)
        onPull(pull)
        val ended = verticalDrag(slop.id) { c ->
            if (c.positionChange() != Offset.Zero) {
                c.consume()
                tracker.addPosition(c.uptimeMillis, c.position)
                pull = (pull + c.positionChange().y).coerceAtLeast(0f)
                onPull(pull)
            }
        }
        // Reset after the drag, whether it ended by lift or by cancellation.
        onPull(0f)
        // verticalDrag returns false on cancel. Only a lifted drag that pulled over 120 px or
        // moved down faster than 1400 px/s calls onSwipeDown.
        if (ended && (pull > 120f || tracker.calculateVelocity().y > 1400f)) onSwipeDown()
    }
}
