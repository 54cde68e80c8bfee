/*
 * Holds the captured values for one of three callbacks and runs the one that classId picks when
 * invoked with two arguments. Case 0 recomposes UiKitKt.EmptyState from the five captured values.
 * Case 1 is built by the six-argument constructor. It receives one translated caption group at a
 * time, spreads its words over that group's cues in a shared array, and has CaptionsState publish
 * in batches through a shared counter. Every other id draws a list of tappable rows, one per item,
 * each with a label and a check mark on the selected item. The composer's groups and nodes there
 * must open and close in matched pairs.
 */
package com.valrenix

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.internal.InlineClassHelperKt
import androidx.compose.material3.ButtonKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.node.ComposeUiNode
import com.google.android.gms.internal.mlkit_common.zzod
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
            val composer = p1 as ComposerImpl
            // The low bit of number is forced on before the flags go to EmptyState.
            val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(number or 1)
            UiKitKt.EmptyState(
                first as ImageVector?,
                second as String?,
                third as String?,
                fourth as Modifier.Companion?,
                fifth as ComposableLambdaImpl?,
                composer,
                updateChangedFlags,
            )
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
                CaptionsState.`translate$publish`(state, origGroup, fifth as Array<String?>)
            }
            Unit
        }
        else -> {
            val composer = p1 as ComposerImpl
            val changed = p2 as Int
            // Skips the whole list when the changed flags show unchanged inputs and the composer
            // allows skipping.
            if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                (first as ArrayList<*>).forEachIndexed { i, v ->
                    val companion = Modifier.Companion
                    // A divider separates each row from the previous one, so the first row has
                    // none; each branch opens a replace group with its own key, and the end(false)
                    // below closes it.
                    if (i > 0) {
                        composer.startReplaceGroup(511998767)
                        ButtonKt.HorizontalDivider_9IZ8Weo(
                            OffsetKt.`padding_qDBjuR0$default`(companion, SettingsChromeKt.ROW_INSET, 0f, 0f, 0f, 14),
                            0.5f,
                            (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).outline,
                            composer,
                            54,
                            0,
                        )
                    } else {
                        composer.startReplaceGroup(495694782)
                    }
                    composer.end(false)
                    val modifier = SizeKt.fillMaxWidth(companion, 1f)
                    // second is optional haptic feedback and third is the selection callback, both
                    // handed to the click handler.
                    val feedback = second as HapticFeedback?
                    val changedInstance = composer.changedInstance(feedback)
                    val onSelect = third as ((Any?) -> Any?)?
                    val invalid = changedInstance or composer.changed(onSelect) or composer.changedInstance(v)
                    // The click handler is remembered and is rebuilt only when the feedback, the
                    // callback or the item changes, or when the slot is still empty on first
                    // composition.
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick === Composer.Empty) {
                        onClick = `SheetsKt$$ExternalSyntheticLambda17`(6, feedback, onSelect, v)
                        composer.updateRememberedValue(onClick)
                    }
                    // The row is clickable across the full width and at least 52 tall, then padded
                    // by ROW_INSET horizontally and by gap vertically.
                    val clickableRow = SizeKt.`heightIn_VpY3zN4$default`(
                        ImageKt.`clickable_XHw0xAI$default`(modifier, false, null, onClick as () -> Unit, 7),
                        52f,
                        0f,
                        2,
                    )
                    val gap = 12f
                    val paddedRow = OffsetKt.padding_VpY3zN4(clickableRow, SettingsChromeKt.ROW_INSET, gap)
                    val vertical = Alignment.CenterVertically
                    val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, vertical, composer, 48)
                    val rowKeyHash = composer.compoundKeyHash
                    val rowLocals = composer.currentCompositionLocalScope()
                    val rowModifier = Modifier_jvmKt.materializeModifier(composer, paddedRow)
                    val constructor = ComposeUiNode.Constructor
                    // Opens the row node, creating it while inserting and reusing it otherwise,
                    // then writes its measure policy, locals, key hash and modifier; it stays open
                    // until the end(true) after the check mark.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    AnchoredGroupPath.set_impl(composer, rowPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    AnchoredGroupPath.set_impl(composer, rowLocals, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is written only on insert or when it differs from the
                    // remembered one.
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    val setModifier = ComposeUiNode.SetModifier
                    AnchoredGroupPath.set_impl(composer, rowModifier, setModifier)
                    if (!(1.0f > 0.0)) {
                        InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    // With weight 1 and fill, the label column takes the row's remaining width,
                    // which pushes the check mark to the far end.
                    val weight = LayoutWeightElement(1.0f, true)
                    val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val columnKeyHash = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalScope()
                    val columnModifier = Modifier_jvmKt.materializeModifier(composer, weight)
                    // Column node nested in the row, set up the same way and closed by the
                    // end(true) after the label.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, columnPolicy, setMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, columnLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, columnModifier, setModifier)
                    // Flags for the label lambda; for example, number 64 gives 64 shr 3 = 8, and 8
                    // and 8 = 8.
                    val labelFlags = number shr 3 and 8
                    // The item's label comes from the captured UiKitKt$$ExternalSyntheticLambda34,
                    // which receives the item and this composer.
                    val text = (fifth as `UiKitKt$$ExternalSyntheticLambda34`).invoke(v, composer, labelFlags) as String?
                    val bodyLarge = (composer.consume(TypographyKt.LocalTypography) as Typography).bodyLarge
                    val colorScheme = ColorSchemeKt.LocalColorScheme
                    TextKt.Text__4IGK_g(
                        text, null, (composer.consume(colorScheme) as ColorScheme).onBackground, 0L, null,
                        null, 0L, null, 0L, 0, false, 0, 0, null, bodyLarge, composer, 0, 0, 65530,
                    )
                    // An empty replace group, opened and closed at once.
                    composer.startReplaceGroup(-1815333604)
                    composer.end(false)
                    // Closes the column node.
                    composer.end(true)
                    // Only the item equal to fourth, the selected Pair, gets the check mark; a
                    // null fourth marks no row.
                    if (v == fourth as Pair<*, *>?) {
                        composer.startReplaceGroup(1693885833)
                        OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(companion, gap))
                        val check = SfIcons.check
                        val selected = zzod.stringResource(R.string.ui_selected, composer)
                        val primary = (composer.consume(colorScheme) as ColorScheme).primary
                        // The icon is 20 in size, coloured primary, with the ui_selected string as
                        // its description.
                        IconKt.Icon_ww6aTOc(check, selected, SizeKt.size_3ABfNKs(companion, 20f), primary, composer, 384, 0)
                    } else {
                        composer.startReplaceGroup(1676229442)
                    }
                    composer.end(false)
                    // Closes the row node; if these closes are missing or out of order, the next
                    // item's groups and nodes nest inside this one.
                    composer.end(true)
                }
            } else {
                // Nothing changed, so the composer keeps the previous output.
                composer.skipToGroupEnd()
            }
            Unit
        }
    }
}
