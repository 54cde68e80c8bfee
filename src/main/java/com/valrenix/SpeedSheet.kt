/*
 * Playback-speed UI: a pill that offers to undo the last sponsor skip, a speed drop anchored to a
 * rectangle, and a bottom-sheet speed picker. The pill reads and clears the shared
 * SponsorBlock.lastSkip. The drop keeps a snapped current speed and a sorted preset list, and
 * hands OverlayDrop a pick function that moves the current speed to the nearest preset and returns
 * that preset's index. The drop's rows close it through a flashed flag, and the "every video" row
 * toggles and persists PlaybackSpeed.remember.
 */
package com.valrenix

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.harshguruji.yt.R
import kotlin.math.abs
import kotlinx.coroutines.delay

// Pill shown after a sponsor segment was skipped in the current video, with an undo action.
@Composable
fun SkippedNote(state: PlayerState, modifier: Modifier) {
    val hidden = SponsorBlock.lastSkip
    // A skip recorded for another video is ignored, so the pill only appears for the video now
    // playing.
    val skip = if (hidden != null && hidden.videoId == state.current?.id) hidden else null
    if (skip == null) return
    // Keyed on the skip object, so a newer skip restarts the timer. The identity check clears
    // lastSkip only if no newer skip has replaced it in the meantime.
    LaunchedEffect(skip) {
        delay(SponsorBlock.UNDO_WINDOW_MS)
        if (SponsorBlock.lastSkip === skip) SponsorBlock.lastSkip = null
    }
    // The segment's length, for example 75000 - 30000 = 45000 ms, is passed to formatDuration.
    val length = formatDuration(skip.segment.endMs - skip.segment.startMs)
    val label = skip.segment.category.title
    Row(
        modifier
            .clip(CircleShape)
            .background(Color.Black.copy(0.6f), RectangleShape)
            .padding(start = 14.dp, end = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            "Skipped $length $label",
            color = Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
        )
        Text(
            "Undo",
            color = skip.segment.category.color,
            fontSize = 12.sp,
            fontWeight = FontWeight.Black,
            modifier =
                Modifier.pressable {
                        // Undo does nothing once the window has expired or a newer skip has taken
                        // lastSkip.
                        if (SponsorBlock.lastSkip === skip) {
                            SponsorBlock.lastSkip = null
                            // Back to where the skipped segment began.
                            state.seekTo(skip.segment.startMs)
                        }
                    }
                    .padding(horizontal = 10.dp, vertical = 8.dp),
        )
    }
}

@Composable
fun BoxScope.SpeedDrop(
    state: PlayerState,
    visible: Boolean,
    rect: Rect,
    offsetY: Float,
    onDismiss: () -> Unit,
) {
    val p = dropShown(visible)
    // Nothing is drawn while the show progress is zero or before the anchor rectangle is known.
    if (p <= 0f || rect == Rect.Zero) return
    // The rows read this state, so they always call the latest onDismiss even though the effect
    // that uses it is keyed only on flashed.
    val onDismissNow = rememberUpdatedState(onDismiss)
    // Remembered without a key, so it holds the snapped speed from the first composition. Later
    // changes to state.speed are not picked up.
    val current = remember { mutableFloatStateOf(PlaybackSpeed.snap(state.speed)) }
    // The current speed is listed too when no preset is close to it.
    val presets = remember {
        // If the current speed is 1.3 and no preset is within 0.025 of it, 1.3 is added and the
        // list is sorted.
        val extra = current.floatValue.takeIf { c -> SpeedPresets.none { abs(it - c) < 0.025f } }
        (listOfNotNull(extra) + SpeedPresets).sorted()
    }
    val dragTitle = stringResource(R.string.video_drop_speed)
    val pick =
        remember(presets) {
            {
                val v = current.floatValue
                // Ties keep the first match, which is the lower speed because the list is sorted.
                // With presets 1.0 and 1.25, a value of 1.1 snaps to 1.0. The index is -1 only
                // when the list is empty.
                val nearest = presets.withIndex().minByOrNull { (_, p) -> abs(p - v) }
                current.floatValue = nearest?.value ?: v
                nearest?.index ?: -1
            }
        }
    OverlayDrop(visible, p, rect, offsetY, dragTitle, pick, onDismiss) {
        speedDropContent(presets, visible, state, onDismissNow, current)
    }
}

/**
 * Playback-speed picker in a bottom sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SpeedSheet(state: PlayerState, onDismiss: () -> Unit) {
    val scheme = MaterialTheme.colorScheme
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    ModalBottomSheet(onDismissRequest = onDismiss, sheetState = sheetState, containerColor = scheme.surfaceContainerLow) {
        // speedSheetContent returns a function that is applied to the sheet's ColumnScope.
        speedSheetContent(state)(this)
    }
}

// The speed drop's rows (presets, then "use for every video"); a pick flashes, then the drop closes.
@Composable
private fun ColumnScope.speedDropContent(
    presets: List<Float>,
    interactive: Boolean,
    state: PlayerState,
    onDismiss: State<() -> Unit>,
    current: MutableFloatState,
) {
    val scope = rememberCoroutineScope()
    val flashed = remember { mutableStateOf(false) }
    // When flashed becomes true, it is reset before dismissing, so a later flash can fire again.
    LaunchedEffect(flashed.value) {
        if (flashed.value) {
            flashed.value = false
            onDismiss.value()
        }
    }
    SpeedDropsContent(presets, interactive, state, flashed, current).Content(this, scope)
}

// Lets the picked row show as selected for a moment before the drop closes.
internal suspend fun speedDropFlash(): Boolean {
    // 180 ms is how long the picked row stays visible.
    delay(180)
    return true
}

// Tap of the "use for every video" row: toggles keeping the speed for later videos.
internal fun everyVideoDrop(interactive: Boolean, player: PlayerState): () -> Unit = {
    if (interactive) {
        // This runs only while interactive. After the toggle is persisted, the current speed is
        // committed again.
        PlaybackSpeed.remember = !PlaybackSpeed.remember
        PlaybackSpeed.persist()
        player.commitSpeed(player.speed)
    }
}

// The quality drop's rows flash the same way before the drop closes.
internal suspend fun qualityDropFlash(): Boolean = speedDropFlash()
