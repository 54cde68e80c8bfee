package com.valrenix

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.internal.InlineClassHelperKt
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.TextKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.android.gms.internal.mlkit_common.zzod
import com.harshguruji.yt.R
import com.valrenix.backdrop.effects.BlurKt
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
        val impl = composer as ComposerImpl
        // When shouldExecute is false the whole body is skipped. Otherwise each node opened by
        // startReusableNode must be closed by its matching end(true).
        if (impl.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
            val companion = Modifier
            val padded =
                companion.padding(horizontal = UiKitKt.PageGutter, vertical = 0.dp)
            val headerModifier =
                padded.padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 8.dp)

            // Header row node
            val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, impl, 48)
            // The node is created or reused first. Policy, locals, key hash and modifier are then
            // applied in this order to the current node.
            val rowKeyHash = impl.compoundKeyHash
            val rowLocals = impl.currentCompositionLocalScope()
            val rowModifier = Modifier_jvmKt.materializeModifier(impl, headerModifier)
            val constructor = ComposeUiNode.Constructor
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(constructor)
            } else {
                impl.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
            AnchoredGroupPath.set_impl(impl, rowPolicy, setMeasurePolicy)
            val setLocals = ComposeUiNode.SetResolvedCompositionLocals
            AnchoredGroupPath.set_impl(impl, rowLocals, setLocals)
            val setKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is written only on insert or when it differs from the remembered one,
            // so unchanged nodes get no redundant update.
            if (impl.inserting || impl.rememberedValue() != rowKeyHash) {
                `Scale$$ExternalSyntheticOutline0`.m(rowKeyHash, impl, rowKeyHash, setKeyHash)
            }
            val setModifier = ComposeUiNode.SetModifier
            AnchoredGroupPath.set_impl(impl, rowModifier, setModifier)

            val family = ThemeKt.RoundedHeavy
            val weight = FontWeight.ExtraBold
            val headerSize = 21.sp
            // The guard matches the weight rule that it must be above zero. With the constant 1.0f
            // it never throws.
            if (!(1.0f > 0.0)) {
                InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero")
            }
            // The title takes weight 1, which pushes the Clear text to the end of the row.
            TextKt.Text__4IGK_g(
                "Queue", LayoutWeightElement(1.0f, true), 0L, headerSize, weight, family, 0L, null, 0L, 0,
                false, 0, 0, null, null, impl, 1772550, 0, 130964
            )

            val clearText = zzod.stringResource(R.string.ui_clear, impl)
            val scheme = colors
            val countChanged = impl.changed(queueCountState)
            // The layer lambda is rebuilt only when the queueCountState instance changes or
            // nothing is remembered yet.
            var clearLayer = impl.rememberedValue()
            val empty = Composer.Empty
            if (countChanged || clearLayer === empty) {
                clearLayer = BellKtExternalSyntheticLambda2(queueCountState, 6)
                impl.updateRememberedValue(clearLayer)
            }
            val clearModifier = companion.graphicsLayer(clearLayer as (GraphicsLayerScope) -> Unit)
            val savedQueue = queueState.value as List<*>?
            // Clearing is only offered when nothing is pending restore and the queue has items
            val canClear = savedQueue == null && !player.queue.isEmpty()
            // The remembered clear action is recreated whenever any object it captures for the
            // clear logic changes identity.
            val clearInputsChanged = impl.changed(listState) or impl.changed(player) or
                impl.changedInstance(scope) or impl.changedInstance(panelOffset) or
                impl.changedInstance(sheetOffset)
            var clearAction = impl.rememberedValue()
            if (clearInputsChanged || clearAction === empty) {
                clearAction = SheetsKtExternalSyntheticLambda13(
                    listState, player, scope, queueState, panelOffset, sheetOffset, 0
                )
                impl.updateRememberedValue(clearAction)
            }
            TextKt.Text__4IGK_g(
                clearText,
                MotionKt.`pressable$default`(
                    clearModifier, canClear, 0.0f, null, null, clearAction as () -> Unit, 30
                ).padding(8.dp),
                scheme.primary, 14.sp, weight, null, 0L, null, 0L, 0, false, 0, 0, null, null, impl, 199680,
                0, 131024
            )
            // Closes the header row node.
            impl.end(true)

            // List container node
            val offsetChanged = impl.changedInstance(sheetOffset)
            var boxPolicy = impl.rememberedValue()
            if (offsetChanged || boxPolicy === empty) {
                // The measure policy is keyed on the sheetOffset instance, so a new Animatable
                // gets a new policy.
                boxPolicy = SheetsKtQueueSheetMeasurePolicy(sheetOffset, 0)
                impl.updateRememberedValue(boxPolicy)
            }
            val boxMeasurePolicy = boxPolicy as MeasurePolicy
            val boxKeyHash = impl.compoundKeyHash
            val boxLocals = impl.currentCompositionLocalScope()
            val boxModifier = Modifier_jvmKt.materializeModifier(impl, companion)
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(constructor)
            } else {
                impl.useNode()
            }
            AnchoredGroupPath.set_impl(impl, boxMeasurePolicy, setMeasurePolicy)
            AnchoredGroupPath.set_impl(impl, boxLocals, setLocals)
            if (impl.inserting || impl.rememberedValue() != boxKeyHash) {
                `Scale$$ExternalSyntheticOutline0`.m(boxKeyHash, impl, boxKeyHash, setKeyHash)
            }
            AnchoredGroupPath.set_impl(impl, boxModifier, setModifier)

            // Limits the list to 70% of the height available to it.
            val listContent = companion.fillMaxHeight(0.7f)
            val list = queueItems
            // The list body is rebuilt when the items, list state, panel offset, player, dismiss
            // callback or colors change.
            val listInputsChanged = impl.changedInstance(list) or impl.changed(listState) or
                impl.changedInstance(panelOffset) or impl.changed(player) or
                impl.changed(onDismiss) or impl.changed(scheme)
            var listBody = impl.rememberedValue()
            if (listInputsChanged || listBody === empty) {
                listBody = SheetsKtExternalSyntheticLambda14(list, listState, panelOffset, player, onDismiss, scheme)
                impl.updateRememberedValue(listBody)
            }
            BlurKt.LazyColumn(
                listContent, listState, null, null, null, null, false, null,
                listBody as (LazyListScope) -> Unit, impl, 6, 508
            )

            // The empty-state text is always emitted, whatever the queue size. Only its layer
            // lambda varies, keyed on sheetOffset.
            val emptyText = zzod.stringResource(R.string.ui_queue_empty, impl)
            val emptyOffsetChanged = impl.changedInstance(sheetOffset)
            var emptyLayer = impl.rememberedValue()
            if (emptyOffsetChanged || emptyLayer === empty) {
                emptyLayer = IosMenuKtExternalSyntheticLambda4(4, sheetOffset)
                impl.updateRememberedValue(emptyLayer)
            }
            val emptyModifier = companion.graphicsLayer(emptyLayer as (GraphicsLayerScope) -> Unit)
            TextKt.Text__4IGK_g(
                emptyText,
                emptyModifier.padding(horizontal = UiKitKt.PageGutter, vertical = 24.dp),
                scheme.onSurfaceVariant, 14.sp, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, impl,
                3072, 0, 131056
            )
            // Closes the list container node. The 24dp spacer follows it as a sibling.
            impl.end(true)
            OffsetKt.Spacer(impl, companion.height(24.dp))
        } else {
            impl.skipToGroupEnd()
        }
    }
}
