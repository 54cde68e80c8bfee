/*
 * Picks which bar to compose for one target state of an AnimatedContent: the inline bar when the
 * state is true, the expanded bar when it is false. One instance captures the bar's arguments and
 * is invoked once per state, so during a transition both bars can be composed at the same time,
 * one entering and one leaving. Both bars get the same shared transition scope and that state's
 * AnimatedContentScope, which is what lets their shared elements be paired.
 */
package com.valrenix.floatingtabbar

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import com.valrenix.MainActivityLambda24
import com.valrenix.composeWith
import com.valrenix.Tab

/** Animated content of the tab bar: shows the inline bar or the expanded bar. */
@OptIn(ExperimentalSharedTransitionApi::class)
internal class AnimatedBarContent(
    private val scope: SharedTransitionScope,
    private val impl: FloatingTabBarScopeImpl,
    private val tab: Tab,
    private val content: @Composable () -> Unit,
    private val z: Boolean,
    private val connection: FloatingTabBarScrollConnection,
    private val colors: FloatingTabBarColors,
    private val shapes: FloatingTabBarShapes,
    private val sizes: FloatingTabBarSizes,
    private val elevations: FloatingTabBarElevations,
    private val function: (@Composable () -> Unit)?,
    private val impl2: @Composable (() -> Unit)?,
) : Function4<AnimatedContentScope, Boolean, Composer, Int, Unit> {
    override fun invoke(
        animatedScope: AnimatedContentScope,
        isInline: Boolean,
        composer: Composer,
        composerCount: Int
    ) = composeWith(composer, composerCount) {
        // Each branch sits in its own group, so switching branches replaces the slots of the
        // other bar instead of reusing them.
        if (isInline) {
            // Keyed on connection, so the same click handler survives recompositions and is
            // rebuilt only when a different connection arrives.
            val onClick = remember(connection) { MainActivityLambda24(connection, 2) }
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
            )
        } else {
            // Gets impl2 in place of content and no click handler; every other argument matches
            // the inline call.
            ExpandedBar(
                scope,
                impl,
                tab,
                impl2,
                z,
                colors,
                shapes,
                sizes,
                elevations,
                function,
                animatedScope,
            )
        }
    }
}
