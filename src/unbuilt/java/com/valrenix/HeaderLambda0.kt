package com.valrenix

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.graphics.LinearGradient
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BrushStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitKt

/**
 * Composable body selected by classId: 0 draws the gradient "Prime" title row, 1 reruns
 * MenuSeparator with the stored color.
 */
class HeaderLambda0 : Function2<ComposerImpl, Int, Unit> {
    @JvmField val classId: Int
    @JvmField val color: Long

    /**
     * Sets classId 1; changed is not kept.
     */
    constructor(changed: Int, color: Long) {
        classId = 1
        this.color = color
    }

    constructor(color: Long) {
        classId = 0
        this.color = color
    }

    override fun invoke(p1: ComposerImpl, p2: Int) {
        when (classId) {
            0 -> {
                // Runs the body when bit 0 forces it or the low two bits are not 0b10, which means
                // "unchanged, may skip"; otherwise the composer skips to the group end.
                if (p1.shouldExecute(p2 and 1, (p2 and 0b11) != 0b10)) {
                    // Row layout node filling the whole size, children centered vertically
                    val vertical = Alignment.Companion.CenterVertically
                    val element = SizeKt.FillWholeMaxSize
                    val policy = RowKt.rowMeasurePolicy(Arrangement.Start, vertical, p1, 48)
                    val compoundKeyHash = p1.compoundKeyHash
                    val map = p1.currentCompositionLocalScope()
                    val modifier = Modifier_jvmKt.materializeModifier(p1, element)
                    val nodeFactory = ComposeUiNode.Companion.Constructor
                    // The reusable node group opens before the node is created or reused, and
                    // p1.end(true) below closes it.
                    p1.startReusableNode()
                    if (p1.inserting) {
                        p1.createNode(nodeFactory)
                    } else {
                        p1.useNode()
                    }
                    // Measure policy, composition locals, key hash and modifier are written in
                    // this order into the node.
                    AnchoredGroupPath.set_impl(p1, policy, ComposeUiNode.Companion.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(p1, map, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    // The key hash is written only on first insert or when it differs from the
                    // remembered one, so unchanged recompositions skip the write.
                    if (p1.inserting || p1.rememberedValue() != compoundKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, p1, compoundKeyHash, setCompositeKeyHash)
                    }
                    AnchoredGroupPath.set_impl(p1, modifier, ComposeUiNode.Companion.SetModifier)

                    // Italic serif title drawn with a three-color gradient brush
                    val style = OwnDirectionText
                    val family = FontFamily.Serif
                    val weight = FontWeight.Black
                    val fontSize = TextUnitKt.getSp(33)
                    val letterSpacing = TextUnitKt.getSp(0.8)
                    // The gradient runs from the passed color through two fixed colors.
                    val colors = listOf(
                        Color(color),
                        Color(ColorKt.Color(4294916956L)),
                        Color(ColorKt.Color(4294942492L)),
                    )
                    // Null stops spread the three colors evenly; the gradient starts at offset
                    // zero.
                    val gradient = LinearGradient(colors, null, 0L, 9187343241974906880L)
                    // Style 1 is italic.
                    val fontStyle = FontStyle(1)
                    val unspecifiedColor = Color.Unspecified
                    val unspecifiedSize = TextUnit.Unspecified
                    // NaN alpha leaves the brush alpha unspecified.
                    val brushStyle = BrushStyle(gradient, Float.NaN)
                    val spanStyle = SpanStyle(
                        brushStyle, fontSize, weight, fontStyle, null, family, null, letterSpacing, null,
                        null, null, unspecifiedColor, null, null, null,
                    )
                    // Int.MIN_VALUE and Unspecified leave these paragraph fields unset, so the
                    // merged base style keeps its values.
                    val paragraphStyle = ParagraphStyle(
                        Int.MIN_VALUE, Int.MIN_VALUE, unspecifiedSize, null, null,
                        null, 0, Int.MIN_VALUE, null,
                    )
                    // Mask 65534 (0xFFFE) has bits 1 to 15 set, so every argument after the text
                    // takes its default. The span and paragraph styles override OwnDirectionText
                    // where they set a field.
                    TextKt.Text__4IGK_g(
                        "Prime", null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        style.merge(TextStyle(spanStyle, paragraphStyle, null)), p1, 6, 0, 65534,
                    )
                    // Closes the Row node opened by startReusableNode.
                    p1.end(true)
                } else {
                    p1.skipToGroupEnd()
                }
            }

            else -> {
                // Bit 1 forces this restart to rerun MenuSeparator.
                MenuSeparator_ek8zF_U(color, p1, AnchoredGroupPath.updateChangedFlags(1))
            }
        }
    }
}
