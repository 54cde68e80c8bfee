package com.valrenix.floatingtabbar

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import kotlin.math.roundToInt
import kotlin.ranges.coerceIn

/**
 * The touch lifting off ends the drag: release the drag preview at the nearest tab and select
 * that tab unless it is already current.
 */
internal class ReleaseOnDragEnd(
    private val dragging: Ref.BooleanRef,
    private val startIndex: Ref.IntRef,
    private val dragOffset: Ref.FloatRef,
    private val tabWidth: Ref.FloatRef,
    private val scope: FloatingTabBarScopeImpl,
    private val motion: GlassPillMotion,
    private val selectedIndex: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        if (dragging.element) {
            // Clearing the flag first makes any repeated end event a no-op until a new drag
            // starts.
            dragging.element = false
            // Clamping before rounding keeps the index inside tabs; e.g. start 1, offset 130,
            // width 100 gives 2.3, which rounds to 2. An empty tabs list makes the range 0..-1,
            // which coerceIn rejects.
            val dragEndIndex = (startIndex.element + dragOffset.element / tabWidth.element)
                .coerceIn(0f, scope.tabs.lastIndex.toFloat())
                .roundToInt()
            motion.release(dragEndIndex)

            // Only a different tab gets onClick.
            if (dragEndIndex != selectedIndex.value) {
                scope.tabs[dragEndIndex].onClick()
            }
        }
    }
}
