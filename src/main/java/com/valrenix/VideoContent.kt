package com.valrenix

import android.content.Context
import android.graphics.Bitmap
import android.content.Intent
import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.KeyboardArrowDown
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.harshguruji.yt.R
import kotlinx.coroutines.delay

// Controls hide on their own this long after the last touch while the video plays.
private const val CONTROLS_HIDE_MS = 3_000L

// The fullscreen bar's drops.
private const val BAR_DROP_CAPTIONS = 0
private const val BAR_DROP_QUALITY = 1
private const val BAR_DROP_SPEED = 2

/**
 * The video with its touch grammar ([handleVideoTouches]) and its controls: play/pause, seek
 * buttons, the scrubber with the time row, the fullscreen toggle, the 2× hold pill, the
 * double-tap burst pill and the error panel; in fullscreen the bar's speed, quality and captions
 * drops. Inline ([fullscreen] false) the scrubber sits as the edge-scrub strip at the bottom.
 * [onExit] is the fullscreen toggle; [onBack] is the inline chevron that collapses the player,
 * and what a tap does while the video takes no input.
 */
@Composable
fun VideoContent(
    state: PlayerState,
    fullscreen: Boolean = false,
    onExit: () -> Unit = {},
    onBack: () -> Unit = {},
    modifier: Modifier = Modifier,
) {
    val controlsVisible = remember { mutableStateOf(true) }
    val burstActive = remember { mutableStateOf(false) }
    val burstSide = remember { mutableIntStateOf(0) }
    val burstSeconds = remember { mutableIntStateOf(0) }
    val burstTaps = remember { mutableIntStateOf(0) }
    val touchedAt = remember { mutableLongStateOf(0L) }
    val currentView = rememberUpdatedState(LocalView.current)
    val interactive = rememberUpdatedState(state.current != null)
    val inactiveTap = rememberUpdatedState(onBack)
    val doubleTapMs = LocalViewConfiguration.current.doubleTapTimeoutMillis
    val surface = LocalVideoSurface.current
    val edgeScrub = !fullscreen

    // The open bar drop in fullscreen (BAR_DROP_*, or -1), the bar buttons' bounds it opens under
    // and this box's place they are measured in.
    val openDrop = remember { mutableIntStateOf(-1) }
    val dropAnchors = remember { mutableStateListOf(Rect.Zero, Rect.Zero, Rect.Zero) }
    val boxCoordinates = remember { mutableStateOf<LayoutCoordinates?>(null) }

    // Fullscreen pinch zoom: a pinch out fills the screen with this video, a pinch in fits it
    // again (PinchZoomHandler sets state.zoomFor as the pinch ends), and the zoom then settles.
    val zoom = remember { Animatable(if (state.zoomedToFill) 1f else 0f) }
    val zoomScope = rememberCoroutineScope()
    val zoomFling = remember { FloatArray(1) }
    val pinching = remember { mutableStateOf(false) }
    val pinchable = remember { mutableStateOf(false) }.apply { value = state.current != null }
    val pinch = remember(state) {
        PinchZoomHandler(state, zoom, zoomScope, currentView.value, zoomFling, pinchable, pinching, controlsVisible, burstActive)
    }
    LaunchedEffect(state.zoomedToFill, pinching.value) {
        animateZoomFling(zoomFling, false, zoom, if (state.zoomedToFill) 1f else 0f, pinching)
    }

    // While playing and untouched, the controls fade out after a while; an open drop keeps them.
    LaunchedEffect(controlsVisible.value, touchedAt.longValue, state.isPlaying, state.scrubDragging, openDrop.intValue) {
        if (controlsVisible.value && state.isPlaying && !state.scrubDragging && openDrop.intValue < 0) {
            delay(CONTROLS_HIDE_MS)
            controlsVisible.value = false
        }
    }
    // A burst ends once no tap has come for a while.
    LaunchedEffect(burstTaps.intValue) {
        delay(900)
        burstActive.value = false
    }
    LaunchedEffect(interactive.value) {
        resetControlsState(interactive.value, state, controlsVisible, burstActive)
    }

    Box(
        modifier
            .background(Color.Black)
            .onGloballyPositioned { boxCoordinates.value = it }
            .then(if (fullscreen) Modifier.pointerInput(state, pinch) else Modifier)
            .pointerInput(state, edgeScrub, doubleTapMs) {
                handleVideoTouches(
                    edgeScrub, state, doubleTapMs, interactive, inactiveTap, currentView,
                    controlsVisible, burstActive, burstSide, burstSeconds, burstTaps, touchedAt,
                )
            },
    ) {
        // The frame kept when background play dropped the video track shows under the video until
        // it draws again; another video drops it.
        LaunchedEffect(state.current?.id) { clearHeldFrameImage() }
        HeldFrameImage(Modifier.fillMaxSize().aspectFit(if (fullscreen) state.videoAspect else state.stageAspect))
        surface(
            Modifier
                .fillMaxSize()
                // Fullscreen fits the video's own aspect (the zoom layer fills from it); the stage's
                // floor keeps the page's stage from taking over the height and does not hold there.
                .aspectFit(if (fullscreen) state.videoAspect else state.stageAspect)
                // The zoom layer (ShortsLambda26 kind 2): in fullscreen the fit video scales with
                // the zoom, which follows the pinch and then settles, from 1 (fit) at zoom 0 to the
                // scale that fills the box at zoom 1; e.g. fill 1.5 at zoom 0.5 gives 1.25.
                .graphicsLayer {
                    val box = boxCoordinates.value?.size ?: IntSize.Zero
                    var scale = 1f
                    if (fullscreen) {
                        scale = 1f + zoom.value * (fillScale(box.width.toFloat(), box.height.toFloat(), state.videoAspect) - 1f)
                    }
                    scaleX = scale
                    scaleY = scale
                }
                .hideStaleVideo(state),
        )
        // Inline, captions rise over the time row while the controls show (off the scrubber line).
        val controlsShown = controlsVisible.value || !state.isPlaying && state.current != null
        CaptionLayer(state, if (fullscreen) 48.dp else if (controlsShown) InlineTimeRowBottomPad + EdgeScrubTimeRowHeight else 14.dp)

        val error = state.error
        if (error != null) {
            ErrorPanel(error, state, ErrorRetryAction(state))
            return@Box
        }

        AnimatedVisibility(
            visible = controlsVisible.value || !state.isPlaying && state.current != null,
            modifier = Modifier.fillMaxSize(),
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            Box(Modifier.fillMaxSize().background(controlsScrim)) {
                Row(
                    Modifier.align(Alignment.Center),
                    horizontalArrangement = Arrangement.spacedBy(28.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The controls' actions are VideoControlAction's kinds.
                    OverlaySeek(-SeekStep.seconds, !state.live || state.liveDvr, 44.dp, onClick = remember(state) { VideoControlAction(0, state, touchedAt) })
                    OverlayPlay(state.isPlaying, state.isBuffering || state.loading, 58.dp, true, remember(state) { VideoControlAction(1, state, touchedAt) })
                    OverlaySeek(SeekStep.seconds, !state.live || state.liveDvr, 44.dp, onClick = remember(state) { VideoControlAction(2, state, touchedAt) })
                    if (state.queue.isNotEmpty()) {
                        OverlayTile(
                            a11y = "",
                            enabled = true,
                            tile = 36.dp,
                            onClick = remember(state) { VideoControlAction(4, state, touchedAt) },
                            content = SkipNextIcon,
                        )
                    }
                }
                if (!fullscreen) {
                    OverlayTile(
                        a11y = "",
                        enabled = true,
                        tile = 36.dp,
                        modifier = Modifier.align(Alignment.TopStart).padding(10.dp),
                        onClick = onBack,
                    ) { tint -> Icon(Icons.Rounded.KeyboardArrowDown, null, Modifier.size(26.dp), tint = tint) }
                }
                Row(
                    Modifier.align(Alignment.TopEnd).padding(10.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    if (!fullscreen) ChapterLabel(state)
                    if (!fullscreen) CaptionsButton(state)
                    // In fullscreen the bar's speed, quality and captions buttons open their drops.
                    if (fullscreen) {
                        val drops = listOf(
                            BAR_DROP_SPEED to stringResource(R.string.video_drop_speed),
                            BAR_DROP_QUALITY to stringResource(R.string.video_drop_quality),
                            BAR_DROP_CAPTIONS to stringResource(R.string.video_drop_captions),
                        )
                        for ((kind, label) in drops) {
                            if (kind == BAR_DROP_QUALITY && state.details?.qualities.isNullOrEmpty()) continue
                            if (kind == BAR_DROP_CAPTIONS && state.captions.tracks.isEmpty()) continue
                            val anchored = Modifier.onGloballyPositioned { c ->
                                val box = boxCoordinates.value
                                if (box != null && box.isAttached) dropAnchors[kind] = box.localBoundingBoxOf(c)
                            }
                            val toggle = {
                                touchedAt.videoContentTouched()
                                openDrop.intValue = if (openDrop.intValue == kind) -1 else kind
                            }
                            // The speed key shows the current speed (SpeedLabel); its word is what it says.
                            if (kind == BAR_DROP_SPEED) {
                                OverlayTile(label, true, 36.dp, openDrop.intValue == kind, modifier = anchored.width(56.dp), onClick = toggle) {
                                    SpeedLabel(state)(it)
                                }
                                continue
                            }
                            OverlayPill(
                                label = label,
                                contentDescription = label,
                                enabled = true,
                                size = 36.dp,
                                selected = openDrop.intValue == kind,
                                modifier = anchored,
                                onClick = toggle,
                            )
                        }
                    }
                    OverlayTile(
                        a11y = "",
                        enabled = true,
                        tile = 36.dp,
                        onClick = onExit,
                    ) { tint -> FullscreenIconContent(fullscreen)(tint) }
                }
                Column(
                    Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .padding(
                            horizontal = if (fullscreen) FullscreenControlsHorizontalPad else 12.dp,
                            vertical = if (fullscreen) fullscreenTimeRowBottomFromEdge else InlineTimeRowBottomPad,
                        ),
                ) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        if (state.live) {
                            LiveChip(live = true, enabled = state.liveDvr, onClick = remember(state) { VideoControlAction(3, state, touchedAt) })
                        } else {
                            Text(
                                formatDuration(state.scrubPreviewMs ?: state.positionMs) + " / " +
                                    formatDuration(state.durationMs),
                                color = Color.White,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.SemiBold,
                            )
                        }
                    }
                    if (fullscreen) VideoScrubber(state, touchedAt, compact = false)
                }
            }
        }
        // Inline, a thin scrubber always runs along the bottom edge.
        if (edgeScrub && !state.live) {
            Box(Modifier.align(Alignment.BottomCenter).fillMaxWidth()) {
                VideoScrubber(state, touchedAt, compact = !controlsVisible.value)
            }
        }
        if (fullscreen) {
            val panelHeight = boxCoordinates.value?.size?.height?.toFloat() ?: 0f
            val closeDrop = remember { { openDrop.intValue = -1 } }
            CaptionsDrop(state, openDrop.intValue == BAR_DROP_CAPTIONS, dropAnchors[BAR_DROP_CAPTIONS], panelHeight, closeDrop)
            QualityDrop(state, openDrop.intValue == BAR_DROP_QUALITY, dropAnchors[BAR_DROP_QUALITY], panelHeight, closeDrop)
            SpeedDrop(state, openDrop.intValue == BAR_DROP_SPEED, dropAnchors[BAR_DROP_SPEED], panelHeight, closeDrop)
        }
        val previewMs = state.scrubPreviewMs
        if (state.scrubDragging && previewMs != null) {
            ScrubVideoPreview(state, previewMs, Modifier.align(Alignment.Center))
        }
        if (state.holdSpeedActive) {
            HoldSpeedPill(Modifier.align(Alignment.TopCenter).padding(top = 16.dp))
        }
        // The pill stays composed so it can fade out when the burst ends.
        Box(Modifier.align(if (burstSide.intValue < 0) Alignment.CenterStart else Alignment.CenterEnd).padding(32.dp)) {
            SeekBurstPill(burstSide.intValue, burstSeconds.intValue, burstTaps.intValue, burstActive.value, fullscreen)
        }
        // Inline with the controls shown, the note and the pill sit over the time row as well.
        val noteBottom = if (!fullscreen && controlsShown) InlineTimeRowBottomPad + EdgeScrubTimeRowHeight else 24.dp
        SkippedNote(state, Modifier.align(Alignment.BottomStart).padding(12.dp, noteBottom))
        val segment = state.askSegment
        if (segment != null) {
            SkipSegmentPill(segment, Modifier.align(Alignment.BottomEnd).padding(12.dp, noteBottom), SeekToSegmentEnd(state, segment, touchedAt))
        }
    }
}

/** Inline, the time row clears the scrubber's touch pad above its line by 6 dp (EdgeScrubTimeRowBottomPad). */
private val InlineTimeRowBottomPad = EdgeScrubTouchPadAbove + 6.dp

/** The storyboard frame at [positionMs] while the scrubber is dragged, once it has loaded. */
@Composable
private fun ScrubVideoPreview(state: PlayerState, positionMs: Long, modifier: Modifier) {
    val context = LocalContext.current
    val frame = remember { mutableStateOf<Bitmap?>(null) }
    val videoId = state.current?.id
    // One lookup per second of scrub position is plenty.
    LaunchedEffect(videoId, positionMs / 1000) { ScrubVideoPreviewFrame(videoId, context, positionMs, frame)() }
    val bitmap = frame.value ?: return
    Column(modifier, horizontalAlignment = Alignment.CenterHorizontally) {
        Image(
            bitmap.asImageBitmap(),
            contentDescription = null,
            modifier = Modifier.width(160.dp).aspectRatio(bitmap.width / bitmap.height.coerceAtLeast(1).toFloat()),
        )
        Text(formatDuration(positionMs), color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold)
    }
}

/** The scrubber of the video: chapters, SponsorBlock segments, buffered range, drag to seek with a preview position. */
@Composable
private fun VideoScrubber(state: PlayerState, touchedAt: androidx.compose.runtime.MutableLongState, compact: Boolean) {
    val gapPx = with(LocalDensity.current) { 2.dp.toPx() }
    Scrubber(
        chapters = state.details?.chapters.orEmpty(),
        positionMs = state.positionMs,
        bufferedMs = state.bufferedMs,
        durationMs = state.durationMs,
        enabled = state.durationMs > 0L,
        onSeek = remember(state) { ScrubCallback(0, state, touchedAt) },
        onDragStart = {
            touchedAt.videoContentTouched()
            // The drag's start: a playing video pauses, and plays on when the drag ends.
            TabletopLambda1(state, 11)(true)
            state.scrubPreviewMs = it
        },
        onDragEnd = remember(state) { ScrubCallback(1, state, touchedAt) },
        modifier = Modifier,
        active = state.scrubDragging,
        seekWhileDragging = true,
        compact = compact,
        chapterGapPx = gapPx,
        tapToSeek = !compact,
        trackHeight = if (compact) 2.dp else FullscreenScrubTrackHeight,
        touchHeight = if (compact) EdgeScrubTouchHeight else FullscreenScrubTouchHeight,
        knobSize = FullscreenScrubKnob * 2,
        knobDragSize = FullscreenScrubKnob * 3,
        segments = state.current?.id?.let { SponsorBlock.forUi[it] }.orEmpty(),
    )
}

/** Hands the current video to the YouTube app, or the browser, at the current position. */
internal fun openInYoutube(state: PlayerState, context: Context) {
    val item = state.current ?: return
    val url = "https://www.youtube.com/watch?v=" + item.id + "&t=" + state.positionMs / 1000 + "s"
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    runCatching { context.startActivity(intent) }
}
