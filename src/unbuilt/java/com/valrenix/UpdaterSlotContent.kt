/*
 * Composes the given tab's title in a box aligned to the top start, using the modifier that
 * animateEnterExitTab returns within this AnimatedContentScope.
 */
package com.valrenix

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Alignment
import androidx.compose.runtime.Composable
import com.valrenix.floatingtabbar.FloatingTabBarTab
import com.valrenix.floatingtabbar.animateEnterExitTab

@Composable
fun AnimatedContentScope.updaterSlotContent(
    tab: FloatingTabBarTab,
) {
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = animateEnterExitTab(),
    ) {
        tab.title()
    }
}
