package com.valrenix

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.Utils_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.node.ComposeUiNode
import com.google.android.gms.internal.mlkit_common.zzod
import com.harshguruji.yt.R

/**
 * Settings page content. [mode] 0 provides the body text style and hosts a
 * mode 1 instance, which lays out the scrolling column with the page title and
 * either the main page or the selected page's body.
 */
internal class SettingsContent(
    private val colorScheme: ColorScheme,
    private val scrollState: ScrollState,
    private val padding: PaddingValuesImpl,
    private val bottomInset: Float,
    private val page: SettingsPage?,
    private val playerState: PlayerState,
    private val query: String,
    private val mainPrimaryAction: kotlin.jvm.functions.Function1<Any?, Unit>,
    private val mainSecondaryAction: kotlin.jvm.functions.Function1<Any?, Unit>,
    private val pagePrimaryAction: kotlin.jvm.functions.Function0<Unit>,
    private val pageSecondaryAction: kotlin.jvm.functions.Function0<Unit>,
    private val mode: Int,
) : Function2<ComposerImpl, Any?, Unit> {
    override fun invoke(composer: ComposerImpl, flags: Any?) {
        val changed = flags as Int
        if (mode == 0) {
            // Runs when bit 1 is set or the low two bits are not 2; otherwise the whole group is
            // skipped.
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                val textStyle = LocalTextStyle provides
                    (composer.consume(TypographyKt.LocalTypography) as Typography).bodyLarge.merge(OwnDirectionText)
                AnchoredGroupPath.CompositionLocalProvider(
                    textStyle,
                    Utils_jvmKt.rememberComposableLambda(
                        -7524,
                        SettingsContent(
                            colorScheme, scrollState, padding, bottomInset, page, playerState, query,
                            mainPrimaryAction, mainSecondaryAction, pagePrimaryAction, pageSecondaryAction, 1,
                        ),
                        composer,
                    ),
                    composer,
                    56,
                )
            } else {
                composer.skipToGroupEnd()
            }
        } else {
            if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                val baseModifier = Modifier.Companion
                val background = ImageKt.background_bw27NRU(SizeKt.FillWholeMaxSize, colorScheme.background, ColorKt.RectangleShape)
                val cookieShape = CookieShape
                // Scroll comes after background and blur but before both paddings. The padding
                // then sits inside the scrolled content and scrolls with it.
                val scrolled = ImageKt.`scroll$default`(
                    Modifier_jvmKt.composed(background, SettingsBlurSeemMeasureOnly(0)),
                    scrollState,
                    true,
                )
                // Only top and bottom are set. For example, a bottomInset of 16 gives a bottom
                // padding of 40.
                val columnModifier = OffsetKt.`padding_qDBjuR0$default`(
                    OffsetKt.padding(scrolled, padding),
                    0.0f,
                    topBarHeight(composer) + TopBarContentGap,
                    0.0f,
                    bottomInset + 24,
                    5,
                )
                val measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Companion.Start, composer, 0)
                val hash = composer.compoundKeyHash
                val localScope = composer.currentCompositionLocalScope()
                val materialized = Modifier_jvmKt.materializeModifier(composer, columnModifier)
                val nodeFactory = ComposeUiNode.Companion.Constructor
                // Starts the column's node group, closed by end(true) after the spacer.
                composer.startReusableNode()
                // A fresh node is created only on first insertion; later passes reuse the existing
                // one.
                if (composer.inserting) {
                    composer.createNode(nodeFactory)
                } else {
                    composer.useNode()
                }
                // The measure policy, locals, key hash and modifier are all set before any child
                // is emitted.
                AnchoredGroupPath.set_impl(composer, measurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                AnchoredGroupPath.set_impl(composer, localScope, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                // The key hash is applied only when inserting or when it differs from the
                // remembered value, so unchanged passes skip the update.
                if (composer.inserting || composer.rememberedValue() != hash) {
                    composer.updateRememberedValue(hash)
                    composer.apply(hash, setCompositeKeyHash)
                }
                AnchoredGroupPath.set_impl(composer, materialized, ComposeUiNode.Companion.SetModifier)
                val currentPage = page
                // With no page selected, the title falls back to settings_title.
                SettingsPageTitle(zzod.stringResource(if (currentPage != null) currentPage.titleRes else R.string.settings_title, composer), composer, 0)
                val state = playerState
                if (currentPage == null) {
                    // The main page and the page body use distinct group keys. Switching between
                    // them therefore replaces the group instead of reusing its state; each start
                    // needs its matching end(false).
                    composer.startReplaceGroup(1432654981)
                    MainPage(state, query, mainPrimaryAction, mainSecondaryAction, composer, 0)
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(1432747268)
                    PageBody(currentPage, state, pagePrimaryAction, pageSecondaryAction, composer, 0)
                    composer.end(false)
                }
                // A 32-unit spacer ends the column below the page content.
                OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(baseModifier, 32.0f))
                // Closing after the spacer keeps the spacer a child of this column.
                composer.end(true)
            } else {
                composer.skipToGroupEnd()
            }
        }
    }
}
