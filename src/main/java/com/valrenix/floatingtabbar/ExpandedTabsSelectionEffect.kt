/*
 * Starts the glass pill moving toward a newly selected tab index, then stores that index as both
 * the last selected and last haptic tab.
 */
package com.valrenix.floatingtabbar

import androidx.compose.runtime.MutableIntState
import kotlin.math.abs
import kotlin.math.sign

suspend fun expandedTabsSelectionEffect(
    selectedTabIndex: Int,
    pill: GlassPillMotion,
    lastSelectedTabIndex: MutableIntState,
    lastHapticTab: MutableIntState
) {
    val sel = selectedTabIndex
    if (sel >= 0) {
        // With no earlier non-negative index stored, the pill snaps to the tab instead of
        // travelling.
        if (lastSelectedTabIndex.intValue < 0) {
            pill.snapTo(sel)
        } else if (sel != pill.index) {
            if (pill.reduceMotion) pill.snapTo(sel) else {
                pill.index = sel
                pill.travelActive = true
                pill.lifted = true
                pill.travelFrom = pill.travelPos
                val t = sel.toDouble()
                pill.travelTarget = t
                val d = t - pill.travelFrom
                // Distances under 1e-6 give sign 0, else ±1; travelling from 0.0 to 2 gives d =
                // 2.0, sign 1.0.
                pill.travelSign = if (abs(d) < 1e-6) 0.0 else sign(d)
                pill.isFlat = false
                pill.start()
            }
        }
    }
    lastSelectedTabIndex.intValue = sel
    lastHapticTab.intValue = sel
}
