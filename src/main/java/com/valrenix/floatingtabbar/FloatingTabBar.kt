package com.valrenix.floatingtabbar

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.ExperimentalSharedTransitionApi
import androidx.compose.animation.SharedTransitionLayout
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Indication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.lerp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.valrenix.AnchorOffset
import com.valrenix.BarHaptics
import com.valrenix.DragStartLambda
import com.valrenix.LocalLiquidGlassEnabled
import com.valrenix.Tab
import com.valrenix.backdrop.backdrops.rememberLayerBackdrop
import com.valrenix.rememberBarHaptics
import com.valrenix.rememberReducedMotion
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** The bar's outline and the outline of one tab (its press indication and pill). */
class FloatingTabBarShapes(val tabBarShape: Shape, val tabShape: Shape)

/** What the bar's content lambda declares: its tabs, in order. */
interface FloatingTabBarScope {
    fun item(
        key: Tab,
        title: @Composable () -> Unit,
        icon: @Composable () -> Unit,
        onClick: () -> Unit,
        indication: Indication? = null,
    )
}

/**
 * The selection pill's motion along the tab row, in tab units: it travels between tabs when the
 * selection changes, follows the finger while dragged, and lifts into glass ([material],
 * [glassPresence]) while moving. [start] runs the frame loop until it settles.
 */
@Stable
class GlassPillMotion(private val scope: CoroutineScope, val reduceMotion: Boolean) {
    var index by mutableIntStateOf(-1)
    /** The pill's drawn position, in tabs. */
    var position by mutableFloatStateOf(0f)
    var dragging by mutableStateOf(false)
    var dragTarget = 0f
    var dragFollow = 0f
    var travelActive = false
    var lifted = false
    var travelFrom = 0f
    var travelPos = 0f
    var travelTarget = 0.0
    var travelSign = 0.0
    var travelVel = 0.0
    var isFlat by mutableStateOf(true)
    /** How much the pill is drawn as glass rather than a flat fill, 0..1. */
    var material by mutableFloatStateOf(0f)
    /** The strength of the lens and rim, 0..1. */
    var glassPresence by mutableFloatStateOf(0f)
    /** Whether the tab row runs right to left, its first tab at the right. */
    val rtl = mutableStateOf(false)
    private var job: Job? = null

    fun snapTo(i: Int) {
        index = i
        travelPos = i.toFloat()
        position = travelPos
        travelActive = false
        lifted = false
        travelVel = 0.0
        material = 0f
        glassPresence = 0f
        isFlat = true
    }

    /** The drag ends over tab [i]: travel there from where the finger left the pill. */
    fun release(i: Int) {
        dragging = false
        if (reduceMotion) return snapTo(i)
        index = i
        travelFrom = travelPos
        travelTarget = i.toDouble()
        travelActive = true
        start()
    }

    /** The pill's size between its resting size [rest] and its lifted size [lifted]. */
    fun liveSize(rest: Size, lifted: Size): Size = lerp(rest, lifted, material)

    fun start() {
        if (job?.isActive == true) return
        job = scope.launch {
            var last = withFrameNanos { it }
            while (true) {
                val now = withFrameNanos { it }
                val dt = ((now - last) / 1e9).coerceIn(0.0, 0.05)
                last = now
                if (dragging) {
                    // The pill trails the finger a little.
                    dragFollow += (dragTarget - dragFollow) * 0.35f
                    travelPos = dragFollow
                } else if (travelActive) {
                    // A damped spring towards the target tab.
                    val force = (travelTarget - travelPos) * 320.0 - travelVel * 2.0 * 0.72 * Math.sqrt(320.0)
                    travelVel += force * dt
                    travelPos = (travelPos + travelVel * dt).toFloat()
                    if (abs(travelTarget - travelPos) < 0.002 && abs(travelVel) < 0.01) {
                        travelPos = travelTarget.toFloat()
                        travelVel = 0.0
                        travelActive = false
                        lifted = false
                    }
                }
                position = travelPos
                val goal = if (lifted) 1f else 0f
                material += (goal - material) * 0.25f
                glassPresence += (goal - glassPresence) * 0.25f
                if (!dragging && !travelActive && abs(material - goal) < 0.01f) {
                    material = goal
                    glassPresence = goal
                    isFlat = true
                    break
                }
            }
        }
    }
}

/**
 * The floating tab bar: the expanded bar (its accessory above the tabs) or, once [scrollConnection]
 * folds it, the inline bar (the selected tab beside the accessory), morphing between the two.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
fun FloatingTabBar(
    selectedItem: Tab,
    scrollConnection: FloatingTabBarScrollConnection,
    modifier: Modifier = Modifier,
    shape: Shape = RoundedCornerShape(50),
    leadingContent: (@Composable (Modifier, AnimatedVisibilityScope) -> Unit)? = null,
    trailingContent: (@Composable (Modifier, AnimatedVisibilityScope) -> Unit)? = null,
    colors: FloatingTabBarColors,
    elevations: FloatingTabBarElevations,
    sizes: FloatingTabBarSizes,
    contentKey: Any? = null,
    content: FloatingTabBarScope.() -> Unit,
) {
    val impl = remember { FloatingTabBarScopeImpl() }
    // The tabs are declared again whenever the caller's key changes.
    remember(contentKey) {
        impl.tabs.clear()
        impl.content()
    }
    val shapes = remember(shape) { FloatingTabBarShapes(shape, shape) }
    val inline: @Composable () -> Unit = { ShownAccessory(leadingContent, Modifier) }
    val expandedAccessory: (@Composable () -> Unit)? =
        trailingContent?.let { trailing -> { ShownAccessory(trailing, Modifier.fillMaxWidth()) } }
    SharedTransitionLayout(modifier) {
        SharedTransitionContent(
            scrollConnection, impl, selectedItem, inline, leadingContent != null, colors, shapes, sizes, elevations,
            null, expandedAccessory,
        ).invoke(this, currentComposer, 0)
    }
}

@Composable
private fun ShownAccessory(content: (@Composable (Modifier, AnimatedVisibilityScope) -> Unit)?, modifier: Modifier) {
    if (content == null) return
    AnimatedVisibility(true, modifier) { content(Modifier, this) }
}

/** The folded bar: the selected tab as a round button that unfolds the bar, beside [content]. */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
internal fun InlineBar(
    scope: SharedTransitionScope,
    impl: FloatingTabBarScopeImpl,
    tab: Tab,
    content: @Composable () -> Unit,
    hasAccessory: Boolean,
    onClick: () -> Unit,
    colors: FloatingTabBarColors,
    shapes: FloatingTabBarShapes,
    sizes: FloatingTabBarSizes,
    elevations: FloatingTabBarElevations,
    leading: (@Composable () -> Unit)?,
    animatedScope: AnimatedContentScope,
) {
    val selected = impl.getInlineTab(tab) ?: return
    Row(
        Modifier.fillMaxWidth().padding(sizes.inlineBarPadding),
        horizontalArrangement = Arrangement.spacedBy(sizes.inlineComponentSpacing),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        leading?.invoke()
        with(scope) {
            Box(
                Modifier
                    .sharedBounds(rememberSharedContentState("floating-bar"), animatedScope)
                    .shadow(elevations.inlineElevation.dp, shapes.tabBarShape)
                    .background(Color(colors.backgroundColor.toULong()), shapes.tabBarShape)
                    .clip(shapes.tabBarShape)
                    .clickable(onClick = onClick)
                    .padding(sizes.tabInlineContentPadding),
            ) {
                Box(Modifier.sharedElement(rememberSharedContentState(selected.key), animatedScope)) {
                    selected.icon.invoke(currentComposer, 0)
                }
            }
        }
        if (hasAccessory) InlineAccessory(scope, content, "accessory", colors, shapes, elevations, animatedScope, Modifier.weight(1f))
    }
}

/** The unfolded bar: its accessory above the row of tabs. */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
internal fun ExpandedBar(
    scope: SharedTransitionScope,
    impl: FloatingTabBarScopeImpl,
    tab: Tab,
    accessory: (@Composable () -> Unit)?,
    hasAccessory: Boolean,
    colors: FloatingTabBarColors,
    shapes: FloatingTabBarShapes,
    sizes: FloatingTabBarSizes,
    elevations: FloatingTabBarElevations,
    leading: (@Composable () -> Unit)?,
    animatedScope: AnimatedContentScope,
) {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(sizes.componentSpacing)) {
        if (accessory != null) {
            ExpandedAccessory(scope, accessory, "accessory", colors, shapes, elevations, animatedScope, Modifier.fillMaxWidth())
        }
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(sizes.componentSpacing),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            leading?.invoke()
            val bounds = with(scope) { Modifier.sharedBounds(rememberSharedContentState("floating-bar"), animatedScope) }
            ExpandedTabsContent(scope, impl, tab, shapes, sizes, colors, elevations, animatedScope, Modifier.weight(1f).then(bounds)) { Modifier }()
        }
    }
}

/** The accessory beside the folded bar, in the bar's accessory colour and shape. */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
internal fun InlineAccessory(
    scope: SharedTransitionScope,
    content: @Composable () -> Unit,
    key: Any,
    colors: FloatingTabBarColors,
    shapes: FloatingTabBarShapes,
    elevations: FloatingTabBarElevations,
    animatedScope: AnimatedContentScope,
    modifier: Modifier,
) {
    Accessory(scope, content, key, colors, shapes, elevations.inlineElevation.dp, animatedScope, modifier)
}

/** The accessory above the unfolded bar; it morphs into the inline one. */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
internal fun ExpandedAccessory(
    scope: SharedTransitionScope,
    content: @Composable () -> Unit,
    key: Any,
    colors: FloatingTabBarColors,
    shapes: FloatingTabBarShapes,
    elevations: FloatingTabBarElevations,
    animatedScope: AnimatedContentScope,
    modifier: Modifier,
) {
    Accessory(scope, content, key, colors, shapes, elevations.expandedElevation.dp, animatedScope, modifier)
}

@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
private fun Accessory(
    scope: SharedTransitionScope,
    content: @Composable () -> Unit,
    key: Any,
    colors: FloatingTabBarColors,
    shapes: FloatingTabBarShapes,
    elevation: Dp,
    animatedScope: AnimatedContentScope,
    modifier: Modifier,
) {
    val shape = shapes.tabBarShape
    with(scope) {
        Box(
            modifier
                .sharedBounds(rememberSharedContentState(key), animatedScope)
                .shadow(elevation, shape)
                .background(Color(colors.accessoryBackgroundColor.toULong()), shape)
                .clip(shape),
        ) { content() }
    }
}

/**
 * The row of tabs with the selection pill: flat under reduced motion, glass otherwise, moved by
 * selection changes and by dragging along the row.
 */
@OptIn(ExperimentalSharedTransitionApi::class)
@Composable
internal fun ExpandedTabs(
    sharedTransitionScope: SharedTransitionScope,
    scope: FloatingTabBarScopeImpl,
    selectedTab: Tab,
    shapes: FloatingTabBarShapes,
    sizes: FloatingTabBarSizes,
    colors: FloatingTabBarColors,
    elevations: FloatingTabBarElevations,
    animatedContentScope: AnimatedContentScope,
    weightModifier: Modifier,
    barHaze: @Composable () -> Modifier,
) {
    val reduceMotion = rememberReducedMotion()
    val coroutines = rememberCoroutineScope()
    val pill = remember(reduceMotion) { GlassPillMotion(coroutines, reduceMotion) }
    val selectedIndex = scope.tabs.indexOfFirst { it.key == selectedTab }
    val lastSelected = remember { mutableIntStateOf(-1) }
    val lastHapticTab = remember { mutableIntStateOf(-1) }
    LaunchedEffect(selectedIndex) { expandedTabsSelectionEffect(selectedIndex, pill, lastSelected, lastHapticTab) }
    val expandedBarWidth = remember { mutableStateOf(0) }
    val density = LocalDensity.current
    val padding = sizes.tabBarContentPadding
    val count = scope.tabs.size.coerceAtLeast(1)
    // The pill's rest and lifted sizes and the centre of tab 0; a position in tabs adds one tab
    // width per tab.
    val tabWidth = expandedBarWidth.value.toFloat() / count
    val height = with(density) { 48.dp.toPx() }
    val rest = Size(tabWidth, height)
    val grown = Size(tabWidth + with(density) { PILL_GROW_HEIGHT.dp.toPx() }, height + with(density) { PILL_GROW_HEIGHT.dp.toPx() })
    val layoutDirection = LocalLayoutDirection.current
    val rtl = layoutDirection == LayoutDirection.Rtl
    SideEffect { pill.rtl.value = rtl }
    val base = remember(tabWidth, height, rtl) { AnchorOffset(tabWidth, tabWidth, rtl, height, mutableStateOf(IntSize(expandedBarWidth.value, 0))) }
    val selected = scope.tabs.getOrNull(selectedIndex) ?: scope.tabs.firstOrNull() ?: return
    val backdrop = rememberLayerBackdrop()
    val haptics = rememberBarHaptics()
    Box(weightModifier) {
        FloatingTabBarContent(
            shapes, elevations, colors, barHaze, padding, reduceMotion || !LocalLiquidGlassEnabled.current, true, pill,
            base, rest, grown, sizes, backdrop, remember { mutableStateOf(0f) }, remember { mutableStateOf(0f) },
            remember { mutableStateOf(0f) }, scope, haptics, expandedBarWidth, lastHapticTab, selectedTab,
            spring(0.72f, 320f), sharedTransitionScope, selected, animatedContentScope,
        )()
        if (!reduceMotion && LocalLiquidGlassEnabled.current) {
            // The glass pill at its live size, centred on its tab; the row sits inside the bar's padding.
            val offset = remember(base, padding, layoutDirection) {
                with(density) { PillOffsetProvider(base, pill, padding.calculateLeftPadding(layoutDirection).toPx(), padding.calculateTopPadding().toPx()) }
            }
            val pillSize = remember(rest, grown) { PillSizeProvider(pill, rest, grown) }
            GlassSelectionPill(
                pill, Color(colors.indicatorColor.toULong()), backdrop, backdrop,
                Modifier.matchParentSize().layout { measurable, constraints ->
                    val size = pillSize()
                    val placeable = measurable.measure(Constraints.fixed(size.width.roundToInt(), size.height.roundToInt()))
                    layout(constraints.maxWidth, constraints.maxHeight, placementBlock = PillPlacement(offset, placeable, placeable.width, placeable.height))
                },
            )
        }
    }
}

/** One tab of the expanded row: its icon over its label. */
@Composable
internal fun Tab(icon: @Composable () -> Unit, label: @Composable () -> Unit, inline: Boolean, modifier: Modifier) {
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        icon()
        if (!inline) label()
    }
}

/**
 * Dragging along the tab row moves the pill under the finger, ticking at each tab, and selects the
 * tab it is released over.
 */
internal suspend fun PointerInputScope.miniPlayerPullGestures(
    liftProgress: MutableState<Float>,
    pill: GlassPillMotion,
    barPositionY: MutableState<Float>,
    dragAccumY: MutableState<Float>,
    scope: FloatingTabBarScopeImpl,
    barHaptics: BarHaptics,
    lastHapticTab: MutableIntState,
) {
    val dragging = Ref.BooleanRef()
    val distance = Ref.FloatRef()
    val dragScale = Ref.FloatRef().apply { element = 1f }
    val startIndex = Ref.IntRef()
    val tabWidth = Ref.FloatRef()
    val selected = mutableStateOf(0)
    val width = mutableStateOf(0f)
    val release = ReleaseOnDragEnd(dragging, startIndex, distance, tabWidth, scope, pill, selected)
    // Right to left the drag's sign flips, so the pill follows the finger along the tabs.
    val start = DragStartLambda(tabWidth, dragging, dragScale, width, selected, pill.rtl, distance, startIndex, pill)
    detectHorizontalDragGestures(
        onDragStart = { down ->
            width.value = size.width.toFloat() / scope.tabs.size.coerceAtLeast(1)
            selected.value = pill.index
            start(down)
        },
        onDragEnd = release,
        onDragCancel = release,
        onHorizontalDrag = DragTracker(dragging, distance, dragScale, startIndex, tabWidth, scope, pill, barHaptics, lastHapticTab),
    )
}
