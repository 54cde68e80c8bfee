/*
 * Composes a header row with a title and a clear control, then a custom Layout holding the queue
 * LazyColumn and an empty-state text, then a spacer. Pressing clear runs
 * SheetsKtExternalSyntheticLambda13 with classId 0, which fills queueState, animates panelOffset
 * and then sheetOffset, and finally empties queueState again. panelOffset drives each row's exit
 * sweep, and sheetOffset fades in the empty text and is also handed to QueueSheetMeasurePolicy.
 * The animated reads sit inside graphicsLayer blocks, so changes to them update layers during
 * drawing rather than recomposing this content.
 */
package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.harshguruji.yt.R
import kotlinx.coroutines.CoroutineScope

// Content of the queue bottom sheet: header row, queue list and empty-state text.
class SheetsKtExternalSyntheticLambda10(
    val sheetOffset: Animatable<*, *>,
    val colors: ColorScheme,
    val queueCountState: State<*>,
    val player: PlayerState,
    val listState: LazyListState,
    val scope: CoroutineScope,
    val panelOffset: Animatable<*, *>,
    val queueState: MutableState<*>,
    val queueItems: List<*>,
    val onDismiss: () -> Unit
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(instance: ColumnScope, composer: Composer, changed: Int) {
        composeWith(composer, changed) {
            val companion = Modifier
            val padded =
                companion.padding(horizontal = PageGutter, vertical = 0.dp)
            // The header gets PageGutter on both sides plus 8dp below, which separates it from the
            // list.
            val headerModifier =
                padded.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 8.dp)

            // Header row
            Row(headerModifier, Arrangement.Start, Alignment.CenterVertically) {
                val family = RoundedHeavy
                val weight = FontWeight.ExtraBold
                val headerSize = 21.sp
                // weight(1f) gives the title all remaining width, which pushes the clear text to
                // the row's end.
                Text("Queue", Modifier.weight(1.0f), fontSize = headerSize, fontWeight = weight, fontFamily = family)

                val clearText = stringResource(R.string.ui_clear)
                val scheme = colors
                // The layer reads the clear control's alpha from queueCountState.
                val clearModifier = companion.graphicsLayer { alpha = queueCountState.value as Float }
                // A clear stores the old queue here when pressed and sets it back to null after
                // its animations end, so canClear stays false for that whole window.
                val savedQueue = queueState.value as List<*>?
                // Clearing is only offered when nothing is pending restore and the queue has items
                val canClear = savedQueue == null && !player.queue.isEmpty()
                // Keyed on the same six objects the action captures, so a new action is built only
                // when one of them changes; the trailing 0 selects the clear-queue branch.
                val clearAction = remember(listState, player, scope, queueState, panelOffset, sheetOffset) {
                    SheetsKtExternalSyntheticLambda13(
                        listState, player, scope, queueState, panelOffset, sheetOffset, 0
                    )
                }
                Text(
                    clearText,
                    clearModifier.pressable(enabled = canClear, onClick = clearAction).padding(8.dp),
                    scheme.primary, 14.sp, fontWeight = weight,
                )
            }

            // List container: the measure policy blends its height between the list and the
            // empty text as sheetOffset goes from 0 to 1, so a new Animatable gets a new policy.
            val boxMeasurePolicy = remember(sheetOffset) { QueueSheetMeasurePolicy(sheetOffset, 0) }
            Layout(
                content = {
                    val listContent = companion.fillMaxHeight(0.7f)
                    val list = queueItems
                    val scheme = colors
                    @Suppress("UNCHECKED_CAST")
                    val sweep = panelOffset as Animatable<Float, *>
                    LazyColumn(listContent, listState) {
                        // Each row leaves in its turn as the clear sweep passes over it.
                        itemsIndexed(list) { index, item ->
                            val exit = queueRowExitProgress(sweep, index)
                            androidx.compose.foundation.layout.Box(
                                companion.graphicsLayer {
                                    val p = exit()
                                    // For p = 0.5 the row is half transparent and shifted left by
                                    // half its own width; at p = 1 it is invisible and a full
                                    // width off to the left.
                                    alpha = 1f - p
                                    translationX = -size.width * p
                                },
                            ) {
                                // Each item is cast to VideoItem, so any other element type throws
                                // ClassCastException here.
                                QueueSheetRowContent(item as VideoItem, player, index, onDismiss, scheme)
                            }
                        }
                    }

                    // The empty-state text is always emitted, whatever the queue size. Only its layer
                    // reads sheetOffset.
                    val emptyText = stringResource(R.string.ui_queue_empty)
                    val emptyModifier = companion.graphicsLayer { alpha = (sheetOffset.value as Number).toFloat() }
                    Text(
                        emptyText,
                        emptyModifier.padding(horizontal = PageGutter, vertical = 24.dp),
                        scheme.onSurfaceVariant, 14.sp,
                    )
                },
                modifier = companion,
                measurePolicy = boxMeasurePolicy,
            )
            // The 24dp spacer follows the list container as a sibling.
            Spacer(companion.height(24.dp))
        }
    }
}
