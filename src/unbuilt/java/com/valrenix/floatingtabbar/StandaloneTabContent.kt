/*
 * Recomposes one of two standalone tab composables with the arguments captured at its first call.
 * Both branches take the same argument list and build their flags from the captured i with the
 * lowest bit set. The changed value passed to invoke is not read.
 */
package com.valrenix.floatingtabbar

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/** Restarts the expanded (classId 0) or inline standalone tab when its scope recomposes. */
class StandaloneTabContent(
    private val scope: SharedTransitionScope,
    private val tab: FloatingTabBarTab,
    private val shapes: FloatingTabBarShapes,
    private val colors: FloatingTabBarColors,
    private val elevations: FloatingTabBarElevations,
    private val animatedScope: AnimatedContentScope,
    private val modifier: Modifier,
    private val function: (@Composable () -> Unit)?,
    private val i: Int,
    private val classId: Int,
) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, changed: Int) {
        // Only classId 0 selects the expanded tab. Every other value, for example 1 or -1, falls
        // through to the inline tab, so no id is rejected.
        when (classId) {
            0 -> ExpandedStandaloneTab(
                scope,
                tab,
                shapes,
                colors,
                elevations,
                animatedScope,
                modifier,
                function,
                composer,
                AnchoredGroupPath.updateChangedFlags(i or 1),
            )

            else -> InlineStandaloneTab(
                scope,
                tab,
                shapes,
                colors,
                elevations,
                animatedScope,
                modifier,
                function,
                composer,
                AnchoredGroupPath.updateChangedFlags(i or 1),
            )
        }
    }
}
