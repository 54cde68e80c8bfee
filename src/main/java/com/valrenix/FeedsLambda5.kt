package com.valrenix

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

@OptIn(ExperimentalMaterial3Api::class)
class FeedsLambda5(private val colorScheme: ColorScheme, private val indicatorTop: Dp, private val state: PullToRefreshState, private val indicatorColor: Boolean) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val c = p1 as BoxScope
        // The body can be skipped only when the scope is unchanged and the composer allows it.
        composeWith(p2, p3) {
            // The indicator sits at the top center, pushed down by indicatorTop.
            PullToRefreshDefaults.Indicator(state, indicatorColor, c.run { Modifier.align(Alignment.TopCenter) }.padding(top = indicatorTop),
                    colorScheme.primaryContainer, colorScheme.onPrimaryContainer)
        }
        return Unit
    }
}
