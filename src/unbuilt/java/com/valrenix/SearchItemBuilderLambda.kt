package com.valrenix

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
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
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.node.ComposeUiNode

import com.google.android.gms.internal.mlkit_common.zzod
import com.harshguruji.yt.R

import kotlin.Unit

import okhttp3.CertificatePinner
import okhttp3.Cookie

/**
 * Three composable bodies selected by kind, all driven by the shared Boolean state. Kind 0 draws
 * the recent-searches header, kind 1 draws a more/less label with an arrow, and other kinds draw a
 * text button.
 */
class SearchItemBuilderLambda(
    private val state: MutableState<Boolean>,
    private val kind: Int
) : Function3<Any?, Any?, Any?, Unit> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?
    ): Unit {
        // Sentinel meaning no value has been remembered yet at the current slot.
        val empty = Composer.Empty
        when (kind) {
            0 -> {
                val composer = p2 as ComposerImpl
                val changed = p3 as Int
                // The body runs when bit 0 forces it or the masked flags differ from 16. Otherwise
                // skipToGroupEnd keeps the earlier output.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Header row with the recent-searches title and a text button
                    val modifier = OffsetKt.`padding_qDBjuR0$default`(
                        SizeKt.fillMaxWidth(Modifier, 1.0f),
                        PageGutter, 0.0f, 4f, 0.0f, 10
                    )
                    val measurePolicy = RowKt.rowMeasurePolicy(
                        Arrangement.SpaceBetween,
                        Alignment.CenterVertically, composer, 54
                    )
                    val compoundKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = Modifier_jvmKt.materializeModifier(composer, modifier)
                    val constructor = ComposeUiNode.Constructor
                    // The row's layout node is created on first insertion and reused on later
                    // recompositions. Its properties are written afresh each time.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is written only when inserting or when it differs from the
                    // remembered one, which avoids redundant node updates.
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setCompositeKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                    val title = zzod.stringResource(R.string.ui_recent_searches, composer)
                    val titleSmall = (composer.consume(TypographyKt.LocalTypography) as Typography).titleSmall
                    TextKt.Text__4IGK_g(
                        title, null,
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0, null, titleSmall, composer, 0, 0, 65530
                    )
                    // The click lambda is remembered per slot. It is rebuilt only when the state
                    // instance changes or nothing is stored yet, so recomposition does not
                    // allocate a new callback.
                    val stateChanged = composer.changed(state)
                    var onClick = composer.rememberedValue()
                    if (stateChanged || onClick === empty) {
                        onClick = `PlayerUiKt$$ExternalSyntheticLambda34`(state, 27)
                        composer.updateRememberedValue(onClick)
                    }
                    ButtonKt.TextButton(
                        onClick as () -> Unit, null, false, null, null, null, BellKt.`lambda$445870273`,
                        composer, 805306368, 510
                    )
                    // Closes the node opened by startReusableNode. Without it the group structure
                    // would be unbalanced.
                    composer.end(true)
                } else {
                    // Skipping leaves the header exactly as last composed.
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val composer = p2 as ComposerImpl
                val changed = p3 as Int
                // Both the label and the arrow read state.value, so toggling the state recomposes
                // this body.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Label and arrow icon follow the expanded state
                    TextKt.Text__4IGK_g(
                        zzod.stringResource(
                            if (state.value) R.string.ui_search_shelf_less else R.string.ui_search_shelf_more,
                            composer
                        ), null, 0L, 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070
                    )
                    // Each arrow vector is built once and kept in a static field. Later
                    // compositions reuse it, and only the first use pays the build cost.
                    var vector: ImageVector?
                    if (state.value) {
                        vector = CertificatePinner.Companion._expandLess
                        if (vector == null) {
                            // Both dimensions and the viewport are 24, so path coordinates map one
                            // to one onto the icon's default size.
                            val builder = ImageVector.Builder(
                                "Rounded.ExpandLess", 24.0f,
                                24.0f, 24.0f, 24.0f, 0L, 0, false, 96
                            )
                            val color = SolidColor(Color.Black)
                            val path = `Scale$$ExternalSyntheticOutline0`.m(11.29f, 8.71f, 6.7f, 13.3f)
                            path.curveToRelative(-0.39f, 0.39f, -0.39f, 1.02f, 0.0f, 1.41f)
                            path.curveToRelative(0.39f, 0.39f, 1.02f, 0.39f, 1.41f, 0.0f)
                            path.lineTo(12.0f, 10.83f)
                            path.lineToRelative(3.88f, 3.88f)
                            path.curveToRelative(0.39f, 0.39f, 1.02f, 0.39f, 1.41f, 0.0f)
                            path.curveToRelative(0.39f, -0.39f, 0.39f, -1.02f, 0.0f, -1.41f)
                            path.lineTo(12.7f, 8.71f)
                            path.curveToRelative(-0.38f, -0.39f, -1.02f, -0.39f, -1.41f, 0.0f)
                            path.close()
                            ImageVector.Builder.`addPath_oIyEayM$default`(
                                builder, path.namesAndValues, 0, "",
                                color, 1.0f, null, 1.0f, 0, 2, 1.0f, 14336
                            )
                            vector = builder.build()
                            CertificatePinner.Companion._expandLess = vector
                        }
                    } else {
                        // Same lazy build-and-cache as the collapse arrow, stored in its own
                        // field.
                        vector = Cookie.Companion._expandMore
                        if (vector == null) {
                            val builder = ImageVector.Builder(
                                "Rounded.ExpandMore", 24.0f,
                                24.0f, 24.0f, 24.0f, 0L, 0, false, 96
                            )
                            val color = SolidColor(Color.Black)
                            val path = `Scale$$ExternalSyntheticOutline0`.m(15.88f, 9.29f, 12.0f, 13.17f)
                            path.lineTo(8.12f, 9.29f)
                            path.curveToRelative(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0.0f)
                            path.curveToRelative(-0.39f, 0.39f, -0.39f, 1.02f, 0.0f, 1.41f)
                            path.lineToRelative(4.59f, 4.59f)
                            path.curveToRelative(0.39f, 0.39f, 1.02f, 0.39f, 1.41f, 0.0f)
                            path.lineToRelative(4.59f, -4.59f)
                            path.curveToRelative(0.39f, -0.39f, 0.39f, -1.02f, 0.0f, -1.41f)
                            path.curveToRelative(-0.39f, -0.38f, -1.03f, -0.39f, -1.42f, 0.0f)
                            path.close()
                            ImageVector.Builder.`addPath_oIyEayM$default`(
                                builder, path.namesAndValues, 0, "",
                                color, 1.0f, null, 1.0f, 0, 2, 1.0f, 14336
                            )
                            vector = builder.build()
                            Cookie.Companion._expandMore = vector
                        }
                    }
                    // No content description is given because the text beside the arrow already
                    // names the action. The icon is shrunk to 18.
                    IconKt.Icon_ww6aTOc(
                        vector, null,
                        SizeKt.size_3ABfNKs(
                            OffsetKt.`padding_qDBjuR0$default`(Modifier, 6f, 0.0f, 0.0f, 0.0f, 14), 18f
                        ), 0L, composer, 432, 8
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val composer = p2 as ComposerImpl
                val changed = p3 as Int
                // Same skip rule as the other kinds.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Same keyed remember as the header button, with a different action number, so
                    // each button keeps a stable callback.
                    val stateChanged = composer.changed(state)
                    var onClick = composer.rememberedValue()
                    if (stateChanged || onClick === empty) {
                        onClick = `PlayerUiKt$$ExternalSyntheticLambda34`(state, 28)
                        composer.updateRememberedValue(onClick)
                    }
                    ButtonKt.TextButton(
                        onClick as () -> Unit,
                        OffsetKt.`padding_qDBjuR0$default`(Modifier, 4f, 0.0f, 0.0f, 0.0f, 14),
                        false, null, null, null, BellKt.`lambda$677871992`, composer, 805306416, 508
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
