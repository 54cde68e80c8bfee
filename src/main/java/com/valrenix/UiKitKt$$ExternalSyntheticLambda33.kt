/*
 * Holds the captured values for one of three callbacks and runs the one that classId picks when
 * invoked with two arguments. Case 0 recomposes UiKitKt.EmptyState from the five captured values.
 * Case 1 is built by the six-argument constructor. It receives one translated caption group at a
 * time, spreads its words over that group's cues in a shared array, and has CaptionsState publish
 * in batches through a shared counter. Every other id draws a list of tappable rows, one per item,
 * each with a label and a check mark on the selected item. The composable cases run through the
 * composeWith bridge as plain composable calls.
 */
package com.valrenix

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.harshguruji.yt.R
import com.valrenix.icons.SfIcons
import kotlin.jvm.internal.Ref

class `UiKitKt$$ExternalSyntheticLambda33` : (Any?, Any?) -> Any? {
    /**
     * Chooses the branch of invoke; the second constructor always sets it to 1.
     */
    val classId: Int
    /**
     * The five slots are untyped, so each branch casts them to what it expects; if a constructor
     * and a branch disagree, invoke fails with a ClassCastException.
     */
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?
    val fifth: Any?
    val number: Int

    /**
     * Used for case 0 and the row list; fifth is later cast to ComposableLambdaImpl or
     * UiKitKt$$ExternalSyntheticLambda34, so the caller must pass the matching concrete type.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        fifth: (Any?, Any?, Any?) -> Any?,
        number: Int,
        classId: Int,
    ) {
        this.classId = classId
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
        this.number = number
    }

    /**
     * Used for the caption case: groups holds one range of cue indexes per translated group,
     * counter and translated are shared across calls, and number is the group index that triggers
     * an early publish.
     */
    constructor(
        groups: ArrayList<*>,
        state: CaptionsState,
        counter: Ref.IntRef,
        number: Int,
        cues: List<*>,
        translated: Array<String?>,
    ) {
        classId = 1
        first = groups
        second = state
        third = counter
        this.number = number
        fourth = cues
        fifth = translated
    }

    override fun invoke(p1: Any?, p2: Any?): Any? = when (classId) {
        0 -> {
            // The low bit of number is forced on before the flags go to EmptyState.
            composeWith(p1, number or 1) {
                EmptyState(
                    first as ImageVector,
                    second as String,
                    third as String,
                    (fourth as Modifier?) ?: Modifier,
                    fifth as (@Composable () -> Unit)?,
                )
            }
            Unit
        }
        1 -> {
            // p1 is the group index into groups and p2 is the translated text for that whole
            // group.
            val gi = p1 as Int
            val grp = p2 as String
            val r = (first as ArrayList<IntRange>)[gi]
            val origGroup = fourth as List<CaptionCue>
            // Original text length of each cue in the range; for example, range 4..5 with cue
            // texts of 10 and 30 characters gives [10, 30].
            val lens = r.mapTo(ArrayList(r.count())) { origGroup[it].text.length }
            val state = second as CaptionsState
            // Spread the translated group text over its cues in proportion to their original lengths.
            val cuts = if (lens.size <= 1) listOf(grp) else {
                // Blank words from repeated spaces are dropped; a group with a single cue skips
                // all this and takes the text whole.
                val words = grp.split(' ').filter { it.isNotEmpty() }
                // Kept at least 1 so that cues whose texts are all empty do not cause a division
                // by zero.
                val total = lens.sum().coerceAtLeast(1)
                val out = ArrayList<String>(lens.size); var wACum = 0; var wCount = 0
                lens.forEachIndexed { i, len ->
                    wACum += len
                    // Each cut point is the share of words that matches the running share of
                    // length. It is clamped so it never falls below the previous cut, which keeps
                    // subList valid, and the last cue always takes the rest. With lens [10, 30]
                    // and 8 words, total is 40 and the first cut is 8*10/40 = 2, so the cues get 2
                    // and 6 words. Text with no words gives every cue an empty string.
                    val wB = if (i == lens.lastIndex) words.size else
                        (words.size * wACum.toFloat() / total).toInt().coerceIn(wCount, words.size)
                    out.add(words.subList(wCount, wB).joinToString(" ")); wCount = wB
                }; out
            }
            // Cut i goes to slot r.first + i, so the ranges must index the same cue list that
            // translated mirrors.
            cuts.forEachIndexed { i, txt -> (fifth as Array<String?>)[r.first + i] = txt }
            val subToken = third as Ref.IntRef
            val total = number
            // The counter is shared by every call of this callback and counts the groups since the
            // last publish.
            subToken.element += 1
            // Publish after every 8 groups, or when this group is at or just after the given index.
            val fl = subToken.element >= 8 || total <= gi && gi <= total + 1
            if (fl) {
                // Reset first, so the next batch of 8 counts from zero.
                subToken.element = 0
                // The whole translated array is passed along with the original cues, not just this
                // group's slots.
                // Same as the publish step inside CaptionsState.translate (a local function there):
                // cues not yet translated or translated to blank are left out.
                val translated = fifth as Array<String?>
                state.cues = origGroup.indices.mapNotNull { i ->
                    translated[i]?.takeUnless { it.isBlank() }
                        ?.let { CaptionCue(origGroup[i].startMs, origGroup[i].endMs, it, null) }
                }
            }
            Unit
        }
        else -> {
            // Skips the whole list when the changed flags show unchanged inputs and the composer
            // allows skipping.
            composeWith(p1, p2) {
                // The item's label comes from the captured UiKitKt$$ExternalSyntheticLambda34,
                // a composable mapper from the item to its text.
                @Suppress("UNCHECKED_CAST") val label = fifth as @Composable (Any?) -> String?
                (first as ArrayList<*>).forEachIndexed { i, v ->
                    // A divider separates each row from the previous one, so the first row has
                    // none.
                    if (i > 0) {
                        HorizontalDivider(
                            Modifier.padding(start = ROW_INSET),
                            0.5.dp,
                            MaterialTheme.colorScheme.outline,
                        )
                    }
                    // second is optional haptic feedback and third is the selection callback, both
                    // handed to the click handler.
                    val feedback = second as HapticFeedback?
                    @Suppress("UNCHECKED_CAST") val onSelect = third as ((Any?) -> Any?)?
                    // The click handler is remembered and is rebuilt only when the feedback, the
                    // callback or the item changes.
                    val onClick = remember(feedback, onSelect, v) {
                        {
                            feedback?.performHapticFeedback(HapticFeedbackType.TextHandleMove)
                            onSelect?.invoke(v)
                            Unit
                        }
                    }
                    // The row is clickable across the full width and at least 52 tall, then padded
                    // by ROW_INSET horizontally and by gap vertically.
                    val gap = 12.dp
                    Row(
                        Modifier.fillMaxWidth(1f).clickable(onClick = onClick).heightIn(min = 52.dp)
                            .padding(horizontal = ROW_INSET, vertical = gap),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // With weight 1 and fill, the label column takes the row's remaining width,
                        // which pushes the check mark to the far end.
                        Column(Modifier.weight(1.0f, true)) {
                            Text(
                                label(v).orEmpty(),
                                color = MaterialTheme.colorScheme.onBackground,
                                style = MaterialTheme.typography.bodyLarge,
                            )
                        }
                        // Only the item equal to fourth, the selected Pair, gets the check mark; a
                        // null fourth marks no row.
                        if (v == fourth as Pair<*, *>?) {
                            Spacer(Modifier.width(gap))
                            // The icon is 20 in size, coloured primary, with the ui_selected string as
                            // its description.
                            Icon(
                                SfIcons.check,
                                stringResource(R.string.ui_selected),
                                Modifier.size(20.dp),
                                tint = MaterialTheme.colorScheme.primary,
                            )
                        }
                    }
                }
            }
            Unit
        }
    }
}
