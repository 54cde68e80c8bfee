/*
 * Recomposes InlineTab with the arguments captured at its first call, so the tab can be recomposed
 * on its own. The composer comes from invoke, and the flags come from the captured i with its
 * lowest bit set. The changed value passed to invoke is ignored.
 */
package com.valrenix.floatingtabbar

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer

/** Restarts [InlineTab] with the captured arguments when its scope recomposes. */
class InlineTabContent(
    private val scope: SharedTransitionScope,
    private val tab: FloatingTabBarTab,
    private val onClick: () -> Unit,
    private val shapes: FloatingTabBarShapes,
    private val sizes: FloatingTabBarSizes,
    private val colors: FloatingTabBarColors,
    private val elevations: FloatingTabBarElevations,
    private val animatedScope: AnimatedContentScope,
    private val function: (@Composable () -> Unit)?,
    private val i: Int
) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, changed: Int) {
        // Arguments are forwarded in field order, and i is used only to build the flags.
        InlineTab(
            scope,
            tab,
            onClick,
            shapes,
            sizes,
            colors,
            elevations,
            animatedScope,
            function,
            composer,
            AnchoredGroupPath.updateChangedFlags(i or 1),
        )
    }
}
