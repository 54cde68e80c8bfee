package com.valrenix.floatingtabbar

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Folds the floating tab bar into its inline form as content scrolls, per [behavior]: scrolling
 * past [thresholdPx] in that direction folds it, scrolling as far back unfolds it.
 */
class FloatingTabBarScrollConnection(
    private val behavior: FloatingTabBarInlineBehavior,
    private val thresholdPx: Float,
) : NestedScrollConnection {
    /** Whether the bar shows its inline form; the bar animates between the two. */
    var isInline by mutableStateOf(false)
        private set

    /** Runs before each change of [isInline]. */
    var onBeforeToggle: (() -> Unit)? = null

    // Scroll travelled since the last toggle (or sync), positive towards the content's end.
    private var travelled = 0f

    fun changeInline(inline: Boolean) {
        travelled = 0f
        if (inline == isInline) return
        onBeforeToggle?.invoke()
        isInline = inline
    }

    /**
     * Called by the root after each composition. [isInline] is snapshot state the bar reads
     * directly, so there is nothing to hand over; scroll travelled so far is kept.
     */
    fun sync() = Unit

    /** Back to the expanded bar. */
    fun reset() = changeInline(false)

    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset {
        if (behavior == FloatingTabBarInlineBehavior.Never || consumed.y == 0f) return Offset.Zero
        // Content moving up (consumed.y < 0) means the user scrolls towards the end.
        val delta = -consumed.y
        // A change of direction starts counting again.
        travelled = if (travelled != 0f && (travelled > 0f) != (delta > 0f)) delta else travelled + delta
        val towardsInline = if (behavior == FloatingTabBarInlineBehavior.OnScrollDown) travelled else -travelled
        if (towardsInline > thresholdPx) changeInline(true)
        else if (towardsInline < -thresholdPx) changeInline(false)
        return Offset.Zero
    }
}

@Composable
fun rememberFloatingTabBarScrollConnection(
    behavior: FloatingTabBarInlineBehavior = FloatingTabBarInlineBehavior.OnScrollDown,
    threshold: Dp = 48.dp,
): FloatingTabBarScrollConnection {
    val px = with(LocalDensity.current) { threshold.toPx() }
    return remember(behavior, px) { FloatingTabBarScrollConnection(behavior, px) }
}
