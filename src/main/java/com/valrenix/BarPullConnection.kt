package com.valrenix

import android.view.View
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.math.max

/**
 * Pull-to-refresh on a bar: dragging past the end of the content pulls the bar out with
 * growing resistance, and releasing it past the trigger point starts a refresh.
 */
class BarPullConnection(
    private val state: BarPullRefreshState,
    private val scope: CoroutineScope,
    private val view: View,
    private val enabled: () -> Boolean,
    private val reduced: () -> Boolean,
    private val reloading: () -> Boolean,
    private val onRefresh: () -> Unit,
) : NestedScrollConnection {

    private var settle: Job? = null
    private var crossed = false

    /**
     * Set while a pull overlaps a reload, so releasing that pull does not start
     * another refresh.
     */
    private var heldThroughReload = false

    /**
     * An upward drag first retracts the bar, never past zero. At offset 40 a drag of -60 takes -40
     * and passes the remaining -20 on.
     */
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        if (source != NestedScrollSource.Drag || available.y >= 0f) return Offset.Zero
        val s = state
        if (s.offsetPx <= 0f) return Offset.Zero
        settle?.cancel()
        val take = max(available.y, -s.offsetPx)
        s.offsetPx += take
        if (!s.atSizeLimit()) crossed = false
        // The reload hold ends only once the bar is fully retracted and no reload is running.
        if (s.offsetPx <= 0f && !reloading()) heldThroughReload = false
        return Offset(0f, take)
    }

    override fun onPostScroll(
        consumed: Offset,
        available: Offset,
        source: NestedScrollSource,
    ): Offset {
        // This runs only on drag left over after the content has scrolled to its end.
        if (source != NestedScrollSource.Drag || available.y <= 0f || !enabled()) return Offset.Zero
        val s = state
        if (s.offsetPx <= 0.5f && !reloading()) heldThroughReload = false
        // Any pull seen during a reload blocks the release from refreshing again, even after the
        // reload ends.
        if (reloading()) heldThroughReload = true
        if (!s.atSizeLimit()) crossed = false
        settle?.cancel()
        val threshold = s.thresholdPx
        val arm = threshold * ARM_FRACTION
        val limit = threshold * MAX_PULL_FRACTION
        // Resistance depends on how far the bar is already out.
        val rate = when {
            s.offsetPx >= arm -> ARM_RATE
            s.offsetPx < threshold -> TRACK_RATE
            else -> SLACK_RATE
        }
        val remainingRoom = (limit - s.offsetPx).coerceAtLeast(0f)
        val delta = available.y * rate
        val current = s.offsetPx
        val next = when {
            // Once the bar is at the limit, room is 0 and further drag leaves it there.
            remainingRoom > 0f && delta >= remainingRoom -> limit
            delta > remainingRoom -> current + remainingRoom
            else -> current + delta
        }
        // A step that would reach the trigger point stops exactly on it.
        s.offsetPx = if (
            current < arm && delta >= arm - current && next < arm
        ) {
            arm
        } else {
            next
        }
        // Crossing the trigger point clicks once per pull.
        if (!crossed && current < arm && s.offsetPx >= arm) {
            crossed = true
            pullClick(view)
        }
        // The whole leftover drag is consumed, so nothing else scrolls while pulling.
        return Offset(0f, available.y)
    }

    override suspend fun onPreFling(available: Velocity): Velocity {
        val s = state
        if (s.offsetPx <= 0f) return Velocity.Zero
        val trigger = s.atSizeLimit() && !reloading() && !heldThroughReload
        crossed = false
        settle?.cancel()
        // The refresh is requested before the spring-back starts, not after it settles.
        settle = scope.launch {
            if (trigger) onRefresh()
            // Spring back, or jump back when motion is reduced.
            val from = s.offsetPx
            if (reduced() || from <= 0.5f) {
                s.offsetPx = 0f
            } else {
                Animatable(from, 0.01f)
                    .animateTo(
                        0f,
                        spring(dampingRatio = 0.86f, stiffness = 420f),
                    ) { s.offsetPx = value }
            }
            if (!reloading()) heldThroughReload = false
        }
        // Consuming the full velocity keeps the content from flinging while the bar retracts.
        return Velocity(0f, available.y)
    }

    companion object {
        private const val SLACK_RATE = 0.28f
        private const val TRACK_RATE = 0.66f
        private const val ARM_RATE = 0.20f
        private const val ARM_FRACTION = 1.22f
        private const val MAX_PULL_FRACTION = 1.6700001f
    }
}
