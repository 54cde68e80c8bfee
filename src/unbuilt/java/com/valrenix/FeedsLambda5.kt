/*
 * Draws the pull-to-refresh indicator at the top centre of a BoxScope, pushed down by indicatorTop
 * and coloured with the scheme's primary container and on-primary container colours.
 */
package com.valrenix

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshStateImpl
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

class FeedsLambda5(private val colorScheme: ColorScheme, private val indicatorTop: Dp, private val state: PullToRefreshStateImpl, private val indicatorColor: Boolean) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val c = p1 as BoxScope
        val c1 = p2 as ComposerImpl
        var changed = p3 as Int
        // Neither 0x02 nor 0x04 set means the box scope's change state is unknown, so the composer
        // is asked, and 0x04 (changed) or 0x02 (unchanged) is recorded.
        if ((changed and 0x06) == 0) {
            changed = changed or (if (c1.changed(c)) 0x04 else 0x02)
        }
        // The first argument is false only when (changed and 0x13) equals 0x12, that is, 0x02 is
        // set and 0x01 and 0x10 are clear; for example, 0x12 gives false and 0x14 gives true.
        if (c1.shouldExecute((changed and 0x13) != 0x12, changed and 0x01)) {
            PullToRefreshDefaults.Indicator(state, indicatorColor, c.run { Modifier.align(Alignment.TopCenter) }.padding(top = indicatorTop), colorScheme.primaryContainer, colorScheme.onPrimaryContainer, 0f, c1, 0x00, 0x20)
        } else {
            // When the indicator is not redrawn, the group's earlier output is kept as it was.
            c1.skipToGroupEnd()
        }
        return Unit
    }
}
