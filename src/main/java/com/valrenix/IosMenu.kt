/*
 * Draws an anchored popover menu and the action rows that go inside it, using Compose.
 * IosMenuPopover keeps the last anchor in state so the menu can still animate out after the anchor
 * is cleared. One progress Animatable fades the scrim and also fades and scales the shadow and the
 * card. The popover measures its three children itself and places the card next to the anchor,
 * inside the safe-drawing insets. The card uses a backdrop blur, a haze blur or an opaque fill.
 * IosMenuRow draws each item with the same LightMenu or DarkMenu palette, picked by how bright the
 * theme background is.
 */
package com.valrenix

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valrenix.backdrop.backdrops.SnapshotBackdrop
import com.valrenix.backdrop.drawBackdrop
import com.valrenix.backdrop.effects.blur
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.HazeStyle
import dev.chrisbanes.haze.HazeTint
import dev.chrisbanes.haze.hazeEffect
import kotlin.math.roundToInt

/**
 * Fixed card width; the measure block pins the card to exactly this width, whatever the content
 * asks for.
 */
val IosMenuWidth = 256.dp

/** Continuous (squircle) corners. */
val IosMenuShape: CornerBasedShape = RoundedCornerShape(30.dp).let {
    ContinuousCornerShape(it.topStart, it.topEnd, it.bottomEnd, it.bottomStart)
}

val MENU_BLUR = 24.dp

val IosMenuShadowShape = RoundedCornerShape(30.dp)

// IosMenuColors (Java) takes the colours as packed Color longs, in the order dark, fill, rim,
// label, secondaryLabel, separator, pressed; menuColor turns one back into a Color.
internal fun menuColor(packed: Long) = Color(packed.toULong())

val DarkMenu = IosMenuColors(
    /* dark = */ true,
    /* fill = */ Color(0xFF1C1C1E).value.toLong(),
    /* rim = */ Color.White.copy(0.10f).value.toLong(),
    /* label = */ Color.White.copy(0.75f).value.toLong(),
    /* secondaryLabel = */ Color.White.copy(0.60f).value.toLong(),
    /* separator = */ Color.White.copy(0.10f).value.toLong(),
    /* pressed = */ Color.White.copy(0.10f).value.toLong(),
)

val LightMenu = IosMenuColors(
    /* dark = */ false,
    /* fill = */ Color(0xFFF6F6F7).value.toLong(),
    /* rim = */ Color.Black.copy(0.06f).value.toLong(),
    /* label = */ Color(0xFF1A1A1A).value.toLong(),
    /* secondaryLabel = */ Color(0xFF1A1A1A).copy(0.55f).value.toLong(),
    /* separator = */ Color.Black.copy(0.07f).value.toLong(),
    /* pressed = */ Color.Black.copy(0.09f).value.toLong(),
)

/**
 * Floating menu popover anchored on a control.
 *
 * Layers: full-screen scrim → shadow → the menu card. The card draws [backdrop]
 * through Liquid Glass when supported, otherwise blurs [hazeState] with haze,
 * otherwise uses a plain fill.
 */
@Composable
internal fun <T : Any> IosMenuPopover(
    anchor: T?,
    anchorRect: Rect,
    onDismiss: () -> Unit,
    backdrop: SnapshotBackdrop?,
    hazeState: HazeState?,
    alignEnd: Boolean,
    preferAbove: Boolean = false,
    content: @Composable (T) -> Unit,
) {
    // Keeps the last shown anchor so the menu can animate out after it is cleared.
    var shown by remember { mutableStateOf<Pair<T, Rect>?>(null) }
    // Pairs the anchor with its rect only while an anchor is present; null means the menu is
    // closing or already gone.
    val active = if (anchor != null) anchor to anchorRect else null
    // Compares only the anchor itself, so a new rect for the same anchor writes no state; the rect
    // still takes effect because active is read directly below.
    if (active != null && active.first != shown?.first) {
        // The state write runs in SideEffect, after composition commits, rather than during
        // composition.
        SideEffect { shown = active }
    }
    // While open, active wins, so the current rect is used. After the anchor becomes null, the
    // remembered pair keeps the menu composed for the exit animation. If both are null, nothing is
    // drawn.
    val (shownAnchor, rect) = active ?: shown ?: return
    val isVisible = anchor != null

    val reducedMotion = rememberReducedMotion()
    // The 0.01 visibility threshold lets the animation settle once it is within 0.01 of 0 or 1.
    val progress = remember { Animatable(0f, 0.01f) }
    // Keyed on isVisible, so each open or close restarts the effect. A close cancels an open that
    // is still running and animates from the current value.
    LaunchedEffect(isVisible) {
        val target = if (isVisible) 1f else 0f
        if (reducedMotion) progress.snapTo(target) else progress.animateTo(target)
        // Clears the kept anchor only after progress reaches 0. If the menu reopens mid-close, the
        // coroutine is cancelled before this line runs.
        if (!isVisible) shown = null
    }

    // Back presses go to onDismiss only while visible; during the exit animation the back press is
    // not handled here.
    BackHandler(enabled = isVisible, onBack = onDismiss)

    // Decides the scrim strength and how the items are layered; the card palette below is chosen
    // separately, with the same 0.5 threshold.
    val dark = MaterialTheme.colorScheme.background.luminance() < 0.5f
    val scrimColor = Color.Black.copy(if (dark) 0.3f else 0.14f)
    val safeDrawing = WindowInsets.safeDrawing

    // The layout fills the screen, but `anchorRect` is root-relative. Measure our
    // origin so the popover aligns when this layout doesn't start at (0,0).
    var origin by remember { mutableStateOf(Offset.Zero) }

    // The measure block finds children by position (0 scrim, 1 shadow, 2 card), so their order
    // here must stay fixed.
    Layout(
        content = {
            Box(
                Modifier
                    .fillMaxSize()
                    .graphicsLayer { alpha = progress.value }
                    .background(scrimColor, RectangleShape)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = isVisible,
                        onClick = onDismiss,
                    ),
            )
            Box(
                Modifier.shadow(
                    24.dp,
                    IosMenuShadowShape,
                    ambientColor = Color.Black.copy(0.3f),
                    spotColor = Color.Black.copy(0.3f),
                ),
            )

            val colors = if (MaterialTheme.colorScheme.background.luminance() >= 0.5f) LightMenu else DarkMenu
            val isGlass = backdrop != null && isGlassSupported()
            val isHaze = !isGlass && hazeState != null
            val fill = if (!isGlass && !isHaze) {
                // With no blur behind it, the card is fully opaque.
                menuColor(colors.fill)
            } else {
                // Translucent so the blurred content shows through: alpha 0.6 on the dark palette,
                // 0.72 on the light one.
                menuColor(colors.fill).copy(alpha = if (!colors.dark) 0.72f else 0.6f)
            }
            val surface = Modifier.pointerInput(Unit) {}
            val cardSurface = if (isHaze) {
                // Keyed on palette and fill, so the HazeStyle is rebuilt only when those change.
                val style = remember(colors, fill) {
                    HazeStyle(
                        menuColor(colors.fill),
                        listOf(HazeTint(menuColor(colors.fill).copy(alpha = fill.alpha))),
                        MENU_BLUR,
                        0f,
                        HazeTint(menuColor(colors.fill)),
                    )
                }
                // Clips before the haze effect so the blur stays inside the squircle outline.
                surface
                    .clip(IosMenuShape)
                    .hazeEffect(hazeState!!, style) { blurEnabled = true }
            } else if (isGlass) {
                // Draws the blurred snapshot inside IosMenuShape, then paints the translucent fill
                // over it; the shadow comes from the sibling Box, so none is drawn here.
                surface.drawBackdrop(
                    backdrop = backdrop!!,
                    shape = { IosMenuShape },
                    effects = { blur(MENU_BLUR.toPx()) },
                    highlight = null,
                    shadow = null,
                    onDrawSurface = { drawRect(fill) },
                )
            } else {
                surface
                    .clip(IosMenuShape)
                    .background(fill, RectangleShape)
            }

            Box(
                cardSurface
                    .clip(IosMenuShape)
                    .border(0.5.dp, menuColor(colors.rim), IosMenuShape),
                propagateMinConstraints = true,
            ) {
                // In the light theme the items render through an offscreen compositing layer; in
                // the dark theme they are drawn straight with a pass-through drawWithCache.
                val itemsLayer = if (dark) {
                    Modifier.drawWithCache { onDrawWithContent { drawContent() } }
                } else {
                    Modifier.graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
                }
                Column(itemsLayer.padding(vertical = 8.dp)) {
                    // Passes shownAnchor, not anchor, so the items keep their content while the
                    // menu fades out after the anchor turns null.
                    content(shownAnchor)
                }
            }
        },
        modifier = Modifier
            .fillMaxSize()
            .onGloballyPositioned { origin = it.positionInRoot() }
            .nestedScroll(SwallowMenuScroll)
            .pointerInput(Unit) {},
    ) { measurables, constraints ->
        val menuWidth = IosMenuWidth.roundToPx()
        // Inset widths in pixels; right and bottom are turned into absolute edge positions below.
        val safeLeft = safeDrawing.getLeft(this, layoutDirection)
        val safeTop = safeDrawing.getTop(this)
        val safeRight = constraints.maxWidth - safeDrawing.getRight(this, layoutDirection)
        val safeBottom = constraints.maxHeight - safeDrawing.getBottom(this)

        val scrim = measurables[0].measure(constraints)
        // Width is fixed at IosMenuWidth. Height is capped at the safe vertical span, floored at 0
        // when the insets overlap.
        val card = measurables[2].measure(
            Constraints(
                minWidth = menuWidth,
                maxWidth = menuWidth,
                maxHeight = (safeBottom - safeTop).coerceAtLeast(0),
            ),
        )
        // The shadow is sized to match the card exactly, so its outline follows the card.
        val shadow = measurables[1].measure(Constraints.fixed(card.width, card.height))

        // anchorRect is in root coordinates; subtracting this layout's origin moves it into local
        // space.
        val menuAnchor = rect.translate(-origin)
        val spaceBelow = safeBottom - menuAnchor.bottom
        // Opens above when asked, or when the card doesn't fit below and there is more room above.
        // Example: safeBottom 2000 and anchor bottom 1700 give 300 below; a 600-tall card doesn't
        // fit; with anchor top 1600 and safeTop 100 there is 1500 above, so it opens above.
        val above = preferAbove || (card.height > spaceBelow && menuAnchor.top - safeTop > spaceBelow)
        // The maxOf keeps the range valid when the card is wider than the safe area, in which case
        // x becomes safeLeft. Example: safeRight 1080, card 704, left-aligned anchor at 600: 600
        // is clamped to 376.
        val x = (if (alignEnd) menuAnchor.right - card.width else menuAnchor.left).roundToInt()
            .coerceIn(safeLeft, maxOf(safeLeft, safeRight - card.width))
        // Same clamp vertically: below, the card's top sits on the anchor's bottom; above, its
        // bottom sits on the anchor's top.
        val y = (if (above) menuAnchor.top - card.height else menuAnchor.bottom).roundToInt()
            .coerceIn(safeTop, maxOf(safeTop, safeBottom - card.height))

        layout(constraints.maxWidth, constraints.maxHeight) {
            scrim.place(0, 0)
            // Shared by the shadow and the card so they fade and scale together. The scale origin
            // is the corner nearest the anchor: the right edge when end-aligned, the bottom when
            // above.
            val menuLayer: GraphicsLayerScope.() -> Unit = {
                val openProgress = progress.value
                alpha = openProgress
                if (!reducedMotion) {
                    // With reduced motion only alpha changes; progress is also snapped rather than
                    // animated.
                    scaleX = openProgress
                    scaleY = openProgress
                }
                transformOrigin = TransformOrigin(if (alignEnd) 1f else 0f, if (above) 1f else 0f)
            }
            // Placed before the card so the shadow draws beneath it.
            shadow.placeWithLayer(x, y, layerBlock = menuLayer)
            card.placeWithLayer(x, y, layerBlock = menuLayer)
        }
    }
}

/**
 * A single menu action row: optional leading icon, label (up to two lines, taking
 * the remaining width), and optional secondary text.
 */
@Composable
fun IosMenuRow(
    title: String,
    icon: ImageVector?,
    modifier: Modifier = Modifier,
    trailing: String? = null,
    enabled: Boolean = true,
    onClick: (() -> Unit)?,
) {
    // Same luminance threshold as the popover's card palette, so row colours match the card.
    val c = if (MaterialTheme.colorScheme.background.luminance() >= 0.5f) LightMenu else DarkMenu
    val interaction = remember { MutableInteractionSource() }
    // With indication set to null, this pressed state's background is the row's only press
    // feedback.
    val pressed by interaction.collectIsPressedAsState()

    // The outer padding is applied before the clip, so the rounded highlight sits 8dp in from the
    // card edges.
    Row(
        modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(if (pressed) menuColor(c.pressed) else Color.Transparent)
            .then(
                if (onClick != null) {
                    // Rows without onClick get no clickable and therefore never show the pressed
                    // highlight.
                    Modifier.clickable(
                        interactionSource = interaction,
                        indication = null,
                        enabled = enabled,
                        onClick = onClick,
                    )
                } else Modifier,
            )
            .heightIn(min = 44.dp)
            .padding(start = 12.dp, top = 11.dp, end = 14.dp, bottom = 11.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A fixed 28dp slot even without an icon, so titles line up across rows.
        Box(Modifier.width(28.dp), contentAlignment = Alignment.Center) {
            if (icon != null) {
                Icon(
                    icon,
                    contentDescription = null,
                    modifier = Modifier.size(21.dp),
                    tint = menuColor(c.label),
                )
            }
        }
        Spacer(Modifier.width(10.dp))
        // weight(1f) gives the title all the width left after the icon slot and the trailing text;
        // overflow wraps to two lines, then ellipsizes.
        Text(
            title,
            modifier = Modifier.weight(1f),
            color = menuColor(c.label),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = MaterialTheme.typography.bodyLarge.copy(fontSize = 17.sp, letterSpacing = (-0.3).sp, lineHeight = 21.sp),
        )
        // The trailing text is sized to its content on one line, so a long value shrinks the
        // title's share of the width.
        if (trailing != null) {
            Spacer(Modifier.width(10.dp))
            Text(
                trailing,
                color = menuColor(c.secondaryLabel),
                fontSize = 15.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}
