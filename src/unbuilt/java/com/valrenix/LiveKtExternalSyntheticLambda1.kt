package com.valrenix

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.node.ComposeUiNode

import kotlinx.coroutines.CoroutineScope

/**
 * Kind 0 re-invokes the live chat panel with its captured arguments. Kind 1 draws the header
 * column.
 */
class LiveKtExternalSyntheticLambda1 private constructor(
    val kind: Int,
    val capture0: Any?,
    val capture1: Any?,
    val capture2: Float,
    val capture3: Any?,
) : Function2<Any, Any, Any> {

    /**
     * capture2 stays an unboxed Float for both kinds: top padding for kind 1, bottom padding for
     * kind 0.
     */
    constructor(topPad: Float, tabs: List<*>, pagerState: DefaultPagerState, scope: CoroutineScope) : this(1, tabs, pagerState, topPad, scope)

    constructor(chat: LiveChat, videoTitle: String, bottomPad: Float, onCollapse: () -> Unit, dirty: Int) : this(0, chat, videoTitle, bottomPad, onCollapse)

    override fun invoke(first: Any, second: Any): Any {
        when (kind) {
            0 -> {
                val composer = first as ComposerImpl
                // Bit 0 forces the panel to run instead of skipping when it is re-invoked from
                // here.
                val changedFlags = AnchoredGroupPath.updateChangedFlags(0x1)
                BellKt.LiveChatPanel_6a0pyJM(
                    this.capture0 as LiveChat,
                    this.capture1 as String,
                    this.capture2,
                    this.capture3 as () -> Unit,
                    composer,
                    changedFlags,
                )
            }
            else -> {
                // (Composer, Int) -> Unit: a full-width column with top spacer, brand mark and home chips
                val composer = first as ComposerImpl
                val dirty = second as Int
                // The body is skipped only when bit 0 is clear and the slot reports unchanged (2).
                if (composer.shouldExecute(dirty and 0x1, (dirty and 0x3) != 2)) {
                    val companion = Modifier.Companion
                    val modifier = SizeKt.fillMaxWidth(companion, 1.0f)
                    val instance = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Companion.Start, composer, 0x0)
                    val compoundKeyHash = composer.compoundKeyHash
                    val pusherValue = composer.currentCompositionLocalScope()
                    val modifierMaterialized = Modifier_jvmKt.materializeModifier(composer, modifier)
                    val nodeConstructor = ComposeUiNode.Companion.Constructor
                    // On recomposition the existing layout node is reused. A node is created only
                    // while inserting.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    AnchoredGroupPath.set_impl(composer, instance, ComposeUiNode.Companion.SetMeasurePolicy)
                    AnchoredGroupPath.set_impl(composer, pusherValue, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    // The key hash is written only on first insert or when the stored hash
                    // differs.
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setCompositeKeyHash)
                    }
                    AnchoredGroupPath.set_impl(composer, modifierMaterialized, ComposeUiNode.Companion.SetModifier)
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, this.capture2))
                    HeaderKt.LargePageBrandMark_rAjV9yQ(null, 4, composer, 48, 1)
                    val pagerState = this.capture1 as DefaultPagerState
                    val currentPage = pagerState.currentPage
                    val changed = composer.changed(pagerState)
                    val scope = this.capture3 as CoroutineScope
                    // The tab handler is rebuilt only when pagerState or scope changes, so
                    // HomeChips sees the same instance otherwise.
                    val invalid = changed or composer.changedInstance(scope)
                    var onSelectTab = composer.rememberedValue()
                    if (invalid || onSelectTab === Composer.Companion.Empty) {
                        onSelectTab = ChannelKtExternalSyntheticLambda12(pagerState, scope)
                        composer.updateRememberedValue(onSelectTab)
                    }
                    MotionKt.HomeChips(this.capture0 as List<*>, currentPage, onSelectTab as (Int) -> Unit, composer, 0x0)
                    // end(true) closes the node group opened by startReusableNode.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
