/*
 * Provides several small Compose bodies behind one three-argument function object. These are three
 * measure policies that size and place a single child, composable content slots for headers,
 * spacers, skeleton placeholders and button labels, and label lookups that return a String inside
 * their own replace group. invoke casts its untyped arguments to the kinds the selected body
 * expects, so callers must pass matching values or a ClassCastException follows. The composable
 * bodies share one pattern: fold in change bits, then either emit content or call skipToGroupEnd
 * to keep what the slot table already holds. The two inlined Box bodies must open a reusable node,
 * set its policy, locals, key hash and modifier, emit children and close with end(true), in that
 * order.
 */
package com.valrenix

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.TextUnitKt
import com.google.android.gms.internal.mlkit_common.zzod
import com.harshguruji.yt.R
import kotlin.math.roundToInt

// Layout and composable lambdas merged into one class; classId picks the body.
class HeaderLambda(val classId: Int) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Each branch returns a MeasureResult from scope.layout, a String from a label body, or Unit
     * from a composable body, and the caller casts it back to the type its slot expects.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (classId) {
        0 -> run {
            val scope = p1 as MeasureScope
            val measurable = p2 as Measurable
            val constraints = p3 as Constraints
            // Copying with mask 14 keeps the maximum width and both height bounds and sets only
            // the minimum width to 0, so the child may be as narrow as its content.
            val ph = measurable.measure_BRTryo0(Constraints.`copy_Zbe2FdA$default`(constraints.value, 0, 0, 0, 0, 14))
            // The gap is added only when the child has width, so a 0-wide child yields a 0-wide
            // layout instead of a lone gap.
            val gap = if (ph.width > 0) scope.roundToPx_0680j_4(HeaderKt.AccessoryGap) else 0
            val width = ph.width + gap
            // Example: a 40 px child with an 8 px gap reports 48 px and sits at the start edge,
            // leaving the gap on its end side.
            scope.layout(width, ph.height, emptyMap()) { ph.placeRelative(0, 0) }
        }
        1 -> run {
            val label = p1 as String
            val composer = p2 as ComposerImpl
            // Cases 1 and 2 compute the same sortLabel value but use distinct group keys, so their
            // slot-table groups stay apart; end(false) closes the group without a node.
            composer.startReplaceGroup(1274066229)
            val value = ChannelKt.sortLabel(label, composer)
            composer.end(false)
            value
        }
        2 -> run {
            val label = p1 as String
            val composer = p2 as ComposerImpl
            composer.startReplaceGroup(-216801541)
            val value = ChannelKt.sortLabel(label, composer)
            composer.end(false)
            value
        }
        3 -> run {
            val boxScope = p1 as BoxWithConstraintsScope
            val composer = p2 as ComposerImpl
            var changed = p3 as Int
            // When the caller has left the scope's change bits undecided, the composer is asked: 4
            // marks the scope different and 2 marks it the same, so later checks can skip.
            if ((changed and 6) == 0) {
                changed = changed or if (composer.changed(boxScope)) 4 else 2
            }
            // The body runs unless the masked bits equal 18 and the composer permits skipping; the
            // low bit is passed along as the force flag.
            if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                val look = BellKt.rememberCaptionLook(composer)
                // The font size scales with both the setting and the look, so a size of 1.2 with
                // scale 1.0 gives 18.
                val editorFont = CaptionSettings.size * 15f * look.scale
                // The box sits at bottom centre with 12 dp beneath it, and mask 7 keeps the other
                // paddings at their defaults. It may use at most 92% of the available width, for
                // example 368 dp when maxWidth is 400 dp, while mask 1 leaves its minimum width at
                // the default.
                val boxModifier = SizeKt.`widthIn_VpY3zN4$default`(
                    OffsetKt.`padding_qDBjuR0$default`(
                        with(BoxScopeInstance) { Modifier.align(Alignment.BottomCenter) },
                        0f, 0f, 0f, 12f, 7,
                    ),
                    0f,
                    boxScope.getMaxWidth_D9Ej5fM() * 0.92f,
                    1,
                )
                // Inlined Box: emits the layout node, then its content.
                val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                val compositeKeyHash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalScope()
                val materialized = Modifier_jvmKt.materializeModifier(composer, boxModifier)
                val constructor = ComposeUiNode.Constructor
                composer.startReusableNode()
                // A new node is created only while the composer is inserting; on recomposition
                // useNode advances to the node already in the tree.
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                AnchoredGroupPath.set_impl(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                AnchoredGroupPath.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                // The key hash is written when the node is new or when the remembered value no
                // longer matches, so an unchanged node is not updated again.
                if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                    `Scale$$ExternalSyntheticOutline0`.m(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                }
                AnchoredGroupPath.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                // Two fixed sample lines, both built with false as the second CaptionLine
                // argument, are the preview text that CaptionText draws with the computed size and
                // look.
                val lines = listOf(
                    CaptionLine(zzod.stringResource(R.string.captions_sample_line_1, composer), false),
                    CaptionLine(zzod.stringResource(R.string.captions_sample_line_2, composer), false),
                )
                BellKt.CaptionText(lines, look, editorFont, composer, 0)
                // This closes the node opened by startReusableNode, and every inlined Box must
                // pair the two calls.
                composer.end(true)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        4 -> run {
            val composer = p2 as ComposerImpl
            val changed = p3 as Int
            // Slots that ignore their first argument check only the 0x11 bits: the body runs
            // unless those equal 16 and the composer permits skipping.
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                SkeletonKt.ChannelSkeletons(0, composer)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        5 -> run {
            val composer = p2 as ComposerImpl
            val changed = p3 as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                // Cases 5 and 6 emit the same PageGutter-high gap, and cases 7 and 8 the same 12
                // dp gap, as separate lambda instances.
                OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(Modifier, UiKitKt.PageGutter))
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        6 -> run {
            val composer = p2 as ComposerImpl
            val changed = p3 as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(Modifier, UiKitKt.PageGutter))
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        7 -> run {
            val composer = p2 as ComposerImpl
            val changed = p3 as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(Modifier, 12f))
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        8 -> run {
            val composer = p2 as ComposerImpl
            val changed = p3 as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(Modifier, 12f))
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        9 -> run {
            val composer = p2 as ComposerImpl
            val changed = p3 as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                // This is the same placeholder call as case 23, with arguments 1 and 6.
                SkeletonKt.FeedSkeletons(1, 6, composer)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        10 -> run {
            val composer = p2 as ComposerImpl
            val changed = p3 as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                val text = zzod.stringResource(R.string.live_chat, composer)
                val family = ThemeKt.RoundedHeavy
                val weight = FontWeight.ExtraBold
                // The default mask 130966 differs from the all-defaults 131070 only in the bits
                // for fontSize, fontWeight and fontFamily, which are the three values given here.
                TextKt.Text__4IGK_g(text, null, 0L, TextUnitKt.getSp(21), weight, family, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 1772544, 0, 130966)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        11 -> run {
            val composer = p2 as ComposerImpl
            val changed = p3 as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                // Section titles in this class pass literal English text, while cases 19 to 22
                // look their labels up in string resources.
                UiKitKt.SectionTitle_6a0pyJM("More videos", null, 0f, composer, 6)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        12 -> run {
            val composer = p2 as ComposerImpl
            val changed = p3 as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                // Mask 2 leaves the vertical padding at its default, so only the horizontal
                // PageGutter inset applies around the skeletons.
                val modifier = OffsetKt.`padding_VpY3zN4$default`(Modifier, UiKitKt.PageGutter, 0f, 2)
                // Inlined Box: emits the layout node, then its content.
                val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                val compositeKeyHash = composer.compoundKeyHash
                val localMap = composer.currentCompositionLocalScope()
                val materialized = Modifier_jvmKt.materializeModifier(composer, modifier)
                val constructor = ComposeUiNode.Constructor
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                AnchoredGroupPath.set_impl(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                AnchoredGroupPath.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
                    `Scale$$ExternalSyntheticOutline0`.m(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
                }
                AnchoredGroupPath.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                SkeletonKt.MoreVideoSkeletons(0, 0, composer)
                // This closes the Box node around MoreVideoSkeletons, following the same node
                // steps as the inlined Box in case 3.
                composer.end(true)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        13 -> run {
            val composer = p2 as ComposerImpl
            val changed = p3 as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                HeaderKt.LargePageBrandMark_rAjV9yQ(null, 0f, composer, 0, 3)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        14 -> run {
            val composer = p2 as ComposerImpl
            val changed = p3 as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                // Cases 14 and 15 emit the same compact title, and 390 flags the literal text and
                // the explicit font size as static arguments.
                HeaderKt.LargePageTitle_vHmCa5Y("Subscriptions", null, HeaderKt.LargePageTitleCompactFontSize, false, composer, 390)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        15 -> run {
            val composer = p2 as ComposerImpl
            val changed = p3 as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                HeaderKt.LargePageTitle_vHmCa5Y("Subscriptions", null, HeaderKt.LargePageTitleCompactFontSize, false, composer, 390)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        16 -> run {
            val composer = p2 as ComposerImpl
            val changed = p3 as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                HeaderKt.LargePageTitle_vHmCa5Y("Library", null, HeaderKt.LargePageTitleCompactFontSize, false, composer, 390)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        17 -> run {
            val composer = p2 as ComposerImpl
            val changed = p3 as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                UiKitKt.SectionTitle_6a0pyJM("History", null, 0f, composer, 6)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        18 -> run {
            val composer = p2 as ComposerImpl
            val changed = p3 as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                UiKitKt.SectionTitle_6a0pyJM("Playlists", null, 0f, composer, 6)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        19 -> run {
            val composer = p2 as ComposerImpl
            val changed = p3 as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                // The 131070 mask leaves every optional Text parameter at its default, so only the
                // resolved label is applied.
                TextKt.Text__4IGK_g(zzod.stringResource(R.string.ui_clear_all, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        20 -> run {
            val composer = p2 as ComposerImpl
            val changed = p3 as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                TextKt.Text__4IGK_g(zzod.stringResource(R.string.ui_search_show_all, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        21 -> run {
            val composer = p2 as ComposerImpl
            val changed = p3 as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                TextKt.Text__4IGK_g(zzod.stringResource(R.string.ui_search_clear, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        22 -> run {
            val composer = p2 as ComposerImpl
            val changed = p3 as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                TextKt.Text__4IGK_g(zzod.stringResource(R.string.ui_cancel, composer), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        23 -> run {
            val composer = p2 as ComposerImpl
            val changed = p3 as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                SkeletonKt.FeedSkeletons(1, 6, composer)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        24 -> run {
            val modifier = p1 as Modifier
            val composer = p2 as ComposerImpl
            var changed = p3 as Int
            if ((changed and 6) == 0) {
                changed = changed or if (composer.changed(modifier)) 4 else 2
            }
            if (composer.shouldExecute((changed and 0x13) != 18, changed and 1)) {
                // Shifting left by 3 and masking with 0x70 moves the modifier's change bits from
                // the first parameter slot to the second, matching its position in VideoSurface; 6
                // fills the first slot for the null argument.
                VideoSurfaceKt.VideoSurface(null, modifier, composer, ((changed shl 3) and 0x70) or 6)
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        25 -> run {
            val composer = p2 as ComposerImpl
            val changed = p3 as Int
            // Nothing is emitted here; the lambda only skips its group when allowed, which leaves
            // an empty slot.
            if (!composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                composer.skipToGroupEnd()
            }
            Unit
        }
        26 -> run {
            val composer = p2 as ComposerImpl
            val changed = p3 as Int
            if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(Modifier, 20f))
            } else {
                composer.skipToGroupEnd()
            }
            Unit
        }
        27 -> run {
            val scope = p1 as MeasureScope
            val measurable = p2 as Measurable
            val constraints = p3 as Constraints
            // The minimum width is relaxed to 0 in the same way as in case 0.
            val ph = measurable.measure_BRTryo0(Constraints.`copy_Zbe2FdA$default`(constraints.value, 0, 0, 0, 0, 14))
            val collapseRange = scope.roundToPx_0680j_4(HeaderKt.TopControl)
            // Progress rises from 0 to 1 as the child's width goes from one to two collapse
            // ranges. With a 48 px range, a 72 px child gives 0.5, anything up to 48 px gives 0,
            // and 96 px or more gives 1.
            val progress = ((ph.width - collapseRange).toFloat() / collapseRange).coerceIn(0f, 1f)
            val endWidth = scope.roundToPx_0680j_4(HeaderKt.ActionEdge)
            // With ActionEdge at 16 px and progress 0.5, endEdge is 8, so a 72 px child yields an
            // 88 px layout.
            val endEdge = (endWidth * progress).roundToInt()
            val value = constraints.value
            // Equal margins on both sides keep the child centred, and the total is then clamped
            // into the incoming minimum and maximum width.
            val width = (endEdge * 2 + ph.width).coerceIn(Constraints.getMinWidth_impl(value), Constraints.getMaxWidth_impl(value))
            scope.layout(width, ph.height, emptyMap()) { ph.placeRelative(endEdge, 0) }
        }
        28 -> run {
            val scope = p1 as MeasureScope
            val measurable = p2 as Measurable
            val constraints = p3 as Constraints
            // This is twice the page gutter rounded to pixels, the amount by which the child may
            // exceed the parent horizontally.
            val padPx = scope.roundToPx_0680j_4(UiKitKt.PageGutter * 2)
            val value = constraints.value
            // Both width bounds grow by padPx, while mask 12 keeps the original height bounds, so
            // the two zeros passed for heights are ignored.
            val ph = measurable.measure_BRTryo0(
                Constraints.`copy_Zbe2FdA$default`(
                    value,
                    Constraints.getMinWidth_impl(value) + padPx,
                    Constraints.getMaxWidth_impl(constraints.value) + padPx,
                    0,
                    0,
                    12,
                ),
            )
            val width = ph.width - padPx
            // Reporting padPx less than the child and shifting it left by half lets the child
            // reach into the gutter on both sides. With a 16 px gutter, padPx is 32, so a 328 px
            // limit gives a 360 px child, a 328 px layout and an x of -16. Integer division
            // truncates an odd padPx, so 33 shifts the child by 16.
            scope.layout(width, ph.height, emptyMap()) { ph.placeRelative(-padPx / 2, 0) }
        }
        else -> run {
            val date = p1 as UploadDate
            val composer = p2 as ComposerImpl
            // The resource id chosen by SearchPageKt.label for the date is resolved inside its own
            // replace group and returned as the String.
            composer.startReplaceGroup(-1621391430)
            val value = zzod.stringResource(SearchPageKt.label(date), composer)
            composer.end(false)
            value
        }
    }
}
