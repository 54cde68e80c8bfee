/*
 * Builds the tabletop player screen: a video area of a caller-given height over a black backdrop,
 * with a centred control deck drawn over the rest of the screen. All pieces read and change one
 * shared PlayerState. Keys open sheets by setting state.sheet, and the transport calls seekBy and
 * togglePlay. While the user scrubs, ScrubSurface reports a time through its onSeek callback.
 * TabletopPlayer keeps that value as scrubMs and hands it to TimeRow, so the time readout follows
 * the finger. DeckButtons picks a one-row or two-row deck from the width it is given.
 */
package com.valrenix

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ClosedCaption
import androidx.compose.material.icons.rounded.HighQuality
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.SkipNext
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.lerp
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.harshguruji.yt.R

val DeckBlack = Color.Black

/**
 * Background shared by every deck key, the seek buttons and the scrub track.
 */
val DeckKey = Color(0xFF1C1C1E)
val DeckInk = Color.White
/**
 * White at 62% opacity, used for the secondary text in TimeRow (chapter name and remaining time).
 */
val DeckInkDim = DeckInk.copy(alpha = 0.62f)

// Minimum width at which all deck keys fit on a single row.
val OneRowMin = 660.dp

/**
 * Draws one labelled deck key. Because it is an extension on RowScope, it can only be called
 * inside a Row. weight(1f) gives each key an equal share of the width left after the row's
 * fixed-size children. A selected key uses the theme's primary colour for its icon and label. A
 * disabled key still draws but is faded to 38% opacity, and pressable receives the enabled flag.
 */
@Composable
private fun RowScope.DeckKeyButton(
    label: String,
    selected: Boolean = false,
    enabled: Boolean = true,
    large: Boolean,
    onClick: () -> Unit,
    icon: @Composable (tint: Color) -> Unit,
) {
    val scheme = MaterialTheme.colorScheme
    val iconTint = if (selected) scheme.primary else DeckInk
    val fill = if (selected) {
        // Selected keys tint toward the accent.
        lerp(DeckKey, scheme.primary, 0.24f)
    } else {
        DeckKey
    }
    // Height is 68dp when large is true, otherwise 64dp. Clipping comes before background, so the
    // fill takes the 20dp rounded shape.
    Column(
        Modifier.weight(1f)
            .height(if (large) 68.dp else 64.dp)
            .pressable(enabled = enabled, onClick = onClick)
            .graphicsLayer { alpha = if (enabled) 1f else 0.38f }
            .clip(RoundedCornerShape(20.dp))
            .background(fill),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The fixed 26dp icon slot keeps labels on one baseline whether the icon is a vector or
        // SpeedKey's text badge.
        Box(Modifier.height(26.dp), contentAlignment = Alignment.Center) {
            icon(iconTint)
        }
        // Unselected labels drop to 80% alpha so they read below the icon. Long labels are cut to
        // one line with an ellipsis.
        Text(
            text = label,
            color = iconTint.copy(alpha = if (selected) 1f else 0.80f),
            fontSize = 11.5.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * Marked selected while captions are on. A tap opens the Captions sheet instead of toggling
 * captions directly.
 */
@Composable
internal fun RowScope.CaptionsKey(state: PlayerState, large: Boolean = false) {
    DeckKeyButton(
        label = stringResource(R.string.bar_tool_captions),
        selected = state.captions.on,
        large = large,
        onClick = { state.sheet = PlayerSheet.Captions },
        icon = { tint ->
            Icon(Icons.Rounded.ClosedCaption, null, Modifier.size(24.dp), tint = tint)
        },
    )
}

@Composable
internal fun RowScope.NextKey(state: PlayerState, large: Boolean = false) {
    // Next is enabled when the queue has items or the loaded details carry related items. If
    // details is null, only the queue counts.
    val hasNext = state.queue.isNotEmpty() || state.details?.related?.isNotEmpty() == true
    DeckKeyButton(
        label = stringResource(R.string.bar_tool_next),
        enabled = hasNext,
        large = large,
        onClick = { state.playNext() },
        icon = { tint ->
            Icon(Icons.Rounded.SkipNext, null, Modifier.size(24.dp), tint = tint)
        },
    )
}

/**
 * Marked selected whenever the speed differs from exactly 1f. Its icon is text: the speed label
 * from PlaybackSpeed followed by a multiplication sign.
 */
@Composable
internal fun RowScope.SpeedKey(state: PlayerState, large: Boolean = false) {
    DeckKeyButton(
        label = stringResource(R.string.bar_tool_speed),
        selected = state.speed != 1f,
        large = large,
        onClick = { state.sheet = PlayerSheet.Speed },
        icon = { tint ->
            Box(
                Modifier.requiredSize(26.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "${PlaybackSpeed.label(state.speed)}\u00d7",
                    color = tint,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.ExtraBold,
                    maxLines = 1,
                )
            }
        },
    )
}

/**
 * Never marked selected. A tap only opens the Quality sheet.
 */
@Composable
internal fun RowScope.QualityKey(state: PlayerState, large: Boolean = false) {
    DeckKeyButton(
        label = stringResource(R.string.bar_tool_quality),
        large = large,
        onClick = { state.sheet = PlayerSheet.Quality },
        icon = { tint ->
            Icon(Icons.Rounded.HighQuality, null, Modifier.size(24.dp), tint = tint)
        },
    )
}

@Composable
private fun DeckButtons(state: PlayerState) {
    // At OneRowMin (660dp) or wider, all keys share one row with the transport in the middle.
    // Below that, for example at 600dp, the transport sits centred on its own row and the four
    // keys move to a second row at the larger 68dp height.
    BoxWithConstraints(Modifier.fillMaxWidth()) {
        if (maxWidth >= OneRowMin) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(20.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                CaptionsKey(state)
                NextKey(state)
                Transport(state)
                SpeedKey(state)
                QualityKey(state)
            }
        } else {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Row(
                    Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(20.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Transport(state)
                }
                Row(horizontalArrangement = Arrangement.spacedBy(20.dp)) {
                    CaptionsKey(state, large = true)
                    NextKey(state, large = true)
                    SpeedKey(state, large = true)
                    QualityKey(state, large = true)
                }
            }
        }
    }
}

/**
 * Emits three siblings, back-seek, play/pause and forward-seek, with no container of its own. The
 * caller's Row therefore places them among its other children. Seeks move by SeekStep.ms: negative
 * for back, positive for forward.
 */
@Composable
internal fun Transport(state: PlayerState) {
    val scheme = MaterialTheme.colorScheme
    DeckIconButton(
        seekIcon(false),
        seekLabel(-1),
        { state.seekBy(-SeekStep.ms) },
    )
    // A 116dp primary-coloured circle. Its icon and spoken description switch between pause and
    // play with state.isPlaying.
    Box(
        Modifier.size(116.dp)
            .pressable(onClick = { state.togglePlay() })
            .clip(CircleShape)
            .background(scheme.primary),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = if (state.isPlaying) Icons.Rounded.Pause else Icons.Rounded.PlayArrow,
            contentDescription = stringResource(
                if (state.isPlaying) R.string.bar_pause else R.string.bar_play,
            ),
            modifier = Modifier.size(54.dp),
            tint = scheme.onPrimary,
        )
    }
    DeckIconButton(
        seekIcon(true),
        seekLabel(1),
        { state.seekBy(SeekStep.ms) },
    )
}

/**
 * A fixed 80dp round button that shows only an icon. The label is used solely as the content
 * description.
 */
@Composable
private fun DeckIconButton(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
) {
    Box(
        Modifier.size(80.dp)
            .pressable(onClick = onClick)
            .clip(CircleShape)
            .background(DeckKey),
        contentAlignment = Alignment.Center,
    ) {
        Icon(icon, contentDescription = label, modifier = Modifier.size(38.dp), tint = DeckInk)
    }
}

/**
 * The scrub track. It shows ten storyboard thumbnails when the details provide any, otherwise a
 * plain progress fill. Drawing, pointer handling and the floating time bubble all use one
 * fraction. While a touch is held, touchFraction supplies that fraction; otherwise it comes from
 * the playback position. The lift value animates from 0 to 1 while a touch is held and is passed
 * to scrubDraw.
 */
@Composable
private fun ScrubSurface(state: PlayerState, onSeek: (Long?) -> Unit) {
    val scheme = MaterialTheme.colorScheme
    val density = LocalDensity.current
    // Duration is raised to at least 1 so the divisions below never divide by zero when the
    // duration is 0 or unknown.
    val width = state.durationMs.coerceAtLeast(1L)
    val storyboards = state.details?.storyboards.orEmpty()
    val chapters = state.details?.chapters.orEmpty()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Keyed on the item id, so a new video gets a fresh StoryboardSheets.
    val sheets = remember(state.details?.item?.id) {
        StoryboardSheets(scope, context)
    }
    // Starts at 1 and is kept at 1 or more, so the drag handler never receives a zero width.
    var trackWidth by remember { mutableStateOf(1) }
    var touchFraction by remember { mutableStateOf<Float?>(null) }
    // Example: position 30000 and duration 120000 give 0.25. A position past the end is clamped to
    // 1.
    val fraction = touchFraction
        ?: (state.positionMs.toFloat() / width.toFloat()).coerceIn(0f, 1f)
    val lift = animateFloatAsState(
        if (touchFraction != null) 1f else 0f,
        label = "scrubLift",
    )
    Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        Box(
            Modifier.fillMaxWidth()
                .height(64.dp)
                .onSizeChanged { trackWidth = it.width.coerceAtLeast(1) }
                .pointerInput(width, trackWidth) { scrubDragHandler(onSeek, width, trackWidth, { touchFraction = it }, state) }
                .clip(RoundedCornerShape(16.dp))
                .background(DeckKey)
                .drawWithContent(
                    remember(fraction, chapters, scheme, width, lift) {
                        scrubDraw(fraction, chapters, scheme, width, lift)
                    },
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            if (storyboards.isNotEmpty()) {
                Row(
                    Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Each thumbnail shows the midpoint of its tenth of the timeline. With a
                    // 600000 ms duration, column 0 asks for 30000 ms and column 9 for 570000 ms.
                    repeat(10) { column ->
                        val time = (((column + 0.5f) / 10f) * width).toLong()
                        StoryboardThumb(
                            sheets = sheets,
                            boards = storyboards,
                            timeMs = time,
                            durationMs = width,
                            modifier = Modifier.weight(1f, fill = true).fillMaxHeight(),
                        )
                    }
                }
            } else {
                // Without storyboards, the fill covers the played or held fraction of the track.
                Box(
                    Modifier
                        .fillMaxHeight()
                        .fillMaxWidth(fraction)
                        .background(scheme.primary.copy(alpha = 0.55f)),
                )
            }
        }
        // The bubble exists only while a touch is held. filterNotNull drops the chapter part when
        // chapterAt finds none, leaving just the arrow and time.
        touchFraction?.let { held ->
            val heldMs = (held * width).toLong()
            val label = joinDots(arrayOf(
                "→ " + formatDuration(heldMs),
                state.chapterAt(heldMs),
            ).filterNotNull())
            // The 70dp thumb size is converted to pixels and passed to scrubOffset with the held
            // fraction and track width.
            val thumb = with(density) { 70.dp.toPx() }
            Box(
                Modifier
                    .offset { scrubOffset(held, thumb, density, trackWidth) }
                    .widthIn(min = 140.dp)
                    .clip(CircleShape)
                    .background(scheme.primary)
                    .padding(horizontal = 12.dp, vertical = 5.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = label,
                    color = scheme.onPrimary,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.ExtraBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * Shows the scrub time in the primary colour while scrubMs is non-null, otherwise the playback
 * position in white. The chapter name takes all width between the two times and is centred. An
 * empty string keeps its space when there is no chapter.
 */
@Composable
internal fun TimeRow(state: PlayerState, scrubMs: Long?) {
    val shownMs = scrubMs ?: state.positionMs
    val total = state.durationMs
    val chapter = state.chapterAt(shownMs)
    Row(Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
        Text(
            text = formatDuration(shownMs) + " / " + formatDuration(total),
            color = if (scrubMs != null) MaterialTheme.colorScheme.primary else DeckInk,
            fontSize = 15.sp,
            fontWeight = FontWeight.ExtraBold,
        )
        Text(
            text = chapter.orEmpty(),
            modifier = Modifier.weight(1f).padding(horizontal = 16.dp),
            color = DeckInkDim,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // Remaining time is hidden when the duration is 0 or less. Example: total 200000 and shown
        // 50000 display the remaining 150000 ms. A shown time past the total displays 0 instead of
        // a negative value.
        if (total > 0) {
            Text(
                text = "−" + formatDuration((total - shownMs).takeIf { it >= 0 } ?: 0L),
                color = DeckInkDim,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

/**
 * Draws nothing when no item is current. The video area takes the top height. The controls column
 * fills the whole box, is offset by topPadding and is centred vertically. Its inner content is
 * capped at 920dp wide.
 */
@Composable
internal fun TabletopPlayer(state: PlayerState, height: Dp, topPadding: Dp) {
    val current = state.current ?: return
    Box(
        Modifier.fillMaxSize()
            .background(DeckBlack)
            .pointerInput(Unit, playerPanelInput),
        contentAlignment = Alignment.TopStart,
    ) {
        Box(Modifier.fillMaxWidth().height(height), contentAlignment = Alignment.Center) {
            Box(Modifier.fillMaxSize().aspectFit(state.videoAspect), contentAlignment = Alignment.TopStart) {
                // While stale video must be hidden, the thumbnail is drawn underneath. The video
                // surface stays in the layout but is made fully transparent.
                if (state.hidesStaleVideo) {
                    Thumbnail(current.thumbnail, Modifier.fillMaxSize(), 0)
                }
                Box(
                    Modifier.fillMaxSize().graphicsLayer { alpha = if (state.hidesStaleVideo) 0f else 1f },
                    contentAlignment = Alignment.TopStart,
                ) {
                    LocalVideoSurface.current(Modifier.fillMaxSize())
                }
                // Captions are drawn after the video, so they appear above it inside the
                // aspect-fitted frame.
                CaptionLayer(state, 10.dp)
            }
            // The spinner is centred over the whole video area, not just the fitted frame.
            if (state.isBuffering) {
                CircularProgressIndicator(
                    Modifier.size(40.dp),
                    color = DeckInk,
                    strokeWidth = 4.dp,
                )
            }
        }
        Column(
            Modifier.fillMaxSize().padding(top = topPadding).padding(horizontal = 20.dp, vertical = 14.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Column(
                Modifier.widthIn(max = 920.dp).fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Keyed on current.id, so a scrub value left from the previous item is cleared to
                // null when the item changes.
                var scrubMs by remember(current.id) { mutableStateOf<Long?>(null) }
                TimeRow(state, scrubMs)
                Spacer(Modifier.height(10.dp))
                ScrubSurface(state) { scrubMs = it }
                Spacer(Modifier.height(16.dp))
                DeckButtons(state)
            }
        }
    }
}
