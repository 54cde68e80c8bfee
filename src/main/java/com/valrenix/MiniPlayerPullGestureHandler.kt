/*
 * Turns touch drags on the mini player into one of two motions. After touch slop, each gesture is
 * classed as an upward pull or a downward drop, or dropped entirely. A pull is fed to the current
 * PlayerSheetMotion and drives a rubber-band lift. A drop drives the drop offset and may call the
 * dismiss callback on release. Drop and lift are written during the drag and then by a settle
 * animation launched in launchScope. That job is kept in settle[0], so the next gesture cancels it
 * before writing the same state.
 */
package com.valrenix

import androidx.compose.animation.core.animate
import androidx.compose.animation.core.spring
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.drag
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.input.pointer.util.VelocityTracker
import androidx.compose.ui.input.pointer.util.addPointerInputChange
import androidx.compose.ui.unit.Velocity
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class MiniPlayerPullGestureHandler(
    private val currentDismiss: MutableState<(() -> Unit)?>,
    private val currentPull: MutableState<PlayerSheetMotion?>,
    private val pinMini: State<Boolean>,
    private val launchScope: CoroutineScope,
    private val settle: Array<Job?>,
    private val drop: MutableFloatState,
    private val lift: MutableFloatState,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Dp tunables in pixels for this device.
        val liftEasePx = PULL_LIFT_EASE.toPx()
        val dismissPx = DISMISS_DISTANCE.toPx()
        val maxFling = viewConfiguration.maximumFlingVelocity
        awaitEachGesture {
            val down = awaitFirstDown(requireUnconsumed = false)
            // Wait for touch slop and pick the direction: a mostly upward move
            // pulls the full player, a mostly downward move drops the mini player.
            var dragStart: PointerInputChange? = null
            var watchingPull = false
            while (dragStart == null) {
                val event = awaitPointerEvent(PointerEventPass.Main)
                val change = event.changes.firstOrNull { it.id == down.id }
                // The gesture is abandoned if the pointer is lifted, missing from the event, or
                // already consumed by another handler.
                if (change == null || !change.pressed || change.isConsumed) return@awaitEachGesture
                val total = change.position - down.position
                if (total.getDistance() >= viewConfiguration.touchSlop) {
                    // The move must lie within the 1.5 ratio of the vertical axis. A slop vector
                    // of (10, -20) passes, since 10 < 30, and counts as a pull. A vector of (25,
                    // -15) fails, since 25 is not below 22.5, and gets neither direction.
                    watchingPull = total.y < 0f && abs(total.x) < -total.y * 1.5f
                    val watchingDismiss = total.y > 0f && abs(total.x) < total.y * 1.5f
                    if (!watchingPull && !watchingDismiss) return@awaitEachGesture
                    // A downward gesture is only claimed when a dismiss callback exists and the
                    // mini player is not pinned.
                    if (watchingDismiss && (currentDismiss.value == null || pinMini.value)) return@awaitEachGesture
                    if (watchingPull && currentPull.value == null) return@awaitEachGesture
                    // Consuming the slop-crossing change claims the gesture, so other handlers
                    // that check consumption see it as taken.
                    change.consume()
                    dragStart = change
                }
            }
            val start = dragStart ?: return@awaitEachGesture
            // A new gesture takes over from any running settle animation.
            settle[0]?.cancel()
            val tracker = VelocityTracker()
            // Seeding the tracker with the down and slop events lets the release velocity include
            // the motion made before dragging began.
            tracker.addPointerInputChange(down)
            tracker.addPointerInputChange(start)
            var velocity = 0f

            if (watchingPull) {
                val motion = currentPull.value ?: return@awaitEachGesture
                // The slop distance is passed on first, so the sheet does not lag behind the
                // finger by that amount.
                motion.drag(start.position.y - down.position.y)
                var pulled = 0f
                val completed = drag(down.id) { change ->
                    tracker.addPointerInputChange(change)
                    val dy = change.positionChange().y
                    motion.drag(dy)
                    pulled += dy
                    // Rubber-band lift that approaches liftEasePx.
                    val up = (-pulled).coerceAtLeast(0f)
                    // The lift grows toward liftEasePx but never reaches it. With liftEasePx =
                    // 200, a pull of 200 gives 100 and a pull of 600 gives 150. Net downward
                    // movement gives 0.
                    lift.floatValue = liftEasePx * up / (up + liftEasePx)
                    change.consume()
                }
                // If drag returns false, the pointer was cancelled or consumed elsewhere. The
                // velocity then stays 0 and the release is treated as still.
                if (completed) {
                    // The maximum-value bound leaves calculateVelocity effectively unclamped, so
                    // the result is then limited to the device's maximum fling speed.
                    velocity = tracker.calculateVelocity(Velocity(Float.MAX_VALUE, Float.MAX_VALUE)).y
                        .coerceIn(-maxFling, maxFling)
                }
                motion.release(velocity)
                val from = lift.floatValue
                settle[0] = launchScope.launch {
                    animate(from, 0f, animationSpec = spring(0.65f, 400f)) { v, _ -> lift.floatValue = v }
                }
            } else {
                // The drop is clamped at 0 here and on every move, so the offset never goes above
                // the resting position.
                var pulled = (start.position.y - down.position.y).coerceAtLeast(0f)
                drop.floatValue = pulled
                val completed = drag(down.id) { change ->
                    tracker.addPointerInputChange(change)
                    pulled = (pulled + change.positionChange().y).coerceAtLeast(0f)
                    drop.floatValue = pulled
                    change.consume()
                }
                if (completed) {
                    velocity = tracker.calculateVelocity(Velocity(Float.MAX_VALUE, Float.MAX_VALUE)).y
                        .coerceIn(-maxFling, maxFling)
                }
                // Dismiss on a far enough pull or a fast downward fling.
                val dismiss = completed && (pulled >= dismissPx || velocity >= 1400f)
                val from = drop.floatValue
                // The callback is read at release, so the launched animation calls the one current
                // when the finger lifted.
                val action = currentDismiss.value
                settle[0] = launchScope.launch {
                    if (dismiss && action != null) {
                        // Carry the mini player on by the dismiss distance, then close it.
                        animate(from, from + dismissPx, animationSpec = spring(0.9f, 1500f)) { v, _ ->
                            drop.floatValue = v
                        }
                        action()
                        // The offset is reset after the callback, so the player is back at its
                        // resting position if it shows again.
                        drop.floatValue = 0f
                    } else {
                        animate(from, 0f, animationSpec = spring(0.65f, 400f)) { v, _ -> drop.floatValue = v }
                    }
                }
            }
        }
    }
}
