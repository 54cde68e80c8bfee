/*
 * Draws a vertically paged short-video feed whose data and actions all come from one ShortsState.
 * ShortsScreen picks between the pager, a problem banner and a spinner, and ShortsPager reports
 * the settled page back through state.select. Each ShortPage binds its page in the state while
 * composed, sends a tap to togglePause and a double tap to likeByTap, and adds a TapThumb that
 * ThumbBurst animates. ShortVideo gives its SurfaceView's surface to whatever player the state has
 * assigned to the page. The rail and the channel menu call the state's toggles, and the file also
 * provides the glyph and keyframe helpers these views use.
 */
@file:JvmName("ShortsKt")

package com.valrenix

import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.VerticalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.graphics.ColorMatrixColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.addPathNodes
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.unit.times
import androidx.compose.ui.viewinterop.AndroidView
import com.valrenix.icons.SfIcons
import kotlinx.coroutines.launch
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

private val GlassTint = Color(0xFF252525).copy(alpha = 0.38f)

val GlassTintBare = Color(0xFF252525).copy(alpha = 0.6f)

val Ink = Color(0xFFFAFAFA)

val ShortsExitEasing = CubicBezierEasing(0.33f, 1f, 0.68f, 1f)

val LineOverBar = 4.dp

val LineRoom = 14.dp

val LineInset = 16.dp

val LineWideBottom = 22.dp

val LineThickness = 3.dp

val LineScrubThickness = 6.dp

val LineKnob = 7.dp

val LineTouch = 36.dp

val LineTimeRaise = 34.dp

val ThumbSize = 104.dp

val ThumbAboveFinger = 96.dp

val ThumbTopMargin = 24.dp

val ThumbRise = 42.dp

val ConfettiDot = 8.3.dp

val ConfettiStripW = 5.6.dp

val ConfettiStripH = 12.5.dp

/**
 * ThumbBurst draws one confetti piece per entry, so these six colours give six pieces spaced 60
 * degrees apart; even indices are drawn as square dots and odd indices as strips.
 */
val ConfettiColors = listOf(
    Color(0xFFFF0033),
    Color(0xFFFFD000),
    Color(0xFF3EA6FF),
    Color(0xFFFF4FB8),
    Color(0xFF7CF29A),
    Color.White,
)

/**
 * Both the pop and the burst in ThumbBurst use this curve over 600 ms, so the two progress values
 * stay in step.
 */
val ThumbEasing = CubicBezierEasing(0f, 0f, 0.58f, 1f)

val GlassTone = ColorMatrixColorFilter(
    ColorMatrix(
        floatArrayOf(
            0.89008284f, -0.1329453f, -0.013387499f, 0f, 42.34375f,
            -0.039604686f, 0.79674214f, -0.013387499f, 0f, 42.34375f,
            -0.039604686f, -0.1329453f, 0.91629994f, 0f, 42.34375f,
            0f, 0f, 0f, 1f, 0f,
        ),
    ),
)

/**
 * The panel colour and fixed width used by ShortsChannelMenu.
 */
val MenuTint = Color(0xFF252525).copy(alpha = 0.62f)
val MenuWidth = 212.dp

private val BackGlyph = glyph("ShortsBack", "M15 4.5 7.5 12l7.5 7.5", stroke = 2.8f)
private val LikeGlyph = glyph(
    "ShortsLike",
    "M9 21h9c.83 0 1.54-.5 1.84-1.22l3.02-7.05c.09-.23.14-.47.14-.73v-2c0-1.1-.9-2-2-2h-6.31l.95-4.57.03-.32c0-.41-.17-.79-.44-1.06L14.17 1 7.58 7.59C7.22 7.95 7 8.45 7 9v10c0 1.1.9 2 2 2zM9 9l4.34-4.34L12 10h9v2l-3 7H9V9zM1 9h4v12H1z",
)
val LikedGlyph = glyph(
    "ShortsLiked",
    "M1 21h4V9H1v12zm22-11c0-1.1-.9-2-2-2h-6.31l.95-4.57.03-.32c0-.41-.17-.79-.44-1.06L14.17 1 7.59 7.59C7.22 7.95 7 8.45 7 9v10c0 1.1.9 2 2 2h9c.83 0 1.54-.5 1.84-1.22l3.02-7.05c.09-.23.14-.47.14-.73v-2z",
)
private val CommentGlyph = glyph(
    "ShortsComment",
    "M20 2H4c-1.1 0-2 .9-2 2v18l4-4h14c1.1 0 2-.9 2-2V4c0-1.1-.9-2-2-2zm0 14H6l-2 2V4h16v12z",
    "M8 9h8a1 1 0 0 1 0 2H8a1 1 0 0 1 0-2z",
)
private val ShareGlyph = glyph(
    "ShortsShare",
    "M18 16.08c-.76 0-1.44.3-1.96.77L8.91 12.7c.05-.23.09-.46.09-.7s-.04-.47-.09-.7l7.05-4.11c.54.5 1.25.81 2.04.81 1.66 0 3-1.34 3-3s-1.34-3-3-3-3 1.34-3 3c0 .24.04.47.09.7L8.04 9.81C7.5 9.31 6.79 9 6 9c-1.66 0-3 1.34-3 3s1.34 3 3 3c.79 0 1.5-.31 2.04-.81l7.12 4.16c-.05.21-.08.43-.08.65 0 1.61 1.31 2.92 2.92 2.92s2.92-1.31 2.92-2.92-1.31-2.92-2.92-2.92z",
)
// Where the tap landed, packed in the thumb's at.
private val TapThumb.position: Offset get() = Offset(at)

val PlusGlyph = glyph("ShortsPlus", "M12 5.5v13M5.5 12h13", stroke = 3.2f)
val CheckGlyph = glyph("ShortsCheck", "M5 12.6l4.6 4.6L19.2 7.4", stroke = 2.6f)

// A positive stroke draws the paths as round-capped outlines, otherwise they are filled.
fun glyph(name: String, vararg paths: String, stroke: Float = 0f): ImageVector {
    // The default size is 24dp over a 24 by 24 viewport, so one path unit maps to one dp. The
    // black paint does not show when these vectors go through Icon, because Icon applies its own
    // tint.
    val builder = ImageVector.Builder(name, 24f.dp, 24f.dp, 24f, 24f)
    // Each string becomes a separate path inside the one vector, and the paths are drawn in
    // argument order with the same stroke or fill mode.
    paths.forEach { path ->
        if (stroke > 0f) {
            builder.addPath(
                pathData = addPathNodes(path),
                stroke = SolidColor(Color.Black),
                strokeLineWidth = stroke,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round,
            )
        } else {
            builder.addPath(
                pathData = addPathNodes(path),
                fill = SolidColor(Color.Black),
            )
        }
    }
    return builder.build()
}

// Linear interpolation over (position, value) pairs given flat in frames.
fun keyframe(phase: Float, vararg frames: Float): Float {
    // index points at the position of the second pair and steps two at a time until it reaches the
    // first position at or past phase. The last pair is never passed, and at least two pairs are
    // needed. With frames 0,0, 0.35,1.2, 0.6,1 and phase 0.5, index moves to 4, so the segment
    // from 0.35 to 0.6 gives 1.2 + 0.6 * (1 - 1.2) = 1.08.
    var index = 2
    while (index < frames.size - 2 && phase > frames[index]) index += 2
    val prev = frames[index - 2]
    val before = frames[index - 1]
    val next = frames[index]
    val after = frames[index + 1]
    // Two pairs that share a position act as a jump, and the later value is returned at once.
    if (next <= prev) return after
    // The clamp holds the end values outside the range. With the frames above, phase 0.2 gives 0.2
    // / 0.35 * 1.2 ≈ 0.69, and any phase past 0.6 gives 1.
    return ((phase - prev) / (next - prev)).coerceIn(0f, 1f) *
        (after - before) + before
}

@Composable
private fun ShortsMenuRow(
    icon: ImageVector,
    label: String,
    enabled: Boolean,
    action: () -> Unit,
) {
    // The pressable modifier comes before the padding, so the press area and the press scale cover
    // the whole padded row.
    Row(
        Modifier
            .fillMaxWidth()
            .pressable(enabled, pressedScale = 0.97f, onClick = action)
            .padding(horizontal = 18.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, Modifier.size(22.dp), tint = Ink)
        Spacer(Modifier.width(14.dp))
        Text(label, color = Ink, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
    }
}

@Composable
fun RailButton(
    enabled: Boolean,
    label: String,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    // The label goes on the button box as its accessibility description, because the icons passed
    // in as content are given a null description.
    Box(
        Modifier
            .size(48.dp)
            .pressable(enabled, onClick = onClick)
            .then(Modifier.semantics { contentDescription = label }),
        contentAlignment = Alignment.Center,
    ) {
        content()
    }
}

@Composable
internal fun ShortPage(
    state: ShortsState,
    page: Int,
    bottomInset: Dp,
    progress: () -> Float,
) {
    // An index with no item draws nothing, which covers a page that the pager asks for after the
    // list has shrunk.
    val item = state.items.getOrNull(page) ?: return
    val details = state.details[item.id]
    val failure = state.failed[item.id]
    // The aspect ratio comes from the measured value first, then from the loaded details, then
    // falls back to 0.5625, which is 9 by 16.
    val aspect = state.aspects[item.id] ?: details?.aspect ?: 0.5625f
    val active = state.index == page
    // bind runs when the page enters composition and release runs when it leaves. With the pager's
    // extra page on each side, the neighbours are bound too.
    DisposableEffect(page) {
        state.bind(page)
        onDispose { state.release(page) }
    }
    val layout = LocalWindowLayout.current
    // The double-tap hearts for this page. onDoubleTap appends one for each double tap, and a
    // ThumbBurst is expected to remove it when its onFinished runs.
    val thumbs = remember { SnapshotStateList<TapThumb>() }
    // The handlers are remembered per state and page, so the pointerInput below keeps the same
    // instances across recompositions.
    val onTap = remember(state, page) { { state.togglePause(page) } }
    val onDoubleTap = remember(state, page) {
        { at: Offset ->
            state.likeByTap(page)
            thumbs += TapThumb(at.packedValue)
        }
    }
    // pointerInput is keyed on page, so gesture detection restarts when this composable is reused
    // for another page. A double tap stores the tap offset in its packed Long form inside
    // TapThumb.
    BoxWithConstraints(
        Modifier
            .fillMaxSize()
            .background(Color.Black)
            .then(
                Modifier.pointerInput(page) {
                    detectTapGestures(
                        onDoubleTap = { onDoubleTap(it) },
                        onTap = { onTap() },
                    )
                },
            ),
    ) {
        // The video, caption, progress line, spinner, pause icon, rail and thumb bursts; a failed
        // short shows the problem banner below, with its Try again, in place of the page's own.
        val content = ShortPageContent(
            layout,
            aspect,
            item,
            active,
            state,
            details,
            bottomInset,
            progress,
            page,
            null,
            thumbs,
        )
        with(content) { Content() }
        // The failure banner is composed after the content, so it draws on top of the page while
        // its Try again calls retry for this page.
        if (failure != null) {
            ShortsProblem(failure) { state.retry(page) }
        }
    }
}

@Composable
internal fun ShortVideo(state: ShortsState, page: Int, modifier: Modifier) {
    // The player can be null while the state has none assigned to this page. The view then stays
    // transparent and nothing is attached.
    val player = state.assigned[page]
    // The SurfaceView callback is created once in factory. It reads the player through this
    // updated state, so it sees the current player and not the one from the first composition.
    val currentPlayer by rememberUpdatedState(player)
    var surface by remember { mutableStateOf<Surface?>(null) }
    AndroidView(
        factory = { context ->
            SurfaceView(context).apply {
                // Publishing the surface into state makes the DisposableEffect below rerun and
                // attach the player as soon as the surface exists.
                holder.addCallback(object : SurfaceHolder.Callback {
                    override fun surfaceCreated(holder: SurfaceHolder) {
                        surface = holder.surface
                    }

                    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit

                    // When the surface goes away, the player is detached before the surface state
                    // is cleared, and the assigned map is checked again if the remembered player
                    // is null.
                    override fun surfaceDestroyed(holder: SurfaceHolder) {
                        (currentPlayer ?: state.assigned[page])?.detach(holder.surface)
                        surface = null
                    }
                })
            }
        },
        modifier = modifier.graphicsLayer { alpha = if (currentPlayer != null) 1f else 0f },
    )
    // The effect is keyed on both player and surface. A new player or a new surface first detaches
    // the old pair in onDispose, then attaches the new one. The captured target makes sure the
    // same surface is detached that was attached.
    DisposableEffect(player, surface) {
        val target = surface
        if (player != null && target != null) player.attach(target)
        onDispose {
            if (target != null) player?.detach(target)
        }
    }
}

@Composable
internal fun ShortsChannelMenu(
    state: ShortsState,
    bottomInset: Dp,
    onChannel: (String) -> Unit,
) {
    // Opening uses a spring, closing uses a 140 ms tween, and reduced motion jumps straight to the
    // end value.
    val reduced = rememberReducedMotion()
    val open = state.channelMenu
    val target = if (open) 1f else 0f
    val spec: FiniteAnimationSpec<Float> = when {
        reduced -> tween(durationMillis = 0)
        open -> spring(dampingRatio = 0.72f, stiffness = 700f)
        else -> tween(durationMillis = 140)
    }
    val progress by animateFloatAsState(
        targetValue = target,
        animationSpec = spec,
        label = "channelMenu",
    )
    // The menu stays composed while the closing animation runs and is dropped only when the menu
    // is closed and progress has reached zero.
    if (!open && progress <= 0f) return

    val item = state.current
    val id = item?.id
    val detail = id?.let { state.details[it] }
    val account = id?.let { state.accountStates[it] }
    val subscribed = account?.subscribed == true
    val density = LocalDensity.current

    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // A full-screen layer exists only while the menu is open, and any tap on it toggles the
        // menu shut.
        if (open) {
            Box(Modifier.fillMaxSize().pointerInput(Unit) { detectTapGestures { state.toggleChannelMenu() } })
        }
        var menuBounds by remember { mutableStateOf(Offset.Zero) }
        Column(
            Modifier
                .align(Alignment.BottomEnd)
                .padding(end = 8.dp, bottom = bottomInset)
                .width(MenuWidth)
                .onGloballyPositioned { menuBounds = it.boundsInRoot().topLeft }
                .graphicsLayer {
                    // The panel grows from 0.92 to 1 and fades in around its bottom-right corner.
                    // The spring can overshoot past 1, so alpha is clamped.
                    val s = 0.92f + 0.08f * progress
                    scaleX = s
                    scaleY = s
                    alpha = progress.coerceIn(0f, 1f)
                    transformOrigin = TransformOrigin(1f, 1f)
                }
                .drawBehind {
                    val corner = with(density) { 18.dp.toPx() }
                    drawRoundRect(
                        color = MenuTint,
                        cornerRadius = CornerRadius(corner),
                    )
                }
                .pointerInput(Unit) { detectTapGestures { } }
                .padding(vertical = 8.dp),
        ) {
            // The header shows the channel name from the loaded details, or an empty line before
            // the details arrive.
            Text(
                detail?.item?.channel.orEmpty(),
                modifier = Modifier.padding(start = 18.dp, top = 6.dp, end = 18.dp, bottom = 4.dp),
                color = Ink.copy(alpha = 0.7f),
                fontSize = 12.5.sp,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            // The rows are enabled only while open, so they cannot be pressed during the closing
            // animation.
            ShortsMenuRow(
                if (subscribed) SfIcons.PersonRemove else SfIcons.PersonAdd,
                if (subscribed) "Unsubscribe" else "Subscribe",
                open,
            ) { state.toggleSubscription() }
            ShortsMenuRow(SfIcons.AccountCircle, "Go to channel", open) {
                // The channel link comes from the details first, then from the current item. The
                // menu is closed before the callback runs, and nothing is opened if neither source
                // has a link.
                val channel = detail?.item?.channelUrl ?: state.current?.channelUrl
                state.closeChannelMenu()
                if (channel != null) onChannel(channel)
            }
        }
    }
}

@Composable
internal fun ShortsPager(state: ShortsState, bottomInset: Dp, progress: () -> Float) {
    // The start page is clamped into the item range, and an empty list gives page 0.
    val start = state.index.coerceIn(0, (state.items.size - 1).coerceAtLeast(0))
    val pager = rememberPagerState(start) { state.items.size }
    // Each page the pager settles on is passed to state.select, which keeps the state's index
    // following the user's swipes.
    LaunchedEffect(pager) {
        snapshotFlow { pager.currentPage }.collect { state.select(it) }
    }
    // One extra page is composed on each side. Pages are keyed by item id, so a page's state
    // follows its item when the list changes, and the index is the fallback key.
    VerticalPager(
        state = pager,
        modifier = Modifier.fillMaxSize(),
        beyondViewportPageCount = 1,
        key = { page -> state.items.getOrNull(page)?.id ?: page },
    ) { page ->
        ShortPage(state, page, bottomInset, progress)
    }
}

@Composable
fun ShortsProblem(message: String, onRetry: () -> Unit) {
    // The retry button takes its colours from the Material theme, while the icon and the message
    // use the fixed Ink colour.
    val colors = MaterialTheme.colorScheme
    Column(
        Modifier.fillMaxSize().padding(horizontal = 40.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(SfIcons.CloudOff, null, Modifier.size(44.dp), tint = Ink.copy(alpha = 0.8f))
        Spacer(Modifier.height(12.dp))
        Text(message, color = Ink, fontSize = 14.sp, textAlign = TextAlign.Center)
        Spacer(Modifier.height(18.dp))
        Box(
            Modifier
                .pressable(onClick = onRetry)
                .background(colors.primary, CircleShape)
                .padding(horizontal = 22.dp, vertical = 11.dp),
        ) {
            Text("Try again", color = colors.onPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold)
        }
    }
}

@Composable
internal fun ShortsRail(state: ShortsState, page: Int, enabled: Boolean, modifier: Modifier) {
    val context = LocalContext.current
    // The rail is omitted entirely when the page has no item.
    val item = state.items.getOrNull(page) ?: return
    val details = state.details[item.id]
    val account = state.accountStates[item.id]
    // The heart counts as liked only for LikeStatus.Like. Any other status or a missing account
    // state shows the dimmed glyph.
    val liked = account?.like == LikeStatus.Like
    val subscribed = account?.subscribed == true
    Column(
        modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        RailButton(enabled, "Like", state::toggleLike) {
            // The same filled glyph is used for both states, and only its tint alpha changes.
            Icon(LikedGlyph, null, Modifier.size(28.dp), tint = if (liked) Ink else Ink.copy(alpha = 0.55f))
        }
        RailButton(enabled, "Comments", state::openComments) {
            Icon(SfIcons.Comment, null, Modifier.size(28.dp), tint = Ink)
        }
        RailButton(enabled, "Share", { shareVideo(context, item, details) }) {
            Icon(SfIcons.Share, null, Modifier.size(28.dp), tint = Ink)
        }
        // Tapping the avatar toggles the channel menu. The small badge at its corner switches
        // between check and plus when the subscription changes.
        Box(
            Modifier.size(48.dp).pressable(enabled, onClick = state::toggleChannelMenu),
            contentAlignment = Alignment.Center,
        ) {
            Box(Modifier.size(40.dp)) {
                ChannelAvatar(details?.item?.avatar, details?.item?.channel ?: "", 40)
                Box(
                    Modifier
                        .align(Alignment.BottomEnd)
                        .offset(3.dp, 2.dp)
                        .size(16.dp)
                        .squishOn(subscribed)
                        .background(Ink, CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        if (subscribed) CheckGlyph else PlusGlyph,
                        if (subscribed) "Subscribed" else "Subscribe",
                        Modifier.size(11.dp),
                        tint = Color(0xFF141218),
                    )
                }
            }
        }
    }
}

@Composable
internal fun ShortsScreen(
    state: ShortsState,
    progress: () -> Float,
    topInset: Dp,
    bottomInset: Dp,
    onChannel: (String) -> Unit,
) {
    Box(Modifier.fillMaxSize().background(Color.Black)) {
        Box(Modifier.fillMaxSize().graphicsLayer { alpha = progress() }) {
            // The pager is shown whenever items exist. The banner is shown only when the list is
            // empty, an error is set and loading has finished, and the spinner covers every other
            // case. The key on feedVersion rebuilds the pager and its remembered pager state when
            // the version changes.
            if (state.items.isNotEmpty()) {
                key(state.feedVersion) {
                    ShortsPager(state, bottomInset, progress)
                }
            } else if (state.error != null && !state.loading) {
                ShortsProblem(state.error ?: "", state::refresh)
            } else {
                CircularProgressIndicator(
                    Modifier.align(Alignment.Center).size(36.dp),
                    color = Ink,
                    strokeWidth = 3.dp,
                )
            }
        }
        // The comments sheet is measured against the full screen height through
        // BoxWithConstraints.
        if (state.commentsOpen) {
            BoxWithConstraints(Modifier.fillMaxSize()) {
                CommentsSheet(state, maxHeight)
            }
        }
        // The menu is lifted 52dp above the bottom inset so that it sits over the rail area.
        ShortsChannelMenu(state, 52.dp + bottomInset, onChannel)
    }
}

@Composable
fun ThumbBurst(thumb: TapThumb, onFinished: () -> Unit) {
    // Without reduced motion, burst and pop run together over 600 ms and onFinished is called
    // after both have ended. With reduced motion, only pop runs, for 200 ms, and no confetti is
    // drawn.
    val reduced = rememberReducedMotion()
    val burst = remember { Animatable(0f) }
    val pop = remember { Animatable(0f) }
    val finished by rememberUpdatedState(onFinished)
    // The effect is keyed on the thumb, so each new TapThumb starts its own animation run.
    LaunchedEffect(thumb) {
        if (reduced) {
            pop.animateTo(1f, tween(200))
        } else {
            launch { burst.animateTo(1f, tween(600, easing = ThumbEasing)) }
            pop.animateTo(1f, tween(600, easing = ThumbEasing))
        }
        finished()
    }
    val burstValue = remember(burst) { { burst.value } }
    // scale is a lambda read inside the draw and layer blocks, so animation frames update the
    // drawing without recomposing.
    val scale = remember(reduced, pop, burstValue) {
        {
            if (reduced) {
                pop.value
            } else {
                // The pop overshoots to 1.2 at 0.35 and settles to 1 at 0.6. The burst then
                // shrinks the heart by up to 15%, so it ends at 1 * 0.85 = 0.85.
                keyframe(pop.value, 0f, 0f, 0.35f, 1.2f, 0.6f, 1f) * (1f - 0.15f * burstValue())
            }
        }
    }
    val thumbSize = ThumbSize
    val half = thumbSize / 2
    Box(
        Modifier
            .offset {
                // The stored position is unpacked and the box is shifted by half its size, which
                // centres the 104dp box on the tap point.
                IntOffset(
                    (thumb.position.x - half.toPx()).roundToInt(),
                    (thumb.position.y - half.toPx()).roundToInt(),
                )
            }
            .size(thumbSize)
            .drawBehind {
                if (reduced) return@drawBehind
                val t = burst.value
                // The confetti spreads from 30% to 100% of the half box size, times the heart's
                // scale. At the end that is 52dp * 1 * 0.85 = 44.2dp from the centre.
                val reach = size.minDimension / 2 * (0.3f + 0.7f * t) * scale()
                val seed = thumb.hashCode()
                // Each piece sits at index * 60 degrees plus an offset taken from the thumb's
                // hash, so different thumbs rotate their pattern. The pieces fade out linearly as
                // burst goes from 0 to 1.
                ConfettiColors.forEachIndexed { index, color ->
                    val angle = ((index * 60 + seed % 60) * PI / 180).toFloat()
                    val at = center + Offset(cos(angle), sin(angle)) * reach
                    val square = index % 2 == 0
                    val w = if (square) ConfettiDot.toPx() else ConfettiStripW.toPx()
                    val h = if (square) ConfettiDot.toPx() else ConfettiStripH.toPx()
                    drawRect(
                        color.copy(alpha = (1f - t).coerceIn(0f, 1f)),
                        topLeft = at - Offset(w / 2, h / 2),
                        size = Size(w, h),
                    )
                }
            },
        contentAlignment = Alignment.Center,
    ) {
        // The heart is 62% of the box, which is 104 * 0.62 = 64.48dp.
        val iconSize = thumbSize * 0.62f
        // The offset shifts the glyph by the difference between the viewport centre (12, 12) and
        // the point packed in Mass.like, converted from 24 viewport units to iconSize. That moves
        // the point to the centre of the box. The heart then rises by up to ThumbRise as pop
        // reaches 1.
        Icon(
            LikedGlyph,
            null,
            Modifier
                .size(iconSize)
                .then(
                    Modifier.offset(
                        (12f - Offset(Mass.like).x) / 24f * iconSize,
                        (12f - Offset(Mass.like).y) / 24f * iconSize,
                    ),
                )
                .graphicsLayer {
                    val s = scale()
                    scaleX = s
                    scaleY = s
                    translationY = -ThumbRise.toPx() * pop.value
                    // Without reduced motion, alpha falls as 1 minus burst squared. It stays near
                    // 1 early and reaches 0 when burst hits 1. With reduced motion, the heart
                    // simply fades in with pop.
                    alpha = if (reduced) pop.value else 1f - burstValue() * burstValue()
                },
            tint = Ink,
        )
    }
}
