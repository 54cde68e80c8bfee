package com.valrenix

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.Utils_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnitKt
import com.valrenix.icons.SfIcons

/** Sign-in prompts: kind 0 is the library prompt, any other kind the subscriptions empty state. */
class ScreensKtExternalSyntheticLambda2(
    @JvmField val kind: Int,
    @JvmField val onSignIn: Function0<*>
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? {
        // Kind 0 is the library sign-in column. Every other value is the subscriptions empty
        // state.
        when (kind) {
            0 -> {
                val composer = p1 as ComposerImpl
                val changedFlags = p2 as Int
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    val companion = Modifier.Companion
                    val modifier = OffsetKt.padding_VpY3zN4(companion, PageGutter, 16f)
                    val measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top,
                            Alignment.Companion.Start, composer, 0)
                    // The key hash, locals and materialized modifier are read before the node
                    // group opens. They are then applied to that node.
                    val keyHash = composer.compoundKeyHash
                    val locals = composer.currentCompositionLocalScope()
                    val materialized = Modifier_jvmKt.materializeModifier(composer, modifier)
                    val constructor = ComposeUiNode.Companion.Constructor
                    composer.startReusableNode()
                    // A new layout node is created on first composition. Later passes reuse the
                    // existing node.
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, locals, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    // The key hash is written only on insert or when it differs from the
                    // remembered value.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(keyHash, composer, keyHash, setKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
                    TextKt.Text__4IGK_g("Sign in for Watch later, liked videos and playlists.", null,
                            (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant,
                            TextUnitKt.getSp(14), FontWeight.SemiBold, null, 0L, null, 0L, 0, false, 0, 0, null,
                            null, composer, 199686, 0, 131026)
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 12f))
                    // onSignIn runs when the pill is tapped.
                    PillButton("Sign in with Google", onSignIn, composer, 6)
                    // end(true) closes the node group opened by startReusableNode.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val composer = p1 as ComposerImpl
                val changedFlags = p2 as Int
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 0x11) != 16)) {
                    // The action slot holds a sign-in control wrapping onSignIn. It is remembered
                    // under a fixed key.
                    EmptyState(SfIcons.Subscriptions,
                            "Your subscriptions",
                            "Sign in with Google to see new videos from the channels you follow.", null,
                            Utils_jvmKt.rememberComposableLambda(2058573807,
                                    `HeaderKt$$ExternalSyntheticLambda21`(3, onSignIn), composer),
                            composer, 25008)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
