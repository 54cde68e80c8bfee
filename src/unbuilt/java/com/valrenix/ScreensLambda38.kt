package com.valrenix

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.PersistentCompositionLocalMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode

/**
 * Feed page content: a Box that fills the whole size, holding the feed list and a fade drawn over
 * its top.
 */
class ScreensLambda38(
    private val data: LibraryData,
    private val padding: PaddingValuesImpl,
    private val topPadding: Float,
    private val onFeedClick: Function1<*, *>,
    private val enabled: Boolean,
    private val onPageChange: Function1<*, *>,
    private val feedFlags: Int,
    private val listState: LazyListState
) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(composer: ComposerImpl, changed: Int) {
        // The body runs unless the low two bits of changed mark this group as skippable; otherwise
        // the whole group is skipped in the else branch.
        if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
            // Box filling the whole size, holding the feed list and the top fade
            val element: FillElement = SizeKt.FillWholeMaxSize
            val policy: MeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val compoundKeyHash = composer.compoundKeyHash
            val map: PersistentCompositionLocalMap = composer.currentCompositionLocalScope()
            val modifier: Modifier = Modifier_jvmKt.materializeModifier(composer, element)
            val constructor = ComposeUiNode.Constructor
            // The layout node is created on first composition and reused on recomposition;
            // end(true) below must close it.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            AnchoredGroupPath.set_impl(composer, policy, ComposeUiNode.SetMeasurePolicy)
            AnchoredGroupPath.set_impl(composer, map, ComposeUiNode.SetResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is written only on insertion or when it differs from the remembered
            // value.
            if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setCompositeKeyHash)
            }
            AnchoredGroupPath.set_impl(composer, modifier, ComposeUiNode.SetModifier)
            val subscriptions = data.subscriptions
            val listPadding = HeaderKt.withTop_3ABfNKs(padding, topPadding)
            // The click handler is rebuilt only when enabled, data or onPageChange changes;
            // Composer.Empty means nothing has been remembered yet.
            val invalid = composer.changed(enabled) or composer.changed(data) or composer.changed(onPageChange)
            var onClick = composer.rememberedValue()
            if (invalid || onClick === Composer.Empty) {
                onClick = `NavBarKt$$ExternalSyntheticLambda0`(enabled, data, onPageChange)
                composer.updateRememberedValue(onClick)
            }
            FeedsKt.FeedList_8u0NR3k(
                subscriptions,
                listPadding,
                onFeedClick,
                onClick as Function1<*, *>,
                feedFlags,
                false,
                0.0f,
                listState,
                null,
                composer,
                0x30000
            )
            // This is emitted after the list, so as a later Box child the fade draws over it.
            HeaderKt.PageTopFade(listState, null, composer, 0)
            composer.end(true)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
