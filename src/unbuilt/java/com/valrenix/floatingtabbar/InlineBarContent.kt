/*
 * Recomposes InlineBar with the arguments captured at its first call and forwards the composer
 * given to invoke. Neither the changed value passed to invoke nor the constructor's changed
 * parameter is read. The two flag words come from the constant 1 and the captured i.
 */
package com.valrenix.floatingtabbar

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import com.valrenix.Tab

/** Restarts [InlineBar] with the captured arguments when its scope recomposes. */
class InlineBarContent(
    private val scope: SharedTransitionScope,
    private val impl: FloatingTabBarScopeImpl,
    private val tab: Tab,
    private val content: @Composable () -> Unit,
    private val z: Boolean,
    private val onClick: () -> Unit,
    private val colors: FloatingTabBarColors,
    private val shapes: FloatingTabBarShapes,
    private val sizes: FloatingTabBarSizes,
    private val elevations: FloatingTabBarElevations,
    private val function: (@Composable () -> Unit)?,
    private val animatedScope: AnimatedContentScope,
    changed: Int,
    private val i: Int
) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, changed: Int) {
        // Here i is passed without its lowest bit forced, and the first flag word is built from 1
        // alone, so it carries only that bit.
        InlineBar(
            scope,
            impl,
            tab,
            content,
            z,
            onClick,
            colors,
            shapes,
            sizes,
            elevations,
            function,
            animatedScope,
            composer,
            AnchoredGroupPath.updateChangedFlags(1),
            AnchoredGroupPath.updateChangedFlags(i),
        )
    }
}
