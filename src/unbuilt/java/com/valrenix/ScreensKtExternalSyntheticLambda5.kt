package com.valrenix

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.TextKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.ConstraintsKt
import androidx.compose.ui.unit.InlineClassHelperKt
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.work.`NetworkType$EnumUnboxingLocalUtility`
import com.google.android.gms.internal.mlkit_common.zzod
import com.harshguruji.yt.R
import com.valrenix.floatingtabbar.GlassSelectionPillKtExternalSyntheticLambda6
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.sync.MutexImpl

/**
 * One function object for several call sites: classId picks the branch, and first/second hold that
 * branch's captured values, so their types change with classId.
 */
class ScreensKtExternalSyntheticLambda5(
    val first: Any?,
    val second: Any?,
    val classId: Int,
) : (Any?, Any?, Any?) -> Any? {

  override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
    when (classId) {
      0 -> {
        val composer = p2 as ComposerImpl
        val changed = (p3 as Int)
        // The body runs only when the composer says it must. Otherwise skipToGroupEnd keeps the
        // previous output and slots.
        if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
          val channels = (first as LibraryData).channels
          val onSub = second as Function1<Any?, Unit>
          val invalid = composer.changed(onSub)
          var onChannel = composer.rememberedValue()
          // The wrapper is rebuilt only when onSub changes, so the strip gets the same callback
          // instance across recompositions.
          if (invalid || onChannel === Composer.Empty) {
            onChannel = ChannelKtExternalSyntheticLambda92(onSub, 3)
            composer.updateRememberedValue(onChannel)
          }
          SubscriptionsChannelStrip(
              channels,
              onChannel as Function1<Any?, Unit>, composer, 0)
        } else {
          composer.skipToGroupEnd()
        }
        return Unit
      }
      1 -> {
        val composer = p2 as ComposerImpl
        val changed = (p3 as Int)
        if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
          TextKt.Text__4IGK_g(
              zzod.stringResource(R.string.captions_transcript, composer),
              null, 0L, (21).sp, FontWeight.ExtraBold, RoundedHeavy, 0L, null, 0L, 0, false,
              0, 0, null, null, composer, 1772544, 0, 130966)
          val choice = (first as CaptionsState).choice
          if (choice == null) {
            composer.startReplaceGroup(9687147)
          } else {
            composer.startReplaceGroup(9687148)
            OffsetKt.Spacer(composer, Modifier.width(10.dp))
            val label = choice.label
            val auto: String
            // The auto suffix applies only to automatic tracks that are not being translated. Both
            // branches open and close a group so the slot layout stays the same either way.
            if (choice.track.auto && choice.translateTo == null) {
              composer.startReplaceGroup(-557850328)
              auto = " · " + zzod.stringResource(R.string.captions_auto, composer)
              composer.end(false)
            } else {
              composer.startReplaceGroup(-113440764)
              composer.end(false)
              auto = ""
            }
            val scheme = second as ColorScheme
            TextKt.Text__4IGK_g(
                `NetworkType$EnumUnboxingLocalUtility`.`m$1`(label, auto),
                Modifier.clip(CircleShape)
                    .background(scheme.surfaceContainerHigh, RectangleShape)
                    .padding(horizontal = 11.dp, vertical = 6.dp),
                scheme.onSurfaceVariant, (12.5).sp, FontWeight.Bold, null, 0L,
                null, 0L, 0, false, 1, 0, null, null, composer, 199680, 3072, 122832)
          }
          composer.end(false)
        } else {
          composer.skipToGroupEnd()
        }
        return Unit
      }
      2 -> {
        val content = p1 as Function2<Any?, Any?, Any?>
        val composer = p2 as ComposerImpl
        val changed = (p3 as Int)
        // If bits 1–2 of changed carry no state yet, content's own state is derived: 4 means it
        // changed, 2 means it did not.
        val dirty = if ((changed and 6) == 0) {
          changed or (if (composer.changedInstance(content)) 4 else 2)
        } else {
          changed
        }
        if (composer.shouldExecute(dirty and 1, (dirty and 0x13) != 18)) {
          // Box(fillMaxSize, CenterStart) written out against the composer
          val policy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.CenterStart, false)
          val compoundKeyHash = composer.compoundKeyHash
          val localMap = composer.currentCompositionLocalScope()
          val modifier = Modifier_jvmKt.materializeModifier(composer, SizeKt.FillWholeMaxSize)
          val constructor = ComposeUiNode.Constructor
          composer.startReusableNode()
          if (composer.inserting) {
            composer.createNode(constructor)
          } else {
            composer.useNode()
          }
          AnchoredGroupPath.set_impl(composer, policy, ComposeUiNode.SetMeasurePolicy)
          AnchoredGroupPath.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
          val setKeyHash = ComposeUiNode.SetCompositeKeyHash
          // The key hash is written when the node is new or when the remembered hash differs from
          // the current one.
          if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
            `Scale$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer, compoundKeyHash, setKeyHash)
          }
          AnchoredGroupPath.set_impl(composer, modifier, ComposeUiNode.SetModifier)
          // The hint shows only while the text is empty. It is drawn before content, so content
          // sits above it in the box.
          if ((first as String).isEmpty()) {
            composer.startReplaceGroup(-1498346098)
            TextKt.Text__4IGK_g(
                zzod.stringResource(R.string.channel_search_hint, composer), null,
                (second as ColorScheme).onSurface.copy(alpha = 0.6f),
                (16).sp, null, null, 0L, null, 0L, 2, false, 1, 0, null, null, composer,
                3072, 3120, 120818)
          } else {
            composer.startReplaceGroup(-1508633479)
          }
          composer.end(false)
          // content receives only its own change bits (mask 0xe).
          content.invoke(composer, dirty and 0xe)
          // end(true) closes the node group opened by startReusableNode.
          composer.end(true)
        } else {
          composer.skipToGroupEnd()
        }
        return Unit
      }
      3 -> {
        val composer = p2 as ComposerImpl
        val changed = (p3 as Int)
        if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
          val chips = first as List<*>
          val feed = second as FeedState
          val selected = feed.chip
          var onSelect = composer.rememberedValue()
          // onSelect and onOpen are remembered once and never rebuilt.
          if (onSelect === Composer.Empty) {
            onSelect = FeedsKtExternalSyntheticLambda10(15)
            composer.updateRememberedValue(onSelect)
          }
          var onOpen = composer.rememberedValue()
          if (onOpen === Composer.Empty) {
            onOpen = HeaderKtExternalSyntheticLambda5(10)
            composer.updateRememberedValue(onOpen)
          }
          // Not remembered, so a new instance is created on every composition.
          val onGrid = HeaderKtExternalSyntheticLambda12(2)
          val invalid = composer.changed(feed)
          var onSort = composer.rememberedValue()
          // onSort is bound to this feed instance, so it is rebuilt whenever feed changes.
          if (invalid || onSort === Composer.Empty) {
            onSort = feed::selectChip
            composer.updateRememberedValue(onSort)
          }
          ChannelFilterBar(
              chips,
              selected,
              false,
              "",
              onSelect as Function1<Any?, Unit>,
              onOpen as Function0<Unit>,
              false,
              onGrid,
              onSort as Function1<FeedChip, Unit>,
              composer, 1797504, 0)
        } else {
          composer.skipToGroupEnd()
        }
        return Unit
      }
      4 -> {
        // Pull gestures and matching graphics layer for the mini player
        var modifier = (p1 as Modifier)
        val composer = (p2 as ComposerImpl)
        composer.startReplaceGroup(1441000432)
        val motion = (first as PlayerSheetMotion?)
        val action = (second as Function0<Unit>?)
        // With neither motion nor action, the modifier is returned unchanged. The group is still
        // opened and closed.
        if (motion == null && action == null) {
          composer.end(false)
        } else {
          // Wrapping these in updated states lets the long-lived gesture handler read the latest
          // motion and action.
          val localOpen = AnchoredGroupPath.rememberUpdatedState(motion, composer)
          val localSetOpen = AnchoredGroupPath.rememberUpdatedState(action, composer)
          val target = composer.changed(motion)
          var pullProgress = composer.rememberedValue()
          if (target || pullProgress === Composer.Empty) {
            pullProgress = AnchoredGroupPath.derivedStateOf(PlayerSheetKtExternalSyntheticLambda18(motion, 1))
            composer.updateRememberedValue(pullProgress)
          }
          pullProgress as State<*>
          var scope = composer.rememberedValue()
          if (scope === Composer.Empty) {
            scope = AnchoredGroupPath.createCompositionCoroutineScope(composer)
            composer.updateRememberedValue(scope)
          }
          scope as CoroutineScope
          var heightPx = composer.rememberedValue()
          if (heightPx === Composer.Empty) {
            heightPx = ParcelableSnapshotMutableFloatState(0.0f)
            composer.updateRememberedValue(heightPx)
          }
          heightPx as ParcelableSnapshotMutableFloatState
          var dragPx = composer.rememberedValue()
          if (dragPx === Composer.Empty) {
            dragPx = ParcelableSnapshotMutableFloatState(0.0f)
            composer.updateRememberedValue(dragPx)
          }
          dragPx as ParcelableSnapshotMutableFloatState
          var springs = composer.rememberedValue()
          if (springs === Composer.Empty) {
            // One-slot holder for a Job, shared by reference with the gesture handler.
            springs = arrayOfNulls<Job>(1)
            composer.updateRememberedValue(springs)
          }
          springs as Array<Job?>
          val invalid = ((((composer.changed(localSetOpen)) or (composer.changed(pullProgress))) or
                  (composer.changed(localOpen))) or (composer.changedInstance(springs))) or
              (composer.changedInstance(scope))
          var pull = composer.rememberedValue()
          // The handler is rebuilt whenever any of its inputs changes.
          if (invalid || pull === Composer.Empty) {
            pull = MiniPlayerGesturesKtMiniPlayerPullGestures1_1_1(springs, dragPx, scope, heightPx, localSetOpen, pullProgress, localOpen)
            composer.updateRememberedValue(pull)
          }
          val pulled = modifier.pointerInput(Unit, pull as PointerInputEventHandler)
          val progressChanged = composer.changed(pullProgress)
          var layer = composer.rememberedValue()
          if (progressChanged || layer === Composer.Empty) {
            layer = BellKtExternalSyntheticLambda0(8, dragPx, heightPx, pullProgress)
            composer.updateRememberedValue(layer)
          }
          modifier = pulled.graphicsLayer(layer as Function1<GraphicsLayerScope, Unit>)
          composer.end(false)
        }
        return modifier
      }
      5 -> {
        val layoutScope = p1 as MeasureScope
        val measurable = p2 as Measurable
        val constraints = (p3 as Constraints)
        val state = first as State<Number>
        // Rounds the state value and clamps it to at least 0. For example, 47.6 gives a fixed
        // width of 48, and -3.2 gives 0.
        val dim = state.value.toFloat().roundToInt()
        val safeDim = if (dim < 0) 0 else dim
        val maxHeight = constraints.maxHeight
        // createConstraints requires both bounds to be non-negative.
        if (!(maxHeight >= 0 && safeDim >= 0)) {
          InlineClassHelperKt.throwIllegalArgumentException("width and height must be >= 0")
        }
        // Width is fixed to the state value and height to the incoming maxHeight.
        val placeable = measurable.measure(
                ConstraintsKt.createConstraints(safeDim, safeDim, maxHeight, maxHeight))
        // The layout always takes the full max size of the incoming constraints.
        val w = constraints.maxWidth
        val h = constraints.maxHeight
        val orbH = second as State<Number>
        return layoutScope.layout(w, h, emptyMap(), LiveKtExternalSyntheticLambda2(placeable, orbH, 12))
      }
      6 -> {
        val layoutScope = p1 as MeasureScope
        val measurable = p2 as Measurable
        val constraints = (p3 as Constraints)
        val sizeSource = first as Function0<Size>
        // Size packs the width float bits into the upper 32 bits and the height into the lower 32.
        val packed = sizeSource.invoke().packedValue
        val w = (Float.fromBits((packed shr 32).toInt())).roundToInt()
        // Each side is at least 1, so the child is never measured at zero. For example,
        // Size(120.4, 0.3) measures at 120 × 1.
        val danceW = if (w < 1) 1 else w
        val h = (Float.fromBits((packed and 0xffffffffL).toInt())).roundToInt()
        val danceH = if (h < 1) 1 else h
        if (!(danceW >= 0 && danceH >= 0)) {
          InlineClassHelperKt.throwIllegalArgumentException("width and height must be >= 0")
        }
        val maxDance = measurable.measure(
                ConstraintsKt.createConstraints(danceW, danceW, danceH, danceH))
        // Reports the minimum size of the incoming constraints, while the child is measured at the
        // source size.
        val minW = constraints.minWidth
        val minH = constraints.minHeight
        val sourceRect = second as Function0<Unit>
        return layoutScope.layout(minW, minH, emptyMap(), GlassSelectionPillKtExternalSyntheticLambda6(sourceRect, maxDance, danceW, danceH))
      }
      else -> {
        // Releases the mutex owned by a cancelled continuation
        val mutex = first as MutexImpl
        // Sets the owner to the same value passed to unlock, so unlock's owner check matches.
        MutexImpl.`owner$volatile$FU`.set(mutex, null)
        mutex.unlock(null)
        return Unit
      }
    }
  }
}
