/*
 * Draws a floating, pill-shaped bottom navigation bar whose tabs can be chosen by tap or by
 * dragging across them. NavPill builds the bar's background (liquid glass, a haze blur, or a plain
 * surface with an edge) and hosts GlassTabRow, which lays out the visible tabs and a selection
 * pill that follows the selected index. Both read the same exitProgress lambda inside
 * graphicsLayer blocks, so exit progress is read at draw-layer time rather than during
 * composition. Selection is not stored here: the caller owns the current Tab and receives choices
 * through onSelect, and the pill moves once the new tab comes back in.
 */
package com.valrenix

import android.view.HapticFeedbackConstants
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.SnapSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import dev.chrisbanes.haze.hazeEffect
import dev.chrisbanes.haze.materials.ExperimentalHazeMaterialsApi
import dev.chrisbanes.haze.materials.HazeMaterials
import kotlin.math.abs
import kotlin.math.roundToInt

internal val NavHeight = 62.dp
internal val FloatingBarMaxWidth = 440.dp
internal val NavBarGutter = PageGutter
internal val NavBarLift = 6.dp
internal val GestureBarFloor = 15.dp
internal val ListBottomIdle = 140.dp
internal val ListBottomPlaying = 210.dp
private val TabPillInset = 4.dp
/**
 * TabRowGap reuses NavBarLift, so changing the lift also changes the spacing between tabs and
 * therefore tabWidth and tabStep.
 */
private val TabRowGap = NavBarLift
/** Spring used for the selection pill and the selected tab's scale. */
private val GlassSpring =
    spring<Float>(dampingRatio = 0.72f, stiffness = 320f)
/**
 * The tab icons and labels with a sliding selection pill behind them. A horizontal drag scrubs the
 * pill across the tabs (with a tick on each tab crossed) and selects the nearest tab on release.
 * [exitProgress] drives the staggered exit of the tabs.
 */
@Composable
internal fun GlassTabRow(tab: Tab, onSelect: (Tab) -> Unit, exitProgress: () -> Float, reduceMotion: Boolean) {
    val scheme = MaterialTheme.colorScheme
    val view = LocalView.current
    val density = LocalDensity.current
    // Shorts appears only while ShortsSetting.enabled is true, so tab positions shift by one when
    // it is toggled; every index below refers to this filtered list, not to Tab.entries.
    val tabs = Tab.entries.filter { it != Tab.Shorts || ShortsSetting.enabled }
    // If the selected tab is not in the list, such as Shorts while hidden, indexOf gives -1 and
    // the pill falls back to the first slot.
    val selectedIndex = tabs.indexOf(tab).coerceAtLeast(0)
    // With reduced motion, SnapSpec makes the pill offset and tab scale jump straight to their
    // targets instead of springing.
    val spec = if (reduceMotion) SnapSpec<Float>() else GlassSpring
    val glass = LocalLiquidGlassEnabled.current && isGlassSupported()
    val glassContent =
        if (glass) glassContentColor()
        else scheme.onSurfaceVariant
    val selectedTab = if (glass) glassContent else scheme.primary
    val unselectedTab = if (glass) glassContent.copy(alpha = 0.65f) else scheme.onSurfaceVariant
    val pillColor =
        if (glass) glassIndicatorColor() else scheme.primary.copy(alpha = 0.14f)
    // dragOffset is the pill's extra shift in pixels while scrubbing, measured from the selected
    // tab; lastHapticTab holds the tab index last ticked so each crossing vibrates once.
    val dragOffset = remember { mutableFloatStateOf(0f) }
    val lastHapticTab = remember { mutableIntStateOf(selectedIndex) }
    var rowWidth by remember { mutableStateOf(IntSize.Zero) }
    val rowGapPx = with(density) { TabRowGap.toPx() }
    val totalRowWidth = rowWidth.width
    // With a 300 px row, four tabs and a 12 px gap, each tab is (300 - 3*12)/4 = 66 px wide and
    // tabStep is (300 + 12)/4 = 78 px, one tab plus one gap, the distance between tab left edges.
    // Both stay 0 until onSizeChanged has reported a width.
    val tabWidth =
        if (totalRowWidth <= 0 || tabs.isEmpty()) 0f else (totalRowWidth - ((tabs.size - 1) * rowGapPx)) / tabs.size
    val tabStep =
        if (totalRowWidth <= 0 || tabs.isEmpty()) 0f else (totalRowWidth + rowGapPx) / tabs.size
    // The drag gesture outlives recompositions, so it reads the latest values through these.
    val currentSelectedIndex by rememberUpdatedState(selectedIndex)
    val currentTabStepPx by rememberUpdatedState(tabStep)
    val currentLastIndex by rememberUpdatedState(tabs.lastIndex)
    val currentOnSelect by rememberUpdatedState(onSelect)
    val currentShown by rememberUpdatedState(tabs)
    // With tabStep 78 and selectedIndex 2 the pill rests at 156 px; during a drag dragOffset is
    // added so the target tracks the finger.
    val pillOffsetTarget = if (tabStep <= 0f) 0f else dragOffset.floatValue + (selectedIndex * tabStep)
    val animatedPillOffset by
        animateFloatAsState(targetValue = pillOffsetTarget, animationSpec = spec, label = "pillOffset")
    // pillTravel is the distance still left between target and animated position, in tabs;
    // clamping to 1 caps the stretch at scaleX 1.16 and scaleY 0.92 even on a jump across several
    // tabs.
    val pillTravel = if (tabStep <= 0f) 0f else abs(pillOffsetTarget - animatedPillOffset) / tabStep
    val travelProgress = pillTravel.coerceIn(0f, 1f)
    // When a new tab is selected, the drag offset and haptic marker are rebased onto it, so the
    // pill target becomes the new index with no leftover shift.
    LaunchedEffect(selectedIndex) {
        dragOffset.floatValue = 0f
        lastHapticTab.intValue = selectedIndex
    }
    Box(modifier = Modifier.fillMaxSize().padding(TabPillInset)) {
        // The pill is skipped until the row has been measured, since tabWidth is 0 before then.
        if (tabWidth > 0f) {
            Box(
                modifier =
                    Modifier
                        .width(with(density) { tabWidth.toDp() })
                        .fillMaxHeight()
                        .graphicsLayer {
                            // The pill stretches while it travels between tabs.
                            translationX = animatedPillOffset
                            scaleX = 1f + (travelProgress * 0.16f)
                            scaleY = 1f - (travelProgress * 0.08f)
                        }.background(pillColor, RoundedCornerShape(50)),
            )
        }
        // The Row comes after the pill in the same Box, so tab content draws over it; its measured
        // size feeds rowWidth and through it tabWidth and tabStep.
        Row(
            modifier =
                Modifier
                    .fillMaxSize()
                    .onSizeChanged { rowWidth = it }
                    .pointerInput(true) {
                        // The constant key true means this block starts once and is not restarted
                        // on recomposition; dragDistance and dragStartIndex are per-gesture state
                        // kept in its coroutine and reset at each drag start.
                        var dragDistance = 0f
                        var dragStartIndex = currentSelectedIndex
                        // Starting on tab 1 with step 78, a 100 px drag gives 1 + 100/78 ≈ 2.28,
                        // clamped to 0..lastIndex; dragOffset becomes 2.28*78 - 78 ≈ 100 px, the
                        // nearest tab is 2 and one tick fires. A cancelled drag only zeroes the
                        // offset and selects nothing.
                        detectHorizontalDragGestures(
                            onDragStart = {
                                dragDistance = 0f
                                dragStartIndex = currentSelectedIndex
                            },
                            onDragCancel = { dragOffset.floatValue = 0f },
                            onHorizontalDrag = { _, dragAmount ->
                                val step = currentTabStepPx
                                if (step <= 0f) return@detectHorizontalDragGestures
                                dragDistance += dragAmount
                                val visualProgress =
                                    (dragDistance / step + dragStartIndex)
                                        .coerceIn(0f, currentLastIndex.toFloat())
                                dragOffset.floatValue = visualProgress * step - currentSelectedIndex * step
                                val nearest = visualProgress.roundToInt()
                                if (nearest != lastHapticTab.intValue) {
                                    // Ticks fire when the rounded position changes, as the pill
                                    // passes halfway between two tabs; lastHapticTab starts at the
                                    // selected index, so nothing fires before the first crossing.
                                    view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
                                    lastHapticTab.intValue = nearest
                                }
                            },
                            onDragEnd = {
                                val step = currentTabStepPx
                                if (step > 0f) {
                                    // The release target uses the same clamped formula as the
                                    // drag, rounded, so the tab nearest the pill when the finger
                                    // lifts is the one chosen.
                                    val target =
                                        (dragDistance / step + dragStartIndex)
                                            .coerceIn(0f, currentLastIndex.toFloat())
                                            .roundToInt()
                                    val targetTab = currentShown.getOrNull(target)
                                    // Releasing on the starting tab selects nothing; the offset is
                                    // still cleared below, so the pill springs back to its tab.
                                    if (targetTab != null && target != currentSelectedIndex) {
                                        currentOnSelect(targetTab)
                                    }
                                }
                                dragOffset.floatValue = 0f
                            },
                        )
                    },
            horizontalArrangement = Arrangement.spacedBy(TabRowGap),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            tabs.forEachIndexed { index, t ->
                val selected = t == tab
                // Tint always animates over 200 ms whatever reduceMotion says, while the icon
                // scale of 1.08 for the selected tab uses spec and so snaps under reduced motion.
                val contentColor by
                    animateColorAsState(
                        targetValue = if (selected) selectedTab else unselectedTab,
                        animationSpec = tween(200),
                        label = "tabTint",
                    )
                val tabScale by
                    animateFloatAsState(
                        targetValue = if (selected) 1.08f else 1f,
                        animationSpec = spec,
                        label = "tabScale",
                    )
                // A new interaction source is created whenever the tab at this position changes;
                // indication = null below means a press shows no ripple.
                val interactionSource = remember(t) { MutableInteractionSource() }
                Column(
                    modifier =
                        Modifier
                            .weight(1f)
                            .fillMaxHeight()
                            // On exit the first tab fades, the others drop and shrink one after another.
                            .graphicsLayer {
                                val progress = exitProgress()
                                val exit =
                                    if (index == 0) {
                                        // The first tab gets exit 0, so it never drops or shrinks
                                        // and only fades through its own alpha.
                                        0f
                                    } else {
                                        // For index 2, start is 0.04 and the window ends at 0.28;
                                        // if ramp returns 0.5, remaining is 0.5 and exit is 1 -
                                        // 0.125 = 0.875, giving a 14 dp drop and scale 0.869. The
                                        // cubic makes exit rise fast at first and level off near
                                        // 1.
                                        val start = (index - 1) * 0.04f
                                        val remaining = 1f - ramp(progress, start, 0.24f + start)
                                        1f - remaining * remaining * remaining
                                    }
                                alpha = if (index == 0) 1f - ramp(progress, 0f, 0.18f) else 1f - exit
                                translationY = 16.dp.toPx() * exit
                                scaleX = 1f - exit * 0.15f
                                scaleY = scaleX
                            }
                            .then(
                                Modifier.clickable(interactionSource = interactionSource, indication = null) {
                                    // Tapping the already-selected tab gives no haptic but still
                                    // calls onSelect with that tab.
                                    if (!selected) view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
                                    onSelect(t)
                                },
                            ).padding(vertical = TabVerticalPadding),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Icon(
                        imageVector = t.icon,
                        contentDescription = t.label,
                        modifier =
                            Modifier.size(TabIconSize).graphicsLayer {
                                scaleX = tabScale
                                scaleY = tabScale
                            },
                        tint = contentColor,
                    )
                    Spacer(modifier = Modifier.height(TabIconLabelGap))
                    Text(
                        t.label,
                        color = contentColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = tabLabelStyle(),
                    )
                }
            }
        }
    }
}

/**
 * Full-width bar of fixed NavHeight that draws the chosen background behind GlassTabRow and fades
 * itself as exitProgress rises; the opt-in is needed for HazeMaterials.
 */
@OptIn(ExperimentalHazeMaterialsApi::class)
@Composable
fun NavPill(
    selected: Tab,
    onSelect: (Tab) -> Unit,
    modifier: Modifier = Modifier,
    exitProgress: () -> Float,
) {
    val scheme = MaterialTheme.colorScheme

    val reduceMotion = rememberReducedMotion()

    val glass = LocalLiquidGlassEnabled.current && isGlassSupported()
    val shape = RoundedCornerShape(50)

    Box(modifier = modifier.fillMaxWidth().height(NavHeight)) {
        // The bar's shadow and opacity fade out early in the exit transition.
        val layer =
            Modifier.fillMaxSize().graphicsLayer {
                this.shape = shape
                // Clipping keeps the background, blur and tabs inside the rounded pill shape.
                clip = true
                // Under liquid glass the shadow is 0; otherwise it falls from 12 dp by the same
                // factor that drives alpha, so shadow and opacity fade together.
                shadowElevation = if (glass) 0f else (1f - ramp(exitProgress(), 0.04f, 0.4f)) * 12.dp.toPx()
                ambientShadowColor = Color.Black
                spotShadowColor = Color.Black
                alpha = 1f - ramp(exitProgress(), 0.04f, 0.4f)
            }
        val haze = LocalAppHaze.current
        val surface = layer.background(scheme.surfaceVariant, shape)
        // The first match wins: liquid glass when enabled and supported, then a haze blur tinted
        // with surfaceVariant at 0.72 alpha when LocalAppHaze supplies a state, else the plain
        // surfaceVariant fill; the last two get the same edge border.
        Box(
            modifier =
                when {
                    glass -> {
                        layer.liquidGlass(shape)
                    }

                    haze != null -> {
                        surface
                            .hazeEffect(haze, HazeMaterials.regular(scheme.surfaceVariant.copy(alpha = 0.72f))) {
                                blurEnabled = true
                            }.border(GLASS_EDGE_WIDTH, GLASS_EDGE_COLOR, shape)
                    }

                    else -> {
                        surface.border(GLASS_EDGE_WIDTH, GLASS_EDGE_COLOR, shape)
                    }
                },
            contentAlignment = Alignment.TopStart,
        ) {
            // Supplies onSurfaceVariant as the default content color for the row; each tab still
            // passes its own animated tint and text color.
            CompositionLocalProvider(
                LocalContentColor provides scheme.onSurfaceVariant,
            ) {
                GlassTabRow(selected, onSelect, exitProgress, reduceMotion)
            }
        }
    }
}

/**
 * Tab label style: labelSmall with size, weight and letter spacing overridden and lineHeight set
 * to Unspecified, so the theme's line height is not applied.
 */
@Composable
internal fun tabLabelStyle(): TextStyle {
    val base = MaterialTheme.typography.labelSmall
    return base.copy(
        fontSize = 10.sp,
        fontWeight = FontWeight.SemiBold,
        letterSpacing = 0.5.sp,
        lineHeight = TextUnit.Unspecified,
    )
}
