package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.rememberScrollableState
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

// How far the stage is lifted before letting go turns the player fullscreen.
private val StagePullDistance = 80.dp

// The player's dock, provided through composition to the sheet's content.
val LocalPlayerDock = staticCompositionLocalOf<PlayerDock?> { null }

/**
 * The sheet's own black body, drawn behind its content at the sheet motion's position (a held
 * sheet is moved as a whole by its offset, so it draws from 0). A [dismissible] sheet has no
 * mini player to morph into, so it fades with the open fraction as it closes.
 */
fun DrawScope.drawSheetBackdrop(dock: PlayerDock, motion: PlayerSheetMotion, dismissible: Boolean) {
    val top = if (motion.holding) 0f else motion.position()
    val alpha = if (dismissible && !motion.holding) dock.openFraction() else 1f
    drawRect(Color.Black, topLeft = Offset(0f, top), alpha = alpha)
}

/**
 * The full player in the sheet: the video stage on top, then the video's info item (title,
 * stats, description, channel row, actions) and the related videos. The page follows the sheet
 * motion while it opens and closes; [collapsedHeight] keeps the last rows clear of the bar.
 */
@Composable
internal fun PlayerScreen(
    state: PlayerState,
    motion: PlayerSheetMotion,
    dock: PlayerDock,
    onOpen: (VideoItem) -> Unit,
    onCollapse: () -> Unit,
    onFullscreen: () -> Unit,
    collapsedHeight: Dp,
) {
    val item = state.current ?: return
    val details = state.details
    val scheme = MaterialTheme.colorScheme
    // The description starts folded for every video.
    val expanded = remember(item.id) { mutableStateOf(false) }
    val pageAlpha = remember(dock, motion) { PlayerUiSyntheticLambda2(dock, motion, 0) }
    Column(
        Modifier
            .fillMaxSize()
            .graphicsLayer {
                translationY = if (motion.holding) 0f else motion.position()
            },
    ) {
        // The stage draws itself growing from its source (PlayerUiSyntheticLambda22), so only the
        // page under it fades with the open.
        VideoStage(state, motion, dock, onCollapse, onFullscreen)
        BoxWithConstraints(
            Modifier
                .graphicsLayer { alpha = pageAlpha() }
                .weight(1f)
                .fillMaxWidth()
                .background(scheme.background),
        ) {
            // At the list's top a downward drag moves the sheet (none under reduced motion, where
            // no motion is exposed).
            val dismiss = remember(motion) { SheetDismissScrollConnection(motion) }
            LazyColumn(
                Modifier.fillMaxSize().then(if (motion.reduced) Modifier else Modifier.nestedScroll(dismiss)),
                contentPadding = PaddingValues(bottom = collapsedHeight),
            ) {
                item(key = "info") {
                    // The info item's body is the decompiled PlayerUiLambda32 (kind 0), a lazy item
                    // content taking the scope, the composer and the change flags. It runs with no
                    // flags set, as the window body does: the flags of this item's scope would tell
                    // it nothing changed when a new body holds another video or its details.
                    val body = remember(item, details, state, scheme) {
                        PlayerUiLambda32(item, details, state, expanded, scheme)
                    }
                    body.invoke(this, currentComposer, 0)
                }
                // The related videos' placeholder while the details load.
                if (details == null && state.loading) item(key = "more") { MoreVideoSkeletons() }
                items(details?.related.orEmpty(), key = { "related:" + it.id }) { video ->
                    VideoCard(video, onClick = { onOpen(video) })
                }
            }
            // Panels cover the page under the video; sheets rise from the bottom. This box starts
            // under the video already, so the panels need no inset above them.
            PlayerSheets(state, 0.dp)
        }
    }
}

/**
 * The sheet or panel the player was asked for ([PlayerState.sheet], set by the info item's cards
 * and the player's chips and keys); closing it clears the request.
 */
@Composable
internal fun PlayerSheets(state: PlayerState, panelHeight: Dp) {
    val close = remember(state) { { state.sheet = null } }
    when (state.sheet) {
        PlayerSheet.Quality -> QualitySheet(state, close)
        PlayerSheet.Speed -> SpeedSheet(state, close)
        PlayerSheet.Chapters -> ChaptersSheet(state, close)
        PlayerSheet.Captions -> CaptionsSheet(state, close) { state.sheet = PlayerSheet.Transcript }
        PlayerSheet.Transcript -> TranscriptPanel(state, panelHeight, close)
        PlayerSheet.Comments -> CommentsPanel(state.comments, panelHeight, close)
        PlayerSheet.LiveChat -> LiveChatPanel(state.liveChat, null, panelHeight, close, state.details?.item?.channelUrl?.substringAfterLast('/').orEmpty())
        PlayerSheet.Queue -> QueueSheet(state, close)
        null -> {}
    }
}

/**
 * The video on top of the player page, under the status bar. While composed it hands the sheet
 * motion's position to the dock, so the mini art and the stage know how far the sheet is open.
 * Placed, it records its open place and readies the pose (BellDispatcher kind 3); as the sheet
 * opens it grows from the tapped card, or from the mini player's art, and shrinks back onto that
 * art as the sheet closes (PlayerUiSyntheticLambda22: the move, scale and shadow, then the clip).
 */
@Composable
internal fun VideoStage(
    state: PlayerState,
    motion: PlayerSheetMotion,
    dock: PlayerDock,
    onCollapse: () -> Unit,
    onFullscreen: () -> Unit,
) {
    DisposableEffect(dock, motion) {
        dock.sheetOffset = { motion.position() }
        dock.attached = true
        onDispose {
            dock.sheetOffset = null
            dock.attached = false
        }
    }
    val anchor = remember { StageAnchor() }
    val density = LocalDensity.current
    val progress = remember(dock) { { dock.openFraction() } }
    @Suppress("UNCHECKED_CAST")
    val placed = remember(dock, anchor, state, motion) {
        BellDispatcher(dock, anchor, state, motion, 3) as (LayoutCoordinates) -> Unit
    }
    val pose = remember(dock, anchor, state, motion, density) {
        PlayerUiSyntheticLambda22(progress, state, dock, motion, anchor, density)
    }
    val clip = remember(dock, anchor, state, motion, density) {
        PlayerUiSyntheticLambda22(state, dock, motion, anchor, progress, density)
    }
    // The stage hands its vertical drags on as nested scrolls: up lifts it toward fullscreen, down
    // moves the sheet (SheetDragConnection). Under reduced motion no motion is exposed, so it
    // takes none.
    val scope = rememberCoroutineScope()
    val pullUp = remember { Animatable(0f) }
    val pulling = remember { mutableStateOf(false) }
    val fullscreenNow = remember { mutableStateOf(onFullscreen) }.apply { value = onFullscreen }
    val reducedNow = remember { mutableStateOf(motion.reduced) }.apply { value = motion.reduced }
    val drag = remember(motion, state, dock) {
        SheetDragConnection(motion, pulling, state, dock, pullUp, scope, with(density) { StagePullDistance.toPx() }, fullscreenNow, reducedNow)
    }
    // The strip under the status bar shows the video's top edge blurred, the poster's before the
    // first frame: the sampler learns the bar's height and runs, and the poster's band stands in.
    val statusBarPx = WindowInsets.statusBars.getTop(density)
    SideEffect(PlayerUiSyntheticLambda13(statusBarPx))
    LaunchedEffect(dock) { collectStatusScrim { dock.openFraction() > 0.5f } }
    val videoHeightPx = LocalWindowInfo.current.containerSize.width / state.stageAspect.coerceIn(0.5f, 2.4f)
    BindVideoTopPoster(state.current?.id, state.current?.thumbnail, statusBarPx, videoHeightPx.roundToInt())
    val stripAlpha = remember(dock, motion) { PlayerUiSyntheticLambda2(dock, motion, 1) }
    Box(
        Modifier
            .then(
                if (motion.reduced) Modifier
                else Modifier.nestedScroll(drag).scrollable(rememberScrollableState { 0f }, Orientation.Vertical),
            )
            .graphicsLayer { translationY = -pullUp.value }
            .onGloballyPositioned(placed)
            .graphicsLayer(pose)
            .graphicsLayer(clip)
            .fillMaxWidth()
            .background(Color.Black)
            .windowInsetsPadding(WindowInsets.statusBars),
    ) {
        // The strip lies in the box's padding, above the video.
        val stripHeight = with(density) { statusBarPx.toDp() }
        VideoTopStatusBlur(stripHeight, stripAlpha, Modifier.offset { IntOffset(0, -statusBarPx) })
        VideoContent(
            state = state,
            fullscreen = false,
            onExit = onFullscreen,
            onBack = onCollapse,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(state.stageAspect.coerceIn(0.5f, 2.4f)),
        )
    }
}
