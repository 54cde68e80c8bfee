/*
 * Bundles every argument of the expanded tab row into one object; calling it as a composable
 * passes them unchanged to ExpandedTabs.
 */
package com.valrenix.floatingtabbar

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.valrenix.Tab

@OptIn(ExperimentalSharedTransitionApi::class)
internal class ExpandedTabsContent(
    val sharedTransitionScope: SharedTransitionScope,
    internal val scope: FloatingTabBarScopeImpl,
    val selectedTab: Tab,
    val shapes: FloatingTabBarShapes,
    val sizes: FloatingTabBarSizes,
    val colors: FloatingTabBarColors,
    val elevations: FloatingTabBarElevations,
    val animatedContentScope: AnimatedContentScope,
    val weightModifier: Modifier,
    val barHaze: @Composable () -> Modifier,
) {
    @Composable
    operator fun invoke() {
        // Arguments are positional, so this order must match the parameter order of ExpandedTabs.
        // barHaze is passed as the lambda itself, not its result, so ExpandedTabs decides when to
        // call it.
        ExpandedTabs(
            sharedTransitionScope,
            scope,
            selectedTab,
            shapes,
            sizes,
            colors,
            elevations,
            animatedContentScope,
            weightModifier,
            barHaze,
        )
    }
}
