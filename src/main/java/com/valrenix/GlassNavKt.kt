/*
 * Builds the app's floating bottom navigation bar on FloatingTabBar, with an optional mini player
 * as its accessory. The top-level Dp constants feed the bar's sizes and the per-tab icon and label
 * layout. rememberBarHaptics ties a BarHaptics to the hosting view, and tick plays a clock-tick
 * haptic on it. GlassNavBar first decides whether a track should show. It passes accessory lambdas
 * only in that case, then adds one item per tab, each coloured by whether it is selected. Tab
 * clicks route through a remembered handle, so they always reach the newest onTabSelected.
 */
package com.valrenix

import android.view.HapticFeedbackConstants
import androidx.compose.animation.EnterExitState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.valrenix.floatingtabbar.FloatingTabBar
import com.valrenix.floatingtabbar.FloatingTabBarColors
import com.valrenix.floatingtabbar.FloatingTabBarElevations
import com.valrenix.floatingtabbar.FloatingTabBarScrollConnection
import com.valrenix.floatingtabbar.FloatingTabBarSizes

/** Dimensions of the tab capsule and of the inline accessory. */
val PillInset: Dp = 4.dp
/**
 * Applied only as vertical padding of tabExpandedContentPadding, so the horizontal inset there is
 * zero.
 */
val TabVerticalPadding: Dp = 6.5.dp

/**
 * Sets the icon's layout size; the graphicsLayer scale of 1.1 then draws it at about 30.8dp
 * without changing the space it takes.
 */
val TabIconSize: Dp = 28.dp
/**
 * Used as top padding on each label, separating it from the icon above.
 */
val TabIconLabelGap: Dp = 1.dp
/**
 * Passed as inlineComponentSpacing, unlike the fixed 8dp componentSpacing.
 */
val InlineSpacing: Dp = 14.dp
/**
 * Becomes bottom padding of the inline bar, raising it by this amount.
 */
val InlineLift: Dp = 7.dp

/** The bar's haptics, on the hosting view. */
@Composable
fun rememberBarHaptics(): BarHaptics {
    // Haptics are played on the view that hosts this composition.
    val view = LocalView.current
    // Keyed on the view, so recompositions reuse one BarHaptics and a new one is built only when
    // the view changes.
    return remember(view) { BarHaptics(view) }
}

/** A light tick, as when the selection moves to another tab. */
fun BarHaptics.tick() {
    // Uses the CLOCK_TICK constant on the stored view; the view and system settings decide whether
    // anything is felt.
    view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
}

/**
 * The floating bottom navigation bar, built on [FloatingTabBar]. While something is playing
 * and the Shorts tab is not active, the mini player rides along as the bar's accessory.
 */
@Composable
fun GlassNavBar(
    tabs: ArrayList<Tab>,
    selected: Tab,
    onTabSelected: (Tab) -> Unit,
    scrollConnection: FloatingTabBarScrollConnection,
    player: PlayerState,
    onExpandPlayer: () -> Unit,
    playerDock: PlayerDock?,
    sheetMotion: PlayerSheetMotion,
    showMiniPlayer: Boolean,
    modifier: Modifier,
) {
    // A 50 percent corner radius rounds the short sides fully into a capsule, and this one
    // instance is shared by the bar and the mini player.
    val shape = remember { RoundedCornerShape(percent = 50) }
    val content = glassContentColor()
    // For example, an opaque content colour becomes the same colour at alpha 0.65 for tabs that
    // are not selected.
    val unselected = content.copy(alpha = 0.65f)
    val haptics = rememberBarHaptics()
    // Item content is keyed by contentKey, which ignores onTabSelected, so clicks read this state
    // to reach the newest callback rather than one captured earlier.
    val latestSelect = rememberUpdatedState(onTabSelected)

    // The mini player only shows once a track has started, and it hides while the Shorts
    // tab is active.
    val miniTrack = if (selected != Tab.Shorts && showMiniPlayer) player.current else null

    // When miniTrack is null, both accessory slots receive null, so the bar shows tabs only.
    FloatingTabBar(
        selectedItem = selected,
        scrollConnection = scrollConnection,
        modifier = modifier.fillMaxWidth(),
        shape = shape,
        leadingContent = if (miniTrack != null) {
            { accessoryModifier, scope ->
                val transition = scope.transition
                // True as soon as the enter animation is targeted, so the dock is passed while the
                // accessory is still animating in.
                val entered = transition.targetState == EnterExitState.Visible
                // The art is drawn only once the accessory has fully entered and the dock
                // does not cover it.
                val synchronizedArt = entered &&
                    transition.currentState == EnterExitState.Visible &&
                    playerDock?.coversMiniArt != true
                // Dismissal comes only from the art gesture, which closes the player; MiniPlayer's
                // own onDismiss is null.
                val close = player::close
                MiniPlayer(
                    state = player,
                    onOpen = onExpandPlayer,
                    modifier = Modifier
                        .composed {
                            // Built inside composed, so each accessory element gets its own
                            // gesture state tied to sheetMotion; it is applied before the bar's
                            // accessoryModifier.
                            playerSheetMiniArtGesture(
                                motion = sheetMotion,
                                onDismiss = close,
                            )
                        }
                        .then(accessoryModifier),
                    modifyArt = synchronizedArt,
                    shape = shape,
                    preferSharedArt = true,
                    dock = if (entered) playerDock else null,
                    onDismiss = null,
                    outerPadding = false,
                )
            }
        } else {
            // Null tells FloatingTabBar there is no leading accessory.
            null
        },
        trailingContent = if (miniTrack != null) {
            { accessoryModifier, scope ->
                val transition = scope.transition
                // Same visibility rules as the leading slot, so a change to one should be mirrored
                // here.
                val entered = transition.targetState == EnterExitState.Visible
                val synchronizedArt = entered &&
                    transition.currentState == EnterExitState.Visible &&
                    playerDock?.coversMiniArt != true
                val close = player::close
                // Differs from the leading slot only in filling the width and not passing
                // preferSharedArt.
                MiniPlayer(
                    state = player,
                    onOpen = onExpandPlayer,
                    modifier = Modifier
                        .composed {
                            // Gesture is applied first, then fillMaxWidth, then the bar's
                            // accessoryModifier.
                            playerSheetMiniArtGesture(
                                motion = sheetMotion,
                                onDismiss = close,
                            )
                        }
                        .fillMaxWidth()
                        .then(accessoryModifier),
                    modifyArt = synchronizedArt,
                    shape = shape,
                    dock = if (entered) playerDock else null,
                    onDismiss = null,
                    outerPadding = false,
                )
            }
        } else {
            // Null removes the trailing accessory along with the leading one.
            null
        },
        // Background, accessory background and pill, as packed colours.
        colors = FloatingTabBarColors(
            Color.Transparent.value.toLong(),
            Color.Transparent.value.toLong(),
            glassIndicatorColor().value.toLong(),
        ),
        // Inline and expanded elevation, in dp.
        elevations = FloatingTabBarElevations(0f, 0f),
        sizes = FloatingTabBarSizes(
            tabBarContentPadding = PaddingValues(all = PillInset),
            tabInlineContentPadding = PaddingValues(all = 10.dp),
            tabExpandedContentPadding = PaddingValues(vertical = TabVerticalPadding),
            componentSpacing = 8.dp,
            tabSpacing = 0.dp,
            inlineComponentSpacing = InlineSpacing,
            inlineBarPadding = PaddingValues(bottom = InlineLift),
        ),
        contentKey = remember(tabs, selected, content) { listOf(selected, tabs, content) },
    ) {
        // Items are added in list order, and each is keyed by its Tab value.
        tabs.forEach { tab ->
            val isSelected = tab == selected
            // The selected tab gets the full content colour for both title and icon.
            val itemColor = if (isSelected) content else unselected
            // The haptic plays only when a different tab is tapped, but the callback still runs
            // when the selected tab is tapped again.
            item(
                key = tab,
                title = {
                    Text(
                        text = tab.label,
                        modifier = Modifier.padding(top = TabIconLabelGap),
                        color = itemColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = tabLabelStyle(),
                    )
                },
                icon = {
                    Icon(
                        imageVector = tab.icon,
                        contentDescription = tab.label,
                        modifier = Modifier
                            .size(TabIconSize)
                            .graphicsLayer { scaleX = 1.1f; scaleY = 1.1f },
                        tint = itemColor,
                    )
                },
                onClick = {
                    if (!isSelected) haptics.tick()
                    latestSelect.value(tab)
                },
            )
        }
    }
}
