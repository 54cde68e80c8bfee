/*
 * Recomposes FloatingTabBar with the arguments captured at its first call. The composer comes from
 * invoke, but the change flags come from the captured i with its lowest bit set. The changed value
 * passed to invoke is not read.
 */
package com.valrenix.floatingtabbar

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.valrenix.Tab

/** Restarts [FloatingTabBar] with the captured arguments when its scope recomposes. */
class FloatingTabBarContent(
    private val tab: Tab,
    private val connection: FloatingTabBarScrollConnection,
    private val modifier: Modifier,
    private val function: (@Composable () -> Unit)?,
    private val content: @Composable () -> Unit,
    private val impl1: (@Composable FloatingTabBarScope.() -> Unit)?,
    private val colors: FloatingTabBarColors,
    private val shapes: FloatingTabBarShapes,
    private val sizes: FloatingTabBarSizes,
    private val elevations: FloatingTabBarElevations,
    private val list: List<*>,
    private val function1: Function1<Int?, Unit>,
    private val i: Int
) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, changed: Int) {
        // Setting the lowest flag bit tells the Compose runtime to run the body instead of
        // skipping it, so a restart recomposes even when the arguments are unchanged.
        FloatingTabBar(
            tab,
            connection,
            modifier,
            function,
            content,
            impl1,
            colors,
            shapes,
            sizes,
            elevations,
            list,
            function1,
            composer,
            AnchoredGroupPath.updateChangedFlags(i or 1),
        )
    }
}
