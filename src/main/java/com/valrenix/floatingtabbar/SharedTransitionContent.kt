/*
 * Hosts the tab bar inside a shared transition layout and animates between its two forms. On each
 * composition it reads whether the connection is inline and passes that flag to AnimatedContent.
 * AnimatedContent then composes an AnimatedBarContent call for every target state and runs the
 * remembered transition spec whenever the flag flips. The shared transition scope received here is
 * passed down so that both bars can pair their shared elements.
 */
package com.valrenix.floatingtabbar

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import com.valrenix.Srv3ExternalSyntheticLambda0
import com.valrenix.composeWith
import com.valrenix.Tab

/** Content of the shared transition layout: morphs between the inline and the expanded bar. */
@OptIn(ExperimentalSharedTransitionApi::class)
internal class SharedTransitionContent(
    private val connection: FloatingTabBarScrollConnection,
    private val impl: FloatingTabBarScopeImpl,
    private val tab: Tab,
    private val content: @Composable () -> Unit,
    private val z: Boolean,
    private val colors: FloatingTabBarColors,
    private val shapes: FloatingTabBarShapes,
    private val sizes: FloatingTabBarSizes,
    private val elevations: FloatingTabBarElevations,
    private val function: (@Composable () -> Unit)?,
    private val impl1: @Composable (() -> Unit)?,
) : Function3<SharedTransitionScope, Composer, Int, Unit> {
    override fun invoke(sharedTransition: SharedTransitionScope, composer: Composer, composerCount: Int) =
        composeWith(composer, composerCount) {
            val isInline = connection.isInline
            // The same spec instance is reused on every later recomposition.
            val transitionSpec = remember { Srv3ExternalSyntheticLambda0(17) }
            // Bottom-centre alignment keeps the bar anchored to the bottom edge while the animated
            // container changes size, so it grows and shrinks upward around its centre.
            val contentAlignment = Alignment.BottomCenter
            // AnimatedBarContent shows the bar for each target state.
            val barContent = AnimatedBarContent(
                sharedTransition,
                impl,
                tab,
                content,
                z,
                connection,
                colors,
                shapes,
                sizes,
                elevations,
                function,
                impl1,
            )
            // For example, when isInline goes from true to false, the lambda runs with false and
            // composes the expanded bar, while the inline bar stays composed until its exit
            // animation ends.
            AnimatedContent(
                isInline,
                transitionSpec = transitionSpec as AnimatedContentTransitionScope<Boolean>.() -> ContentTransform,
                contentAlignment = contentAlignment,
            ) { inline -> barContent(this, inline, currentComposer, 0) }
        }
}
