/*
 * Composable content lambdas chosen by classId, each wrapping another composable lambda. Variant 0
 * runs in a BoxScope and calls the wrapped content unless the composer lets it skip. Variant 1
 * runs in an AnimatedVisibilityScope. It turns 12 dp into pixels and animates a Float between 0
 * and that distance along the enter/exit transition, using a keyframes spec. The animated value
 * feeds a graphicsLayer block, and the code then emits a Box layout node whose only child is the
 * wrapped content.
 */
package com.valrenix

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.EnterExitState
import androidx.compose.animation.core.ArcSplineKt
import androidx.compose.animation.core.TransitionKt
import androidx.compose.animation.core.VectorConvertersKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.Modifier_jvmKt
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.unit.Density

class FeedsLambda6(val content: ComposableLambdaImpl, val classId: Int) : Function3<Any?, Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?, composer: Any?, changed: Any?): Any = when (classId) {
        0 -> {
            receiver as BoxScope
            val impl = composer as ComposerImpl
            val flags = changed as Int
            // Masking changed with 0x11 gives 16 only when the inputs are unchanged. For example,
            // changed = 16 allows a skip, while 17 sets bit 1 and forces execution.
            if (impl.shouldExecute((flags and 0x11) != 16, flags and 1)) {
                content.invoke(impl, 0)
            } else {
                impl.skipToGroupEnd()
            }
            Unit
        }
        else -> {
            val scope = receiver as AnimatedVisibilityScope
            val impl = composer as ComposerImpl
            changed as Int
            // 12 dp converted with the current Density, for example 36 px at density 3.
            val distancePx = (impl.consume(CompositionLocalsKt.LocalDensity) as Density).toPx_0680j_4(12f)
            val transition = scope.transition
            val converter = VectorConvertersKt.FloatToVector
            val currentState = transition.currentState
            impl.startReplaceGroup(771148294)
            // An item at rest in Visible starts at 0, and any other state starts at the full
            // distance.
            val initialValue = if (currentState == EnterExitState.Visible) 0f else distancePx
            impl.end(false)
            val targetState = transition.targetState
            impl.startReplaceGroup(771148294)
            // Heading to Visible targets 0, while PreEnter or PostExit target distancePx, so
            // entering animates from distancePx down to 0.
            val targetValue = if (targetState != EnterExitState.Visible) distancePx else 0f
            impl.end(false)
            val segment = transition.segment
            impl.startReplaceGroup(-1730328104)
            // The keyframes builder is rebuilt on the first composition, or when either the
            // segment instance or the pixel distance changes. Otherwise the remembered one is
            // reused.
            val invalid = impl.changedInstance(segment) or impl.changed(distancePx)
            var keyframesInit = impl.rememberedValue()
            if (invalid || keyframesInit === Composer.Empty) {
                keyframesInit = SearchPageLambda11(segment, distancePx, 0)
                impl.updateRememberedValue(keyframesInit)
            }
            val spec = ArcSplineKt.keyframes(keyframesInit as Function1<Any?, Unit>)
            impl.end(false)
            // Creates the transition-bound Float animation, converted through FloatToVector.
            val slideDistance = TransitionKt.createTransitionAnimation(
                transition, initialValue, targetValue, spec, converter, impl
            )
            val stateChanged = impl.changed(slideDistance)
            var layerBlock = impl.rememberedValue()
            // The layer block is recreated only when the animated state object itself changes, not
            // on each frame.
            if (stateChanged || layerBlock === Composer.Empty) {
                layerBlock = LiveLambda4(slideDistance, 15)
                impl.updateRememberedValue(layerBlock)
            }
            val modifier = ColorKt.graphicsLayer(Modifier, layerBlock as Function1<Any?, Unit>)
            // Inline Box layout node with the graphics layer modifier
            val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            val compoundKeyHash = impl.compoundKeyHash
            val localMap = impl.currentCompositionLocalScope()
            val materialized = Modifier_jvmKt.materializeModifier(impl, modifier)
            val constructor = ComposeUiNode.Constructor
            // Recomposition reuses the existing layout node, and a new node is created only while
            // inserting.
            impl.startReusableNode()
            if (impl.inserting) {
                impl.createNode(constructor)
            } else {
                impl.useNode()
            }
            AnchoredGroupPath.set_impl(impl, measurePolicy, ComposeUiNode.SetMeasurePolicy)
            AnchoredGroupPath.set_impl(impl, localMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The compound key hash is stored and applied only on insert or when it differs from
            // the remembered value.
            if (impl.inserting || impl.rememberedValue() != compoundKeyHash) {
                impl.updateRememberedValue(compoundKeyHash)
                impl.apply(compoundKeyHash, setCompositeKeyHash)
            }
            AnchoredGroupPath.set_impl(impl, materialized, ComposeUiNode.SetModifier)
            // The wrapped content composes as the Box's child before end(true) closes the node
            // group.
            content.invoke(impl, 0)
            impl.end(true)
            Unit
        }
    }
}
