/*
 * Shows a press-and-hold menu for a video: a blurred, tinted backdrop, a copy of the held
 * thumbnail drawn over its bounds in the root, and an action pill below it. The menu is open while
 * both the video and its thumbnail data are non-null; one 0 to 1 Animatable drives the fade and
 * scale of every layer. A custom MeasurePolicy maps the thumbnail's root bounds into this layout's
 * coordinates and clamps the card and pill into the safe area. Each action calls PlayerState or a
 * share helper and then closes the menu through onDismiss.
 */
package com.valrenix

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import com.harshguruji.yt.R
import com.valrenix.icons.SfIcons
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.hazeEffect
import dev.chrisbanes.haze.materials.ExperimentalHazeMaterialsApi
import dev.chrisbanes.haze.materials.HazeMaterials
import kotlin.math.roundToInt

/**
 * The caller closes the menu by passing null for held or heldThumb, usually from onDismiss. Both
 * values must be present for the menu to open.
 */
@OptIn(ExperimentalHazeMaterialsApi::class)
@Composable
internal fun VideoHeldMenu(
    held: VideoItem?,
    heldThumb: HeldItem?,
    hazeState: HazeState,
    player: PlayerState,
    onOpen: (VideoItem) -> Unit,
    onDismiss: () -> Unit,
) {
    // Keep the last item around so the exit animation can play against the
    // original content instead of an empty box.
    // Bundle video & thumbnail into one nullable so we can remember the last
    // non-null pair for exit animations.
    val heldPair = if (held != null && heldThumb != null) held to heldThumb else null
    // Holds the last non-null pair so the content stays on screen while the close animation runs.
    val latestPair = remember { mutableStateOf<Pair<VideoItem, HeldItem>?>(null) }
    // The inequality check stops a state write on every recomposition while the same item is held.
    if (heldPair != null && heldPair != latestPair.value) {
        // SideEffect writes the remembered pair only after this composition has been applied.
        SideEffect { latestPair.value = heldPair }
    }
    // The whole menu is left out once nothing is held and the remembered pair has been cleared.
    val displayPair = heldPair ?: latestPair.value ?: return
    val (v, thumb) = displayPair
    val isOpen = heldPair != null

    val reduced = rememberReducedMotion()
    val open = remember { Animatable(0f) }
    // A change of isOpen restarts this effect, which cancels any running animation, so a quick
    // reopen begins from the current progress.
    LaunchedEffect(isOpen) {
        when {
            // Under reduced motion the menu jumps straight to fully open or fully closed.
            reduced -> { open.snapTo(if (isOpen) 1f else 0f); if (!isOpen) latestPair.value = null }
            isOpen -> open.animateTo(1f, spring(dampingRatio = 0.72f, stiffness = 560f))
            else -> { open.animateTo(0f, tween(140, easing = FastOutLinearInEasing)); latestPair.value = null }
        }
    }
    // While open, the system back gesture dismisses the menu instead of leaving the screen.
    BackHandler(enabled = isOpen, onBack = onDismiss)
    val scheme = MaterialTheme.colorScheme
    // Luminance runs from 0 for black to 1 for white, so a background below 0.5 counts as dark.
    val dim = scheme.background.luminance() < 0.5f
    // Strokes contrast with the backdrop: light strokes in dark mode, dark
    // ones in light mode.
    val scrim = if (dim) Color.Black.copy(alpha = 0.5f) else Color.White.copy(alpha = 0.5f)
    val hairline = if (dim) Color.White.copy(alpha = 0.10f) else Color.Black.copy(alpha = 0.06f)
    val outline = if (dim) Color.Black.copy(alpha = 0.30f) else Color.Black.copy(alpha = 0.10f)
    val menuShape = RoundedCornerShape(20.dp)
    val thumbShape = RoundedCornerShape(12.dp)
    val pillShape = RoundedCornerShape(30.dp)
    val pad = 8.dp
    val context = LocalContext.current
    val safe = WindowInsets.safeDrawing
    // Position of this layout in the root, used to map the held item's bounds
    // into local coordinates.
    val rootPx = remember { androidx.compose.runtime.mutableStateOf(Offset.Zero) }
    // Places the scrim full size, the thumbnail card over the held item and
    // the action pill below it, all kept inside the safe drawing area.
    val measurePolicy = remember(safe, thumb, open, reduced) {
        // The measurables arrive in content order: the backdrop, then the card, then the pill.
        // Reordering the children breaks this mapping.
        MeasurePolicy { measurables, constraints ->
            val padPx = pad.roundToPx()
            // Converts root bounds into local ones. For example, a thumbnail at root top 300
            // inside a layout at root y 100 gets a local top of 200.
            val origin = thumb.bounds.translate(-rootPx.value)
            val scrimBox = measurables[0].measure(constraints)
            // The card is the thumbnail size plus pad on each side. At density 2, padPx is 16, so
            // a 160×90 px thumbnail gets a 192×122 card.
            val card = measurables[1].measure(
                Constraints.fixed(
                    (origin.width.roundToInt() + padPx * 2).coerceIn(0, constraints.maxWidth),
                    (origin.height.roundToInt() + padPx * 2).coerceIn(0, constraints.maxHeight),
                ),
            )
            // The pill is measured at its natural size, with the minimums dropped.
            val menu = measurables[2].measure(constraints.copy(minWidth = 0, minHeight = 0))
            // top and bottom are the edges of the safe drawing area, each inset by pad.
            val top = safe.getTop(this) + padPx
            val bottom = constraints.maxHeight - safe.getBottom(this) - padPx
            // Shifting left by padPx lines the padded image up with the original thumbnail. The
            // coerceAtLeast keeps the upper bound from falling below the lower one, which would
            // make coerceIn throw.
            val cardX = (origin.left.roundToInt() - padPx)
                .coerceIn(padPx, (constraints.maxWidth - card.width - padPx).coerceAtLeast(padPx))
            // The card can rise only as far as needed for the pill to fit below it above the
            // bottom edge. When even that fails, the card stays pinned at top.
            val cardY = (origin.top.roundToInt() - padPx)
                .coerceIn(top, (bottom - card.height - padPx - menu.height).coerceAtLeast(top))
            // The pill shares the card's left edge unless it would run past the right edge, in
            // which case it shifts left.
            val menuX = cardX.coerceAtMost((constraints.maxWidth - menu.width - padPx).coerceAtLeast(padPx))
            // The pill is not clamped to the bottom. It relies on the card's Y clamp to leave room
            // for it.
            val menuY = cardY + card.height + padPx
            layout(constraints.maxWidth, constraints.maxHeight) {
                // Reading the animation value in the placement block means each frame re-runs
                // placement only, not composition or measurement.
                val sp = open.value
                // Scale grows from 0.9 to 1 as progress rises; at a progress of 0.5 it is 0.95.
                val scale = if (reduced) 1f else 0.9f + 0.1f * sp
                scrimBox.place(0, 0)
                // Alpha and scale are applied in a graphics layer, so the measured size never
                // changes during the animation.
                card.placeWithLayer(cardX, cardY) {
                    alpha = sp
                    scaleX = scale
                    scaleY = scale
                }
                menu.placeWithLayer(menuX, menuY) {
                    alpha = sp
                    scaleX = scale
                    scaleY = scale
                }
            }
        }
    }
    // When closed, the layout's modifier adds an empty tap detector. This swallows taps during the
    // exit fade so they do not reach the screen below.
    Layout(
        content = {
            val progress = remember(open) { { open.value } }
            Spacer(
                Modifier
                    .fillMaxSize()
                    .hazeEffect(hazeState, style = HazeMaterials.ultraThin(scheme.background)) { alpha = progress() }
                    .graphicsLayer { alpha = progress() }
                    .background(outline)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = isOpen,
                        onClick = onDismiss,
                    ),
            )
            // Thumbnail card; tapping it opens the video.
            Box(
                Modifier
                    .then(if (reduced) Modifier else Modifier.shadow(20.dp, menuShape))
                    .pointerInput(Unit) { detectTapGestures {} }
                    .clip(menuShape)
                    .background(scrim)
                    .border(0.5.dp, hairline, menuShape)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = isOpen,
                        onClick = { onDismiss(); onOpen(v) },
                    )
                    .padding(pad),
            ) {
                // A thumbnail without a bitmap leaves the card as a bare tinted panel.
                val image = thumb.image
                if (image != null) {
                    // FillBounds stretches the image to the card's inner size, which matches the
                    // held item's aspect ratio.
                    Image(image, null, contentScale = ContentScale.FillBounds, modifier = Modifier.fillMaxSize().clip(thumbShape))
                }
            }
            Column(
                Modifier
                    // As wide as its longest row: the rows fill the pill, not the screen.
                    .width(IntrinsicSize.Max)
                    .pointerInput(Unit) { detectTapGestures {} }
                    .shadow(24.dp, pillShape, ambientColor = Color.Black.copy(alpha = 0.3f), spotColor = Color.Black.copy(alpha = 0.3f))
                    .clip(pillShape)
                    .background(scrim)
                    .border(0.5.dp, hairline, pillShape)
                    .padding(vertical = 8.dp),
            ) {
                // Each row performs its action first and then dismisses. Disabled rows ignore taps
                // while the menu fades out.
                MenuRow(SfIcons.PlaylistPlay, "Play next", enabled = isOpen, onClick = { player.playNext(v); onDismiss() })
                MenuRow(SfIcons.PlaylistAdd, "Add to queue", enabled = isOpen, onClick = { player.addToQueue(v); onDismiss() })
                MenuSeparator(hairline)
                MenuRow(SfIcons.Clock, "Save to Watch later", enabled = isOpen, onClick = { player.saveToWatchLater(v); onDismiss() })
                // This row dismisses before opening the playlist picker, the reverse of the order
                // used by the other rows.
                MenuRow(SfIcons.LibraryAdd, "Save to playlist", enabled = isOpen, onClick = { onDismiss(); player.openPlaylistPickerFor(v) })
                MenuSeparator(hairline)
                MenuRow(SfIcons.Share, "Share", enabled = isOpen, onClick = { shareVideo(context, v); onDismiss() })
        // Personalisation — only shown if the feed delivered feedback tokens
        // for this item.
        val fb = v.feedback
        // A separator appears only when at least one of the two feedback rows will follow.
        if (fb?.notInterested != null || fb?.dontRecommend != null) {
            MenuSeparator(hairline)
        }
        // Each feedback row depends on its own token, so either row can appear without the other.
        if (fb?.notInterested != null) {
            MenuRow(
                SfIcons.Block, stringResource(R.string.ui_not_interested),
                enabled = isOpen,
                onClick = { player.markNotInterested(v); onDismiss() },
            )
        }
        // Tapping this row marks the video through markDontRecommend and then closes the menu.
        if (fb?.dontRecommend != null) {
            MenuRow(
                SfIcons.Block, stringResource(R.string.ui_dont_recommend_channel),
                enabled = isOpen,
                onClick = { player.markDontRecommend(v); onDismiss() },
            )
        }
            }
        },
        modifier = Modifier
            .fillMaxSize()
            .onGloballyPositioned { rootPx.value = it.positionInRoot() }
            .then(if (isOpen) Modifier else Modifier.pointerInput(Unit) { detectTapGestures {} }),
        measurePolicy = measurePolicy,
    )
}
