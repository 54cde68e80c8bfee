package com.valrenix.floatingtabbar

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import com.valrenix.`Srv3$$ExternalSyntheticLambda0`
import com.valrenix.Tab

/** Content of the shared transition layout: morphs between the inline and the expanded bar. */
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
) : Function3<SharedTransitionScope, ComposerImpl, Int, Unit> {
    override fun invoke(sharedTransition: SharedTransitionScope, composer: ComposerImpl, composerCount: Int) {
        var changed = composerCount
        // Record whether the receiver scope changed since the last composition.
        if ((changed and 6) == 0) {
            // composer.changed reports whether the receiver differs from the last composition: 4
            // when it does, 2 when it does not. This check runs only when bits 1 and 2 (mask 6)
            // are both clear, so flags already set by the caller are kept.
            changed = changed or if (composer.changed(sharedTransition)) 4 else 2
        }
        // (changed and 0x13) != 18 is false only when bits 4 and 1 are set and bit 0 is clear. For
        // example, 18 gives false, while 19 or 20 give true.
        if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
            // Target state of AnimatedContent. Each flip between true and false starts a
            // transition between the two bars.
            val isInline = connection.isInline
            var transitionSpec = composer.rememberedValue()
            // Composer.Empty is returned only before anything is stored in this slot. The same
            // spec instance is therefore reused on every later recomposition.
            if (transitionSpec === Composer.Empty) {
                transitionSpec = `Srv3$$ExternalSyntheticLambda0`(17)
                composer.updateRememberedValue(transitionSpec)
            }
            // Anchors the content to the bottom while its size animates between the two bars.
            val contentAlignment = Alignment.BottomCenter
            // rememberComposableLambda keeps one lambda instance across recompositions and swaps
            // in the new AnimatedBarContent as its block.
            AnimatedContent(
                isInline,
                null,
                transitionSpec as AnimatedContentTransitionScope<Boolean>.() -> ContentTransform,
                contentAlignment,
                null,
                null,
                rememberComposableLambda(
                    -1012586725,
                    AnimatedBarContent(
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
                    ),
                    composer
                ),
                composer,
                1576320,
                50
            )
        } else {
            // Nothing relevant changed, so the previous output of this group is kept.
            composer.skipToGroupEnd()
        }
    }
}
