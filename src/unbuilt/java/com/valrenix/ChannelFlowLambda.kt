/*
 * Wraps one of three composable bodies behind a single Function4 type. Each constructor fixes
 * classId and packs its arguments into arg0 to arg4. invoke then builds a composable lambda that
 * casts them back and calls the body for that id. The packing order differs for each constructor,
 * so any change to a constructor must match the casts in the matching branch of invoke.
 */
package com.valrenix

import androidx.compose.animation.AnimatedContentScopeImpl
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import com.valrenix.floatingtabbar.FloatingTabBarTab
import com.valrenix.floatingtabbar.animateEnterExitTab

/**
 * Composable content for three call sites, chosen by [classId]: the channel about page (0),
 * a settings choice group (1) and a floating tab bar icon (2).
 */
@OptIn(ExperimentalSharedTransitionApi::class)
class ChannelFlowLambda : Function4<Any?, Any?, Composer, Int, Unit> {
    val arg0: Any?; val arg1: Any?; val arg2: Any?; val arg3: Any?; val arg4: Any?
    val classId: Int

    constructor(title: String, subtitle: String, secondary: String, about: ChannelAboutInfo, palette: ArtworkPalette, marker: Int) {
        classId = 0
        arg0 = title; arg1 = subtitle; arg2 = secondary; arg3 = about; arg4 = palette
    }

    /**
     * Puts the title first in arg0 and shifts options through onSelect to arg1 to arg4, which is
     * the order that branch 1 casts them back in.
     */
    constructor(options: ArrayList<YunoPill>, selection: Pair<String, String>, optionLabel: UiKitLambda34, title: String, onSelect: (String) -> Unit, marker: Int) {
        classId = 1
        arg0 = title; arg1 = options; arg2 = selection; arg3 = optionLabel; arg4 = onSelect
    }

    /**
     * Stores the tab, the selected tab, both animation scopes and the alpha state in that order
     * for branch 2.
     */
    constructor(tab: FloatingTabBarTab, selectedTab: FloatingTabBarTab?, sharedScope: SharedTransitionScope, visibilityScope: AnimatedContentScopeImpl, alphaState: State<Float>) {
        classId = 2
        arg0 = tab; arg1 = selectedTab; arg2 = sharedScope; arg3 = visibilityScope; arg4 = alphaState
    }

    override fun invoke(p1: Any?, p2: Any?, composer: Composer, changed: Int) {
        val content: @Composable () -> Unit = {
            when (classId) {
                0 -> ChannelAboutPage(arg0 as String, arg1 as String, arg2 as String, (arg3 as ChannelAboutInfo), (arg4 as ArtworkPalette))
                1 -> ChoiceGroup((arg1 as ArrayList<YunoPill>), (arg2 as Pair<String, String>), (arg3 as UiKitLambda34), arg0 as String, arg4 as (String) -> Unit)
                else -> {
                    val t = (arg0) as FloatingTabBarTab
                    val selected = (arg1) as FloatingTabBarTab?
                    val shared = (arg2) as SharedTransitionScope
                    val vis = (arg3) as AnimatedContentScopeImpl
                    val alpha = (arg4) as State<Float>
                    // A null selection never matches any key, so every tab then takes the
                    // enter/exit animation path.
                    val isSel = t.key == selected?.key
                    // The selected tab's icon is a shared element; the other icons animate in and out.
                    val baseMod = if (isSel) with(shared) { Modifier.sharedElement(rememberSharedContentState("tab#${t.key}-icon"), vis) } else animateEnterExitTab(vis)
                    // Keying remember on the alpha State object builds the layer block once for
                    // each state instance, not again on each recomposition.
                    Box(Modifier.then(baseMod).graphicsLayer(remember(alpha) { bellLambda2(alpha, 18) }), contentAlignment = Alignment.TopStart) {
                        t.icon()
                    }
                }
            }
        }
        // A composable lambda compiles to a function taking the composer and change flags last.
        content.asComposable<(Composer, Int) -> Unit>()(composer, changed)
    }
}
