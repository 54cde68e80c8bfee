/*
 * Builds the header chrome for pages: the top bar with its back button, leading field, trailing
 * slot, action pill and search chips, plus large page titles, the brand mark and single icon
 * buttons. PageTopBar draws itself only when no TopChromeHost is provided or it is already inside
 * TopChromeLayer. Otherwise it registers a TopChromeEntry with the host and hands over its
 * content, and TopChromeLayer draws the newest entry with LocalTopChromeDrawing set, so a bar
 * composed there takes the direct path. With chipFold set, the bar moves to SearchChipFold, whose
 * measure policy slides the chips between a row under the bar and the leading lane. Pull state
 * from LocalBarPullRefresh adds padding and scales the title and mark, and topBarHeight and
 * pageContentTop share TopBarContentHeight and LargePageTitleBlockHeight so page content lines up
 * under the bar.
 */
package com.valrenix

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.EaseInCubic
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.layout
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.harshguruji.yt.R
import com.valrenix.icons.SfIcons
import com.valrenix.icons.YunoIcons
import dev.chrisbanes.haze.hazeEffect
import dev.chrisbanes.haze.materials.ExperimentalHazeMaterialsApi
import dev.chrisbanes.haze.materials.HazeMaterials
import kotlin.math.roundToInt

/**
 * Total of 57dp: a 41dp line box with 8dp above and below; LargePageTitle treats 41dp as the line
 * height at the 34sp title size.
 */
val LargePageTitleBlockHeight = 41.dp + 8.dp + 8.dp
/**
 * Square size of every header button, and the height of the leading chip and of the folded lane.
 */
val TopControl = 44.dp
val ActionGap = 10.dp
val ActionEdge = 1.5.dp
/**
 * Gap used between the back button and the lane, between the leading chip and the trailing slot,
 * and before the trailing slot in the folded layout.
 */
val AccessoryGap = 8.dp
val LargePageTitleContentGap = 12.dp
val LargePageBrandMarkSize = 42.dp
val LargePageTitleFontSize = 34.sp
val LargePageTitleCompactFontSize = 30.sp

/** Host that draws the top chrome of the current page, when one is installed. */
val LocalTopChrome = staticCompositionLocalOf<TopChromeHost?> { null }

/** Whether the search chips are shown folded into the top bar. */
val LocalSearchChipsCompact = staticCompositionLocalOf { false }

/** True inside the layer that draws the hosted top chrome. */
val LocalTopChromeDrawing = staticCompositionLocalOf { false }

/** Account button: the signed-in avatar, or a person glyph when signed out. */
@Composable
fun AccountAction(onClick: () -> Unit) {
    val profile = Account.profile
    val colors = MaterialTheme.colorScheme
    Box(
        Modifier
            .size(TopControl)
            .pressable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // Signed out: a filled circle with a person glyph stands in for the avatar.
        if (profile == null) {
            // The clip gives the circle, so the background can fill with RectangleShape; the
            // hairline is drawn last, on top of the fill.
            Box(
                Modifier
                    .size(28.dp)
                    .clip(CircleShape)
                    .background(colors.surfaceVariant, RectangleShape)
                    .thumbnailHairline(CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Icon(SfIcons.Person, "Sign in", Modifier.size(18.dp), tint = colors.onSurfaceVariant)
            }
        } else {
            Box(Modifier.size(28.dp), contentAlignment = Alignment.TopStart) {
                ChannelAvatar(profile.avatar, profile.name, 28)
                // The hairline sits on its own overlay box, emitted after the avatar, so its
                // border draws above the avatar image.
                Box(Modifier.matchParentSize().thumbnailHairline(CircleShape))
            }
        }
    }
}

/** Lays the actions out side by side, vertically centred. */
@Composable
fun ActionsRow(modifier: Modifier, content: @Composable () -> Unit) {
    // Remembered without keys because the policy captures no changing values; one instance serves
    // every recomposition.
    val measurePolicy = remember {
        // Each child is measured with the minimums cleared so a wide incoming minimum never
        // stretches a button. The row is as wide as the sum of the children and as tall as the
        // tallest one. With no children the result is 0 by 0.
        MeasurePolicy { measurables, constraints ->
            val placeables = measurables.map { it.measure(constraints.copy(minWidth = 0, minHeight = 0)) }
            val width = placeables.sumOf { it.width }
            val height = placeables.maxOfOrNull { it.height } ?: 0
            layout(width, height) {
                var x = 0
                placeables.forEach { placeable ->
                    placeable.place(x, (height - placeable.height) / 2)
                    x += placeable.width
                }
            }
        }
    }
    Layout(content = content, modifier = modifier, measurePolicy = measurePolicy)
}

/** Search button followed by the account button. */
@Composable
fun HeaderActions(onSearch: () -> Unit, onAccount: () -> Unit) {
    // Glass tint applies only when the glass setting is on and the device supports it; every other
    // case falls back to onSurface.
    val glass = LocalLiquidGlassEnabled.current && isGlassSupported()
    val tint = if (glass) glassContentColor() else MaterialTheme.colorScheme.onSurface
    Box(
        Modifier.size(TopControl).pressable(onClick = onSearch),
        contentAlignment = Alignment.Center,
    ) { Icon(SfIcons.Search, "Search", Modifier.size(24.dp), tint = tint) }
    // Emitted as a sibling of the search button with no wrapping container, so the caller's layout
    // (for example ActionsRow) decides how the two sit.
    AccountAction(onAccount)
}

/** The brand mark in the same vertical block as the large page title. */
@Composable
fun LargePageBrandMark(modifier: Modifier = Modifier, bottomAfterTitle: Dp = LargePageTitleContentGap) {
    val reveal = LocalBarPullRefresh.current
    // Extra pull padding is added to both the top and the bottom, so the mark stays centred in its
    // taller block while the bar is pulled.
    val extra = reveal?.extraPadding() ?: 0.dp
    // Centres the 42dp mark in the 57dp title block: (57 - 42) / 2 = 7.5dp above and below.
    val inset = (LargePageTitleBlockHeight - LargePageBrandMarkSize) / 2
    val color = MaterialTheme.colorScheme.onBackground
    val padded = modifier
        .padding(
            start = PageGutter,
            top = inset + extra,
            end = PageGutter,
            bottom = inset + bottomAfterTitle + extra,
        )
        .height(LargePageBrandMarkSize)
    // Pulling down stretches the mark a little.
    val scale = if (reveal != null) (reveal.jump * 0.065f + 1f) * (reveal.stretch * 0.16f + 1f) else 1f
    // The graphics layer is only added when the scale differs from 1, so a resting mark carries no
    // extra layer.
    BarPullReveal(
        if (scale != 1f) padded.graphicsLayer { scaleX = scale; scaleY = scale } else padded,
    ) {
        BrandMarkContent(color)
    }
}

/**
 * Page title in the shared header's start gutter, vertically centred in its own block so a
 * pull-down can scale the glyphs from the centre.
 */
@Composable
fun LargePageTitle(
    text: String,
    modifier: Modifier = Modifier,
    fontSize: TextUnit,
    overflowMiddle: Boolean = true,
) {
    val reveal = LocalBarPullRefresh.current
    val extra = reveal?.extraPadding() ?: 0.dp
    // Scales the 41dp line box with the font size: at 34sp it is 41dp and the inset is 8dp; at
    // 30sp it is 30 × 41 / 34 ≈ 36.2dp and the inset is about 10.4dp.
    val lineHeight = (fontSize.value * 41f / LargePageTitleFontSize.value).dp
    val inset = (LargePageTitleBlockHeight - lineHeight) / 2
    val gap = LargePageTitleContentGap
    // Bottom padding for the pull path: the centring inset, the gap to the content, and the same
    // extra added at the top.
    val bottom = inset + gap + extra
    val style = OwnDirectionText.merge(
        TextStyle(
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = fontSize,
            fontWeight = FontWeight.W800,
            fontFamily = SfProDisplay,
            letterSpacing = (-0.5).sp,
        ),
    )
    // Without pull state there is no extra padding and no scaling, so a plain padded Text is
    // enough and the function returns early.
    if (reveal == null) {
        Text(
            text,
            modifier.padding(start = PageGutter, top = inset, end = PageGutter, bottom = gap + inset),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = style,
        )
        return
    }
    val padded = modifier.padding(start = PageGutter, top = inset + extra, end = PageGutter, bottom = bottom)
    // Same formula as the brand mark: jump adds up to 6.5% and stretch up to 16%, multiplied
    // together; jump 1 with stretch 0 gives 1.065.
    val scale = (reveal.jump * 0.065f + 1f) * (reveal.stretch * 0.16f + 1f)
    BarPullReveal(
        if (scale != 1f) padded.graphicsLayer { scaleX = scale; scaleY = scale } else padded,
    ) {
        Text(text, overflow = TextOverflow.Ellipsis, maxLines = 2, style = style)
    }
}

/** Toggle between the list and the grid layout. */
@Composable
fun LayoutAction(isGrid: Boolean, onClick: () -> Unit) {
    val glass = LocalLiquidGlassEnabled.current && isGlassSupported()
    val tint = if (glass) glassContentColor() else MaterialTheme.colorScheme.onSurface
    Box(Modifier.size(TopControl).pressable(onClick = onClick), contentAlignment = Alignment.Center) {
        // The icon shows the layout the tap switches to: the list glyph while the grid is shown,
        // and the grid glyph otherwise.
        Icon(
            if (isGrid) SfIcons.List else YunoIcons.GridView,
            if (isGrid) "List" else "Grid",
            Modifier.size(22.dp),
            tint = tint,
        )
    }
}

/** Page actions in one floating pill. */
@Composable
fun PageActions(content: @Composable () -> Unit) {
    // Wraps the actions in a round floating pill; animateContentSize with a critically damped
    // spring (ratio 1, stiffness 400) animates the pill when actions appear or go.
    ActionsRow(
        Modifier
            .floatingChrome(CircleShape)
            .animateContentSize(spring(1f, 400f))
            .layout { measurable, constraints ->
                val placeable = measurable.measure(constraints)
                // Reports the measured size as is and places the content at the origin.
                layout(placeable.width, placeable.height) { placeable.place(0, 0) }
            },
    ) { content() }
}

/**
 * Top bar of a page. With a host and outside the drawing layer it registers with the host; with a
 * host and showSearch off it draws nothing; otherwise it draws either the chip fold layout or a
 * fixed row with back, leading, trailing and action slots, then the chips underneath.
 */
@Composable
fun PageTopBar(
    onBack: (() -> Unit)? = null,
    leading: (@Composable () -> Unit)? = null,
    showSearch: Boolean = true,
    pullRefresh: BarPullRefreshState? = null,
    trailing: @Composable () -> Unit = {},
    chips: @Composable () -> Unit = {},
    chipFold: Boolean = false,
    foldable: Boolean = false,
    folded: Boolean = false,
    actions: @Composable () -> Unit = {},
) {
    val glass = LocalLiquidGlassEnabled.current && isGlassSupported()
    val host = LocalTopChrome.current
    if (host != null && !LocalTopChromeDrawing.current && showSearch) {
        // A host draws the chrome; hand this bar's content over to it.
        val state = pullRefresh ?: LocalBarPullRefresh.current
        // Remembered so the same entry object is added when this bar enters and removed when it
        // leaves.
        val entry = remember { TopChromeEntry() }
        // Keyed on host and entry: a new host removes the entry from the old one and adds it to
        // the new one.
        DisposableEffect(host, entry) {
            host.entries.add(entry)
            onDispose {
                host.entries.remove(entry)
                // The layer shows the entry below once this one has left.
                host.tick += 1
            }
        }
        // SideEffect runs after every successful composition of this bar, so the entry is given
        // the current arguments each time the bar recomposes.
        SideEffect(TopChromeLambda(entry, host, onBack, leading, state, trailing, chips, chipFold, foldable, folded, actions))
        return
    }
    // With a host present but showSearch off, the bar neither registers nor draws anything.
    if (host != null && !LocalTopChromeDrawing.current) return
    if (!showSearch) return
    val tint = if (glass) glassContentColor() else MaterialTheme.colorScheme.onSurface
    val state = pullRefresh ?: LocalBarPullRefresh.current
    val extra = state?.extraPadding() ?: 0.dp
    // Fills the width below the status bar, with the pull extra added above the content.
    val top = Modifier
        .fillMaxWidth()
        .statusBarsPadding()
        .then(if (extra > 0.dp) Modifier.padding(top = extra) else Modifier)
    if (chipFold) {
        SearchChipFold(folded && foldable, foldable, onBack, leading, trailing, chips, actions, tint, extra, top)
        return
    }
    Column(top) {
        // The control row has a fixed TopBarContentHeight; the pull extra is also added under it,
        // which matches the top and keeps the row centred.
        Box(
            Modifier
                .fillMaxWidth()
                .then(if (extra > 0.dp) Modifier.padding(bottom = extra) else Modifier)
                .height(TopBarContentHeight),
        ) {
            if (onBack != null) {
                Box(
                    Modifier
                        .align(Alignment.CenterStart)
                        .padding(start = PageGutter)
                        .size(TopControl)
                        .floatingChrome(CircleShape)
                        .pressable(onClick = onBack),
                    contentAlignment = Alignment.Center,
                ) { Icon(SfIcons.ArrowBack, "Back", tint = tint) }
            }
            // With a back button, the leading chip starts after it: gutter + 44dp button + 8dp
            // gap; otherwise it starts at the gutter.
            val leadingStart = if (onBack != null) PageGutter + TopControl + AccessoryGap else PageGutter
            // Aligned to the end. With a leading chip the row fills the width so the chip's weight
            // takes the space left over. Without one the row wraps the trailing slot and actions
            // at the end.
            Row(
                Modifier
                    .align(Alignment.CenterEnd)
                    .then(
                        if (leading != null) Modifier.fillMaxWidth().padding(start = leadingStart) else Modifier,
                    )
                    .padding(end = PageGutter),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                if (leading != null) {
                    Box(
                        Modifier
                            .weight(1f)
                            .height(TopControl)
                            .floatingChrome(RoundedCornerShape(50)),
                    ) { leading() }
                    Spacer(Modifier.width(AccessoryGap))
                }
                // Measures trailing content with no minimum width, so it keeps its own width and
                // the row's constraints cannot widen it.
                Box(
                    Modifier.layout { measurable, constraints ->
                        val placeable = measurable.measure(constraints.copy(minWidth = 0))
                        layout(placeable.width, placeable.height) { placeable.place(0, 0) }
                    },
                ) { trailing() }
                PageActions(actions)
            }
        }
        // Chips form a second row below the control row, inside the same padded column.
        chips()
    }
}

/** Fade at the top of a scrolling page, shown once the list has scrolled. */
@Composable
fun PageTopFade(state: LazyListState, modifier: Modifier = Modifier) {
    val surface = MaterialTheme.colorScheme.surface
    val brush = remember(surface) {
        // Sixteen evenly spaced stops, with alpha = EaseInCubic(1 - f): fully opaque surface at
        // the top (f = 0), clear at the bottom (f = 1).
        val stops = Array(16) { i ->
            val f = i / 15f
            f to surface.copy(alpha = EaseInCubic.transform(1f - f))
        }
        Brush.verticalGradient(*stops)
    }
    // Alpha is read from canScrollBackward inside the graphicsLayer block, so scrolling to or from
    // the top changes only the layer and does not recompose.
    Box(
        modifier
            .fillMaxWidth()
            .height(180.dp)
            .graphicsLayer { alpha = if (state.canScrollBackward) 1f else 0f }
            .drawBehind { drawRect(brush) },
    )
}

/** Top bar whose search chips fold up into the leading lane as [folded] turns true. */
@Composable
fun SearchChipFold(
    folded: Boolean,
    foldable: Boolean,
    onBack: (() -> Unit)?,
    leading: (@Composable () -> Unit)?,
    trailing: @Composable () -> Unit,
    chips: @Composable () -> Unit,
    actions: @Composable () -> Unit,
    tint: Color,
    extra: Dp,
    modifier: Modifier,
) {
    // Animates from 0 (chips in their own row) to 1 (chips folded into the lane); with reduced
    // motion it snaps straight to the target.
    val progress = animateFloatAsState(
        if (folded) 1f else 0f,
        if (rememberReducedMotion()) snap() else spring(1f, 400f),
        label = "searchChipFold",
    )
    // Keyed on the State object and not on its value; progress.value is read during measure, so
    // each animation frame causes a relayout but no recomposition.
    val measurePolicy = remember(onBack, foldable, progress) {
        MeasurePolicy { measurables, constraints ->
            // Children: back, leading chip, chips, trailing, actions.
            val fraction = if (foldable) progress.value else 0f
            val width = constraints.maxWidth
            val loose = constraints.copy(minWidth = 0, minHeight = 0)
            val rowHeight = TopBarContentHeight.roundToPx()
            val control = TopControl.roundToPx()
            val gutter = PageGutter.roundToPx()
            val gap = AccessoryGap.roundToPx()
            // Indexes rely on the fixed order of the five boxes in content; every box is always
            // emitted, even when empty, so each index is always present.
            val back = measurables[0].measure(loose)
            val trailingPlaceable = measurables[3].measure(loose)
            val actionsPlaceable = measurables[4].measure(loose)
            // The lane starts at the gutter, after the back button and a gap when there is one.
            val laneStart = gutter + if (onBack != null) back.width + gap else 0
            // The lane ends before the trailing slot, one gap, the actions and the end gutter.
            val laneEnd = width - gutter - actionsPlaceable.width - trailingPlaceable.width - gap
            // Clamped to zero so a crowded bar gives the lane no width rather than a negative one.
            val laneWidth = (laneEnd - laneStart).coerceAtLeast(0)
            val leadingChip = measurables[1].measure(Constraints.fixed(laneWidth, control))
            // Interpolates the chip width from the full bar width to the lane width; with width
            // 1080, lane 600 and fraction 0.5 it gives 1080 + (600 - 1080) × 0.5 = 840.
            val chipsWidth = (width + (laneWidth - width) * fraction).roundToInt().coerceAtLeast(0)
            val chipsPlaceable = measurables[2].measure(Constraints.fixedWidth(chipsWidth))
            // Slides the chips from the left edge (x = 0) to the start of the lane.
            val chipsX = (laneStart * fraction).roundToInt()
            // Moves the chips from just below the control row to centred inside it; with row 132
            // and chips 100 it goes from y = 132 to 132 + (16 - 132) = 16.
            val chipsY = (rowHeight + ((rowHeight - chipsPlaceable.height) / 2 - rowHeight) * fraction).roundToInt()
            // The layout shrinks from row plus chips to the row alone as the chips fold in.
            val height = (rowHeight + chipsPlaceable.height * (1f - fraction)).roundToInt()
            layout(width, height) {
                back.place(gutter, (rowHeight - back.height) / 2)
                // The leading chip fades out as the chips take over its lane, with alpha 1 -
                // fraction.
                leadingChip.placeWithLayer(laneStart, (rowHeight - control) / 2) { alpha = 1f - fraction }
                chipsPlaceable.place(chipsX, chipsY)
                trailingPlaceable.place(laneEnd + gap, (rowHeight - trailingPlaceable.height) / 2)
                actionsPlaceable.place(width - gutter - actionsPlaceable.width, (rowHeight - actionsPlaceable.height) / 2)
            }
        }
    }
    Layout(
        content = {
            Box(Modifier.size(if (onBack != null) TopControl else 0.dp), contentAlignment = Alignment.Center) {
                if (onBack != null) {
                    Box(
                        Modifier.fillMaxSize().floatingChrome(CircleShape).pressable(onClick = onBack),
                        contentAlignment = Alignment.Center,
                    ) { Icon(SfIcons.ArrowBack, "Back", tint = tint) }
                }
            }
            Box {
                if (leading != null) {
                    Box(Modifier.fillMaxSize().floatingChrome(RoundedCornerShape(50))) { leading() }
                }
            }
            Box(Modifier.clipToBounds()) {
                // Provides the target folded flag rather than the animated progress, so the chips
                // switch to compact form as soon as the fold begins.
                CompositionLocalProvider(LocalSearchChipsCompact provides folded) { chips() }
            }
            Box { trailing() }
            Box { PageActions(actions) }
        },
        modifier = modifier.then(if (extra > 0.dp) Modifier.padding(bottom = extra) else Modifier),
        measurePolicy = measurePolicy,
    )
}

/** Filter button for the search page; primary while filters are active. */
@Composable
fun SearchFilterAction(modifier: Modifier, onClick: () -> Unit, active: Boolean) {
    val glass = LocalLiquidGlassEnabled.current && isGlassSupported()
    // Active filters take precedence over the glass tint, so the primary colour shows in every
    // theme.
    val tint = when {
        active -> MaterialTheme.colorScheme.primary
        glass -> glassContentColor()
        else -> MaterialTheme.colorScheme.onSurface
    }
    Box(modifier.size(TopControl).pressable(onClick = onClick), contentAlignment = Alignment.Center) {
        Icon(SfIcons.Tune, stringResource(R.string.ui_search_filters), Modifier.size(22.dp), tint = tint)
    }
}

/** Page share action. */
@Composable
fun ShareAction(onClick: () -> Unit) {
    val glass = LocalLiquidGlassEnabled.current && isGlassSupported()
    val tint = if (glass) glassContentColor() else MaterialTheme.colorScheme.onSurface
    Box(Modifier.size(TopControl).pressable(onClick = onClick), contentAlignment = Alignment.Center) {
        Icon(SfIcons.Share, stringResource(R.string.ui_share), Modifier.size(24.dp), tint = tint)
    }
}

/** Draws the most recently registered top chrome entry of [host]. */
@Composable
fun TopChromeLayer(host: TopChromeHost, modifier: Modifier) {
    // Reading the tick recomposes this layer whenever an entry changes.
    host.tick
    // Only the newest registered entry is drawn; with no entries the layer draws nothing.
    val entry = host.entries.lastOrNull() as TopChromeEntry? ?: return
    @Suppress("UNCHECKED_CAST")
    val bar = entry.content as? @Composable () -> Unit ?: return
    Box(modifier) {
        // Marks the subtree as the drawing layer, so a PageTopBar composed here draws itself
        // instead of registering again.
        CompositionLocalProvider(LocalTopChromeDrawing provides true) {
            bar()
        }
    }
}

/** Liquid glass where supported; otherwise a surface fill, blurred when a haze source exists. */
@OptIn(ExperimentalHazeMaterialsApi::class)
@Composable
fun Modifier.floatingChrome(shape: RoundedCornerShape): Modifier {
    val surface = MaterialTheme.colorScheme.surface
    val glass = LocalLiquidGlassEnabled.current && isGlassSupported()
    val haze = LocalAppHaze.current
    // Glass wins when enabled and supported; the haze and border path below is used only without
    // glass.
    if (glass) return liquidGlass(shape)
    val base = clip(shape).background(surface, shape)
    return if (haze != null) {
        // With a haze source, the shape is blurred behind a 72% surface tint with noise turned
        // off, then outlined; without one, only the clipped fill and the outline remain.
        base.hazeEffect(haze, HazeMaterials.regular(surface.copy(alpha = 0.72f))) { noiseFactor = 0f }
            .border(GLASS_EDGE_WIDTH, GLASS_EDGE_COLOR, shape)
    } else {
        base.border(GLASS_EDGE_WIDTH, GLASS_EDGE_COLOR, shape)
    }
}

/** Top inset for page content so a large page title sits centred on the bar's row. */
@Composable
fun pageContentTop(): Dp =
    (topBarHeight() - TopBarContentHeight / 2f - LargePageTitleBlockHeight / 2f).coerceAtLeast(0.dp)

/** Faint outline around thumbnails and avatars. */
@Composable
fun Modifier.thumbnailHairline(shape: RoundedCornerShape): Modifier =
    border(1.dp, (if (isDarkTheme()) Color.White else Color.Black).copy(alpha = 0.15f), shape)

/** Status-bar inset plus the top bar's content row. */
@Composable
fun topBarHeight(): Dp = WindowInsets.statusBars.asPaddingValues().calculateTopPadding() + TopBarContentHeight

/** Vertical vignette that eases from transparent to 76% [background]. */
fun vignetteBrush(background: Color): Brush {
    // Thirteen stops at f = i / 12, with alpha 0.76 × f² × (3 - 2f), a smoothstep curve: 0 at the
    // top, 0.38 at the midpoint and 0.76 at the bottom.
    val stops = Array(13) { i ->
        val f = i.toFloat() / 12
        f to background.copy(alpha = (3f - f * 2f) * (0.76f * f * f))
    }
    return Brush.verticalGradient(*stops)
}

/**
 * Keeps only the bottom padding and replaces the top; the start and end padding become zero.
 */
fun PaddingValues.withTop(top: Dp): PaddingValues =
    PaddingValues(top = top, bottom = calculateBottomPadding())
