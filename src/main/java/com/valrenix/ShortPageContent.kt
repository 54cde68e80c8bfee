/*
 * Builds one page of a shorts feed inside a BoxWithConstraintsScope. Children are stacked in call
 * order, so each later one draws over the earlier ones. Sizing comes first: the box's max width
 * and height, together with the page's aspect fraction, give contentWidth and inset, and the
 * caption, progress line and timestamp all reuse those two values. Playback data comes from the
 * shared ShortsState. The video box reports its bounds to it, and its scrub, progress, buffering,
 * userPaused and commentsOpen values decide what is shown. The gesture handler and the rail get
 * the state along with the page index. The thumbs list is shared with the caller, and each burst
 * removes its own entry when its callback fires.
 */
package com.valrenix

import android.view.View
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.harshguruji.yt.R
import com.valrenix.icons.SfIcons

/**
 * The per-page content of a short: the video with its scrims, caption, progress line,
 * error banner or buffering spinner, pause indicator, action rail and tap thumbnails.
 */
internal class ShortPageContent(
    private val layout: WindowLayout,
    private val fraction: Float,
    private val item: VideoItem,
    private val scrubAllowed: Boolean,
    private val state: ShortsState,
    private val details: VideoDetails?,
    private val bottomOffset: Dp,
    private val lineAlpha: () -> Float,
    private val index: Int,
    private val subtitle: String?,
    private val thumbs: SnapshotStateList<TapThumb>,
) {
    /**
     * Runs as an extension on BoxWithConstraintsScope so that maxWidth, maxHeight and align are
     * available. Reordering the calls below changes which layer sits on top.
     */
    @Composable
    fun BoxWithConstraintsScope.Content() {
        val wide = layout.wide
        val foldX = layout.foldX
        // Wide pages cap the width at whichever is smaller, the full width or the height times
        // fraction. Example: a wide layout of 1000dp by 600dp with fraction 0.5625 gives 337.5dp.
        // Narrow pages always use the full width.
        val contentWidth = if (wide) minOf(maxWidth, maxHeight * fraction) else maxWidth
        // Without a fold the wide video is centered; with one it sits at the start.
        val inset = if (wide && foldX == null) (maxWidth - contentWidth) / 2 else 0.dp

        // Ambient blurred copy of the thumb behind the wide video.
        if (wide) {
            // Composed before the clipped box so it stays behind the video. It uses the same id,
            // crop flag and ContentScale as the foreground thumbnail.
            ResolvedThumbnail(
                item.thumbnail,
                Modifier.fillMaxSize().blur(48.dp).graphicsLayer { alpha = 0.5f },
                item.id,
                true,
                ContentScale.Crop,
            )
        }
        // clipToBounds cuts off anything the inner video box draws past the page.
        Box(
            modifier = Modifier.fillMaxSize().clipToBounds(),
            contentAlignment = Alignment.TopStart,
        ) {
            // The start padding places the box at inset. onGloballyPositioned runs after each
            // layout pass, so state always receives this page's current bounds under its index.
            Box(
                modifier = Modifier
                    .padding(start = inset)
                    .width(contentWidth)
                    .fillMaxHeight()
                    .aspectFit(fraction)
                    .onGloballyPositioned { coords -> state.reportVideoBounds(index, coords) },
            ) {
                // Composed before ShortVideo, so the thumbnail shows through wherever the video
                // draws nothing.
                ResolvedThumbnail(
                    item.thumbnail,
                    Modifier.fillMaxSize(),
                    item.id,
                    true,
                    ContentScale.Crop,
                )
                ShortVideo(
                    state = state,
                    page = index,
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }
        // Top scrim.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(110.dp)
                .background(
                    Brush.verticalGradient(
                        listOf(Color.Black.copy(alpha = 0.38f), Color.Black.copy(alpha = 0f))
                    )
                ),
        )
        // Bottom scrim rises over the text.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(330.dp)
                .background(
                    Brush.verticalGradient(
                        0f to Color.Black.copy(alpha = 0f),
                        0.35f to Color.Black.copy(alpha = 0.18f),
                        1f to Color.Black.copy(alpha = 0.62f),
                    )
                ),
        )
        // The timestamp overlay needs two things: scrubbing must be allowed on this page, and the
        // state must hold a scrub position.
        val showScrub = scrubAllowed && state.scrub != null
        val reducedMotion = rememberReducedMotion()
        // Animates 0 to 1 with a spring (damping 0.8, stiffness 900). When reduced motion is on,
        // tween(0) makes the change instant instead.
        val scrubAlpha by animateFloatAsState(
            if (showScrub) 1f else 0f,
            animationSpec = if (reducedMotion) tween(0) else spring(0.8f, 900f),
            label = "shortScrub",
        )
        // The caption is composed only after details arrive. When details is null, the page shows
        // no channel or title.
        details?.let { d ->
            // On-video text sits on the scrim; a soft shadow keeps strokes legible.
            val shadow = LocalTextStyle.current.copy(
                shadow = Shadow(
                    color = Color.Black.copy(alpha = 0.3f),
                    offset = Offset(0f, 2f),
                    blurRadius = 4f,
                )
            )
            // The branches are tried in order: narrow, then wide with a fold, then wide and
            // centered. Example for the centered case: maxWidth 1000dp with contentWidth 337.5dp
            // gives an inset of 331.25dp, so the column fills that left margin minus 64dp of
            // padding.
            val textModifier = when {
                // Narrow: full width, leaving room for the rail at the end.
                !wide -> Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 84.dp, bottom = bottomOffset + LineRoom)
                // Folding device: text starts past the video.
                foldX != null -> Modifier
                    .fillMaxWidth()
                    .padding(start = contentWidth + 28.dp, end = 28.dp, bottom = bottomOffset + 8.dp)
                // Unfolded landscape: inset column beside the centered video.
                else -> Modifier
                    .width(inset)
                    .padding(start = 32.dp, end = 32.dp, bottom = 40.dp)
            }
            val wideText = wide
            // The caption's alpha is 1 minus scrubAlpha, so it fades out exactly as the timestamp
            // fades in.
            Column(
                Modifier.align(Alignment.BottomStart).then(textModifier).graphicsLayer { alpha = 1f - scrubAlpha },
            ) {
                Text(
                    d.item.channel,
                    style = shadow,
                    color = Ink,
                    fontSize = if (wideText) 16.sp else 14.5.sp,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // A blank title skips both the spacer and the text, so the channel line stands
                // alone with no trailing gap.
                if (d.item.title.isNotBlank()) {
                    Spacer(Modifier.height(6.dp))
                    Text(
                        d.item.title,
                        style = shadow,
                        color = Ink,
                        fontSize = if (wideText) 19.sp else 14.sp,
                        fontWeight = if (wideText) FontWeight.Bold else null,
                        lineHeight = if (wideText) 25.sp else 19.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = if (wide) 5 else 3,
                    )
                }
            }
        }
        // Progress line with the scrub timestamp above it.
        val lineInset = LineInset
        // On wide pages the line starts at the video's edge. On narrow pages it starts at the
        // screen edge. Both are offset by LineInset.
        val leftEdge = if (wide) inset + lineInset else lineInset
        // The bar loses LineInset on each side, and narrow pages lose a further 56dp at the end.
        // Example: a narrow width of 400dp gives 400dp minus twice LineInset minus 56dp.
        val barWidth = (if (wide) contentWidth else maxWidth) - lineInset * 2 -
            (if (wide) 0.dp else 56.dp)
        // Wide pages use the fixed LineWideBottom. Narrow pages place the line LineOverBar above
        // bottomOffset.
        val barBottom = if (wide) LineWideBottom else bottomOffset - LineOverBar
        // Read here during composition, because the pointerInput block below is not composable and
        // cannot read a CompositionLocal itself.
        val view = LocalView.current
        // Stays composed while scrubAlpha is above zero, so the fade-out can finish after the
        // scrub has ended.
        if (showScrub || scrubAlpha > 0f) {
            // Falls back to progress once scrub turns null during the fade-out, so the label still
            // has a value to show.
            val preview = state.scrub ?: state.progress
            val durationMs = state.durationMs
            // The fraction times durationMs gives the elapsed milliseconds. Example: 0.25 × 60000
            // gives 15000ms, shown against the full duration.
            val label = "${preview.times(durationMs).toLong().formatDuration()} / ${durationMs.formatDuration()}"
            val shadow = LocalTextStyle.current.copy(
                shadow = Shadow(
                    color = Color.Black.copy(alpha = 0.45f),
                    offset = Offset(0f, 2f),
                    blurRadius = 8f,
                )
            )
            // Giving the text width(barWidth) and then wrapContentWidth centres the label over the
            // bar. It is raised LineTimeRaise above the line.
            Text(
                label,
                style = shadow,
                color = Ink,
                fontSize = 30.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = leftEdge, bottom = barBottom + LineTimeRaise)
                    .width(barWidth)
                    .wrapContentWidth(Alignment.CenterHorizontally)
                    .graphicsLayer { alpha = scrubAlpha },
            )
        }
        val touchSize = LineTouch
        // The touch box is centred on barBottom by lowering it half of LineTouch. Gestures and
        // line drawing share this one box. lineAlpha is read inside graphicsLayer, so changes to
        // it only update the layer and do not recompose the page.
        Box(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(start = leftEdge, bottom = barBottom - touchSize / 2)
                .width(barWidth)
                .height(touchSize)
                .graphicsLayer { alpha = lineAlpha() }
                .pointerInput(index) {
                    // Keyed on index, so the gesture coroutine restarts when the page index
                    // changes.
                    scrubGestures(state, index, view)
                }
                .drawBehind { drawProgressLine(state, index, scrubAlpha) },
        )

        // Can't-play banner with the error detail.
        if (subtitle != null) {
            // A non-null subtitle takes precedence over buffering, so the spinner never shows on
            // top of the error banner.
            Column(
                Modifier.align(Alignment.Center).padding(horizontal = 40.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    stringResource(R.string.shorts_cant_play_title),
                    color = Ink,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(Modifier.height(6.dp))
                Text(
                    subtitle,
                    color = Ink.copy(alpha = 0.8f),
                    fontSize = 13.5.sp,
                    textAlign = androidx.compose.ui.text.style.TextAlign.Center,
                )
            }
        } else if (scrubAllowed && state.buffering) {
            // Shown only when scrubbing is allowed on this page and the state reports buffering.
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center).size(36.dp),
                color = Ink,
                strokeWidth = 3.dp,
            )
        }
        // Play icon shown while the user has paused.
        val pausedAlpha by animateFloatAsState(
            if (scrubAllowed && state.userPaused) 1f else 0f,
            animationSpec = tween(160),
            label = "shortPaused",
        )
        // Always composed; only its alpha changes. pausedAlpha fades it over 160ms whenever
        // userPaused flips on a page that allows scrubbing.
        Icon(
            SfIcons.PlayFill,
            contentDescription = null,
            modifier = Modifier
                .align(Alignment.Center)
                .size(56.dp)
                .graphicsLayer { alpha = pausedAlpha },
            tint = Ink,
        )
        // Actions at the bottom end; hidden while the comments sheet is open.
        if (!state.commentsOpen) {
            // enabled receives scrubAllowed. The rail leaves composition entirely while the
            // comments sheet is open, rather than being faded out.
            ShortsRail(
                state = state,
                page = index,
                enabled = scrubAllowed,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(bottom = bottomOffset, start = 0.dp, end = 8.dp),
            )
        }
        // Tap thumbnails.
        for (t in thumbs) key(t) { ThumbBurst(t) { thumbs.remove(t) } }
    }
}

/** The progress line's drag and tap seeking for [page] ([ShortPageScrubHandler]). */
private suspend fun PointerInputScope.scrubGestures(state: ShortsState, page: Int, view: View) =
    with(ShortPageScrubHandler(state, page, view)) { invoke() }

/** Draws the progress line of [page], thickened by [scrub] while scrubbing ([ShortsLambda3] kind 2). */
private fun DrawScope.drawProgressLine(state: ShortsState, page: Int, scrub: Float) {
    ShortsLambda3(state, page, object : State<Float> { override val value = scrub }, 2).invoke(this)
}

/** These milliseconds as a clock time ([formatDuration]). */
private fun Long.formatDuration(): String = formatDuration(this)
