package com.valrenix

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.harshguruji.yt.R
import kotlinx.coroutines.CoroutineScope

/** Playback-speed presets offered by the speed drop. */
val SpeedPresets = listOf(0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 1.75f, 2.0f, 2.5f, 3.0f)

/** Geometry for the option drops anchored to the bottom bar. */
private val DropWidth = 184.dp

/**
 * One row takes 38 + 1 = 39dp of height in a drop.
 */
private val DropRowHeight = 38.dp
val DropRowGap = 1.dp

/** Height of the heading row inside a drop. */
private val DropHeaderHeight = 24.dp

/** A bar drop's row pitch and heading height, for scrolling its open row into view. */
internal val BarDropRowPitch = DropRowHeight + DropRowGap
internal val BarDropHeaderHeight = DropHeaderHeight

/** Bottom-area clearance the drop keeps above. */
private val DropBottomReserve = 64.dp

/** Red for the scrubber's active state. */
val ScrubberActiveRed = Color(0xFFFF0033)

/** Touch area and time row of the edge scrubber. */
val EdgeScrubTouchPadAbove = 14.dp
val EdgeScrubTouchPadBelow = 36.dp
/**
 * 36 + 14 = 50dp in total, with the larger share below the strip.
 */
val EdgeScrubTouchHeight = EdgeScrubTouchPadBelow + EdgeScrubTouchPadAbove
/**
 * 14 + 6 = 20dp, so the time row clears the touch pad above the strip by 6dp.
 */
private val EdgeScrubTimeRowBottomPad = EdgeScrubTouchPadAbove + 6.dp
val EdgeScrubTimeRowHeight = 34.dp

/** Geometry for the fullscreen controls cluster. */
val FullscreenControlsHorizontalPad = 20.dp
private val FullscreenControlsVerticalPad = 8.dp
val FullscreenScrubTrackHeight = 4.dp
val FullscreenScrubTouchHeight = 30.dp
val FullscreenScrubBottomPad = 6.dp
private val FullscreenControlsLift = 10.dp
val FullscreenScrubKnob = 5.dp
/**
 * Shares the bottom pad's 6dp, so the knob grows from 5dp to 6dp while dragging.
 */
val FullscreenScrubKnobDragging = FullscreenScrubBottomPad

// ─── Bar controls ───────────────────────────────────────────────────────────

/** Captions picker drop — a [DropRow] list of the selectable caption tracks. */
@Composable
fun BoxScope.CaptionsDrop(
    state: PlayerState,
    show: Boolean,
    fsBounds: Rect,
    fsUiAlpha: Float,
    onBack: () -> Unit,
) {
    val h = dropShown(show)
    // Nothing is drawn while the drop is fully hidden or before the fullscreen bounds are known.
    if (h <= 0f || fsBounds == Rect.Zero) return
    val valueKey = remember { mutableStateOf(onBack) }.apply { value = onBack }

    val captions = state.captions
    // The picks are collected once, when the drop enters composition.
    val options = remember {
        captionOptions(captions, false).filterIsInstance<CaptionOption.Pick>()
    }
    // The header toggles: it picks the first unselected track, or turns captions off when every
    // listed track is already selected or there are none.
    OverlayDrop(
        visible = show, fraction = h, anchor = fsBounds, panelSize = fsUiAlpha,
        header = stringResource(R.string.video_drop_captions),
        selectedIndex = { options.indexOfFirst { captions.shows(it) } },
        onHeaderClick = {
            selectOption(captions, options.firstOrNull { !captions.shows(it) })
        },
        onDismiss = onBack,
    ) {
        // Row taps only act while show is true. The drop can still be drawn with show false as
        // long as h is above zero. An Off row comes first; the close is read after the pick's
        // beat, so the latest onBack runs even though the options list is remembered.
        CaptionsOverlayContent(captions, show && captions.tracks.isNotEmpty(), valueKey, options)
            .asComposable<@Composable ColumnScope.(CoroutineScope) -> Unit>()(this, it)
    }
}

// Picks [option]'s track, or with none turns captions off.
private fun selectOption(captions: CaptionsState, option: CaptionOption.Pick?) {
    if (option == null) captions.on = false else captions.pick(option.choice)
}

/**
 * Chapters sheet — a modal bottom sheet listing the video's chapters. The chapter the
 * playhead is in is highlighted, and tapping a row seeks to that chapter and dismisses.
 * The sheet renders nothing when there are no chapters.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChaptersSheet(state: PlayerState, onDismiss: () -> Unit) {
    val scheme = MaterialTheme.colorScheme
    val chapters = state.details?.chapters.orEmpty()
    if (chapters.isEmpty()) return

    // Picks the last chapter starting at or before the playhead. For starts 0, 60000 and 120000
    // with the position at 90000, this gives 1. Before the first start, indexOfLast returns -1,
    // which is clamped to 0.
    val activeIndex = chapters.indexOfLast { it.startMs <= state.positionMs }.coerceAtLeast(0)
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = scheme.surfaceContainerLow,
    ) {
        Column(
            Modifier.fillMaxWidth().navigationBarsPadding(),
        ) {
            Text(
                "Chapters",
                style = MaterialTheme.typography.titleMedium,
                color = scheme.onSurface,
                modifier = Modifier
                    .padding(start = 20.dp, top = 4.dp, end = 20.dp, bottom = 12.dp)
                    .semantics { heading() },
            )
            // The list opens scrolled to the active chapter. The initial index only applies when
            // the list state is first created.
            LazyColumn(
                state = rememberLazyListState(initialFirstVisibleItemIndex = activeIndex),
                modifier = Modifier.fillMaxWidth().heightIn(max = 420.dp),
                contentPadding = PaddingValues(start = 20.dp, end = 20.dp, bottom = 16.dp),
            ) {
                // LazyColumn keys must be unique, so the index is part of each key and two
                // chapters with the same startMs do not clash.
                itemsIndexed(chapters, key = { index, chapter -> "$index-${chapter.startMs}" }) { _, chapter ->
                    val active = chapter.startMs == chapters.getOrNull(activeIndex)?.startMs
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier
                            .fillMaxWidth().pressable {
                                // The seek is issued before dismissing, while the sheet's state is
                                // still in scope.
                                state.seekTo(chapter.startMs)
                                if (!ChaptersStayOpen.on) onDismiss()
                            }
                            .clip(YunoShapes.Small)
                            .background(if (active) scheme.surfaceContainerHigh else Color.Transparent)
                            .padding(8.dp)
                            .semantics(mergeDescendants = true) { if (active) selected = true },
                    ) {
                        // A fixed pixel size of 152x86 is twice the 76dp width at a 16:9 ratio,
                        // rounded up. It does not scale with density.
                        BareAsyncImage(
                            url = chapter.thumbnailUrl,
                            model = coil.request.ImageRequest.Builder(LocalContext.current)
                                .data(chapter.thumbnailUrl)
                                .size(coil.size.Size(152, 86))
                                .build(),
                            contentDescription = null,
                            contentScale = ContentScale.Crop,
                            modifier = Modifier.width(76.dp).aspectRatio(16f / 9f).clip(YunoShapes.Thumb),
                        )
                        Spacer(Modifier.width(12.dp))
                        Column(Modifier.weight(1f)) {
                            val timeLabel = PrettyFormatters.hms(chapter.startMs)
                            Text(
                                timeLabel,
                                style = MaterialTheme.typography.labelSmall,
                                color = if (active) scheme.primary else scheme.onSurfaceVariant,
                            )
                            Text(
                                chapter.title,
                                style = MaterialTheme.typography.bodyMedium,
                                color = scheme.onSurface,
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis,
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * One selectable row in a bottom-bar drop: the label, an optional subtitle and a
 * trailing check mark. The selected row gets a whole-row tint and a check that fades
 * in; the check's content description calls out the selected item for accessibility.
 */
@Composable
fun DropRow(
    label: String, subtitle: String?, selected: Boolean, onClick: () -> Unit,
) {
    val reduce = rememberReducedMotion()
    // Reduced motion makes this instant. Otherwise the check pops in over 380ms and fades out over
    // 150ms.
    val checkAlpha by animateFloatAsState(
        targetValue = if (selected) 1f else 0f,
        animationSpec = if (reduce) tween(0) else if (selected) tween(380, easing = Motion.Pop) else tween(150),
        label = "dropCheck")
    val rowFill by animateFloatAsState(
        targetValue = if (selected) 0.16f else 0f,
        animationSpec = tween(if (reduce) 0 else 250),
        label = "dropFill")
    // The bottom gap is applied outside pressable, so the 1dp between rows does not respond to
    // taps. Clip comes before background so the tint follows the rounded corners.
    Row(
        modifier = Modifier
            .padding(bottom = DropRowGap).fillMaxWidth().height(DropRowHeight)
            .pressable(pressedScale = 0.97f, onClick = onClick)
            .clip(RoundedCornerShape(16.dp))
            .background(Color.White.copy(alpha = rowFill))
            .padding(start = 12.dp, end = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.ExtraBold, maxLines = 1)
        Spacer(Modifier.width(8.dp))
        // An empty subtitle still takes the weight, which keeps the check pinned to the row's end.
        Text(
            subtitle ?: "", Modifier.weight(1f), color = Color.White.copy(alpha = 0.6f),
            fontSize = 11.sp, fontWeight = FontWeight.Bold, overflow = TextOverflow.Ellipsis, maxLines = 1)
        // The check is always laid out and only its alpha changes, so selecting a row does not
        // shift the text.
        Icon(Icons.Filled.Check, contentDescription = if (selected) stringResource(R.string.video_selected) else null,
            modifier = Modifier.size(18.dp).graphicsLayer { alpha = checkAlpha }, tint = Color.White)
    }
}
