/*
 * Draws the expanded floating tab bar for one state of a shared transition. The bar is a shadowed,
 * filled and clipped container that holds an optional flat selection pill and a weighted row of
 * tabs. The pill's size and position are read inside a layout block, so they are sampled at layout
 * time, not during composition. The row writes its width into expandedBarWidth, draws into
 * backdrop, and hands the lift, position, drag, haptic and scope objects to the pull gesture
 * handler. Each tab's icon and title are registered as shared content of the enclosing transition.
 */
package com.valrenix.floatingtabbar

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import com.valrenix.BarHaptics
import com.valrenix.Tab
import com.valrenix.backdrop.backdrops.LayerBackdrop
import com.valrenix.backdrop.backdrops.layerBackdrop
import kotlin.math.roundToInt

/**
 * The MutableState and MutableIntState fields are shared holders, so values written through them
 * here or by the gesture handler are seen by any other code holding the same objects.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
internal class FloatingTabBarContent(
    val shapes: FloatingTabBarShapes,
    val elevations: FloatingTabBarElevations,
    val colors: FloatingTabBarColors,
    val barHaze: @Composable () -> Modifier,
    val tabRowContentPadding: PaddingValues,
    val reduceMotion: Boolean,
    val hasPill: Boolean,
    val pill: GlassPillMotion,
    val pillBaseOffset: (Float) -> Offset,
    val pillAnchorX: Size,
    val pillAnchorY: Size,
    val sizes: FloatingTabBarSizes,
    val backdrop: LayerBackdrop,
    val liftProgress: MutableState<Float>,
    val barPositionY: MutableState<Float>,
    val dragAccumY: MutableState<Float>,
    internal val scope: FloatingTabBarScopeImpl,
    val barHaptics: BarHaptics,
    val expandedBarWidth: MutableState<Int>,
    val lastHapticTab: MutableIntState,
    val selectedKey: Tab,
    val pillScaleSpec: FiniteAnimationSpec<Float>,
    val sharedTransitionScope: SharedTransitionScope,
    val selectedTab: FloatingTabBarTab,
    val animatedContentScope: AnimatedContentScope,
) {
    @Composable
    operator fun invoke() {
                // Modifier order matters. The shadow comes before the clip so it is not cut off.
                // The background and barHaze are clipped to tabBarShape. animateContentSize sits
                // inside the padding, so only the content size animates. Colours are stored as
                // packed values and rebuilt with Color(ULong).
                Box(
                    modifier = Modifier
                        .shadow(
                            elevation = elevations.expandedElevation.dp,
                            shape = shapes.tabBarShape,
                        )
                        .background(Color(colors.backgroundColor.toULong()), shapes.tabBarShape)
                        .clip(shapes.tabBarShape)
                        .then(barHaze())
                        .padding(tabRowContentPadding)
                        .animateContentSize(),
                ) {
                    // The flat pill is drawn here only when reduceMotion is on and there is either
                    // no pill or a flat one. With reduceMotion on and hasPill false it is drawn.
                    // With hasPill true and isFlat false it is not. With reduceMotion off it never
                    // is.
                    if (reduceMotion && (!hasPill || pill.isFlat)) {
                        // The lambda reads pill.position only when it is called, which happens in
                        // the layout block, so position changes are picked up at layout. A new
                        // lambda is made only when pillBaseOffset changes.
                        val pillPosition = remember(pillBaseOffset) { { pillBaseOffset(pill.position) } }
                        val pillSize = remember(pillAnchorX, pillAnchorY) {
                            PillSizeProvider(pill, pillAnchorX, pillAnchorY)
                        }
                        // matchParentSize bounds the pill by the box without adding to the box's
                        // own measured size.
                        FlatSelectionPill(
                            Color(colors.indicatorColor.toULong()),
                            Modifier
                                .matchParentSize()
                                // Measures the pill at its live size and centres it on the live pill position.
                                .layout { measurable, constraints ->
                                    val size = pillSize()
                                    val center = pillPosition()
                                    // Fixed constraints force the pill to the rounded provider
                                    // size whatever the incoming constraints are.
                                    // Constraints.fixed needs both values to be zero or greater.
                                    val placeable = measurable.measure(
                                        Constraints.fixed(
                                            size.width.roundToInt(),
                                            size.height.roundToInt(),
                                        )
                                    )
                                    // Reporting the full offered space lets the pill be placed
                                    // anywhere inside the box.
                                    layout(constraints.maxWidth, constraints.maxHeight) {
                                        // Centres the pill on the live position. For example, size
                                        // 80x40 at centre (100, 30) gives a top-left corner of
                                        // (60, 10).
                                        placeable.place(
                                            (center.x - size.width / 2f).roundToInt(),
                                            (center.y - size.height / 2f).roundToInt(),
                                        )
                                    }
                                },
                        )
                    }
                    // onSizeChanged reports only the row's width into expandedBarWidth.
                    // layerBackdrop records the row's drawing into backdrop.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .onSizeChanged { expandedBarWidth.value = it.width }
                            .layerBackdrop(backdrop)
                            .pointerInput(Unit) {
                                // Keyed on Unit, so the handler starts once and is not restarted
                                // on recomposition. It keeps the objects it captured first, and
                                // only the values inside those state holders change.
                                miniPlayerPullGestures(
                                    liftProgress,
                                    pill,
                                    barPositionY,
                                    dragAccumY,
                                    scope,
                                    barHaptics,
                                    lastHapticTab,
                                )
                            },
                        horizontalArrangement = Arrangement.spacedBy(sizes.tabSpacing),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // sharedElement, sharedBounds, rememberSharedContentState and
                        // skipToLookaheadSize resolve through this SharedTransitionScope receiver.
                        sharedTransitionScope.run {
                            animatedContentScope.run {
                                // Each pass calls remember and animateFloatAsState, so that state
                                // is tied to the tab's position in scope.tabs, not to its key.
                                for (t in scope.tabs) {
                                    // The scale test compares keys; the icon itself carries its
                                    // selected tint.
                                    val isSelected = t.key == selectedKey
                                    // The selected tab animates toward 1.08 and every other tab
                                    // toward 1.0 with pillScaleSpec. When the selection moves, the
                                    // old tab shrinks from 1.08 to 1 while the new one grows from
                                    // 1 to 1.08.
                                    val tabPillScale = animateFloatAsState(
                                        targetValue = if (isSelected) 1.08f else 1f,
                                        animationSpec = pillScaleSpec,
                                        label = "glassTabScale",
                                    )
                                    // weight(1f) gives each tab an equal share of the width left
                                    // after the tabSpacing gaps. skipToLookaheadSize measures each
                                    // tab with its lookahead constraints while the transition
                                    // runs.
                                    com.valrenix.floatingtabbar.Tab(
                                        {
                                            // The icon is keyed by t.key, so it pairs only with
                                            // content in another transition state that registers
                                            // an equal key.
                                            Box(
                                                Modifier
                                                    .sharedElement(
                                                        rememberSharedContentState(t.key),
                                                        animatedContentScope,
                                                    )
                                                    .scale(tabPillScale.value),
                                            ) {
                                                t.icon.invoke(currentComposer, 0)
                                            }
                                        },
                                        {
                                            // The title's bounds are keyed by the tab object
                                            // itself, not by its key, so a match needs an equal
                                            // tab object in the other state.
                                            Box(
                                                Modifier.sharedBounds(
                                                    rememberSharedContentState(t),
                                                    animatedContentScope,
                                                ),
                                            ) {
                                                t.title.invoke(currentComposer, 0)
                                            }
                                        },
                                        false,
                                        Modifier
                                            .weight(1f)
                                            .skipToLookaheadSize()
                                            .clip(shapes.tabShape)
                                            .clickable(
                                                indication = t.indication,
                                                interactionSource = remember { MutableInteractionSource() },
                                                onClick = t.onClick,
                                            )
                                            .padding(sizes.tabExpandedContentPadding),
                                    )
                                }
                            }
                        }
                    }
                }
            }
}
