package com.valrenix.floatingtabbar

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import com.valrenix.`MainActivityKt$$ExternalSyntheticLambda24`
import com.valrenix.Tab

/** Animated content of the tab bar: shows the inline bar or the expanded bar. */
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
) : Function4<AnimatedContentScope, Boolean, ComposerImpl, Int, Unit> {
    override fun invoke(
        animatedScope: AnimatedContentScope,
        isInline: Boolean,
        composer: ComposerImpl,
        composerCount: Int
    ) {
        // Each branch sits in its own replace group with a distinct key. Switching branches
        // therefore replaces the slots of the other bar instead of reusing them.
        if (isInline) {
            composer.startReplaceGroup(1879221345)
            val changedInstance = composer.changedInstance(connection)
            var onClick = composer.rememberedValue()
            // The click lambda is rebuilt only on first composition or when a different connection
            // instance arrives. Otherwise InlineBar receives the same onClick instance.
            if (changedInstance || onClick === Composer.Empty) {
                onClick = `MainActivityKt$$ExternalSyntheticLambda24`(connection, 2)
                composer.updateRememberedValue(onClick)
            }
            // composerCount shl 3 and 112 moves bits 1–3 up to bits 4–6. For example, 6 shl 3 =
            // 48, and 48 and 112 = 48.
            InlineBar(
                scope,
                impl,
                tab,
                content,
                z,
                onClick as () -> Unit,
                colors,
                shapes,
                sizes,
                elevations,
                function,
                animatedScope,
                composer,
                0,
                composerCount shl 3 and 112
            )
            // Closes the group opened at the start of this branch. Start and end calls must pair,
            // or the slot table goes out of step.
            composer.end(false)
        } else {
            composer.startReplaceGroup(1879834339)
            // composerCount and 14 keeps bits 1–3 in place and drops bit 0. For example, 7 gives
            // 6.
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
                composer,
                0,
                composerCount and 14
            )
            composer.end(false)
        }
    }
}
