package com.valrenix

import androidx.compose.animation.AnimatedContentScopeImpl
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import com.valrenix.backdrop.effects.BlurKt
import com.valrenix.floatingtabbar.FloatingTabBarColors
import com.valrenix.floatingtabbar.FloatingTabBarElevations
import com.valrenix.floatingtabbar.FloatingTabBarKt
import com.valrenix.floatingtabbar.FloatingTabBarShapes

/**
 * One class serves three bodies chosen by first: 0 builds the feed list, 1 shows InlineAccessory,
 * and any other value shows ExpandedAccessory. The fields are untyped and cast per branch, so each
 * constructor must fill them with the types its branch reads.
 */
class ScreensLambda42 : Function2<ComposerImpl, Int, Unit> {
    private val first: Int
    private val changed: Int
    private val second: Any?
    private val third: Any?
    private val fourth: Boolean
    private val fifth: Any?
    private val sixth: Any?
    private val seventh: Any?
    private val eighth: Any?
    private val ninth: Any?

    constructor(
        scrollSignal: Int,
        state: LazyListState,
        padding: PaddingValuesImpl,
        enabled: Boolean,
        data: LibraryData,
        list: List<*>,
        onClick: Function1<*, *>,
        onPage: Function1<*, *>,
        onAction: Function0<*>
    ) {
        // This constructor always selects branch 0. Here changed holds scrollSignal, which branch
        // 0 passes to rememberScrollToTop rather than using as flags.
        first = 0
        changed = scrollSignal
        second = state
        third = padding
        fourth = enabled
        fifth = data
        sixth = list
        seventh = onClick
        eighth = onPage
        ninth = onAction
    }

    constructor(
        scope: SharedTransitionScope,
        content: ComposableLambdaImpl,
        flag: Boolean,
        colors: FloatingTabBarColors,
        shapes: FloatingTabBarShapes,
        elevations: FloatingTabBarElevations,
        accessoryScope: AnimatedContentScopeImpl,
        modifier: Modifier,
        changedFlags: Int,
        kind: Int
    ) {
        // kind must be nonzero here, because 0 would run the feed-list branch and its casts would
        // fail.
        first = kind
        second = scope
        third = content
        fourth = flag
        fifth = colors
        sixth = shapes
        seventh = elevations
        eighth = accessoryScope
        ninth = modifier
        changed = changedFlags
    }

    override fun invoke(composer: ComposerImpl, changedFlags: Int) {
        when (first) {
            0 -> {
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    val state = second as LazyListState
                    FeedsKt.rememberScrollToTop(changed, state, composer, 0)
                    val pageContentTop = HeaderKt.pageContentTop(composer)
                    val padding = HeaderKt.withTop_3ABfNKs(third as PaddingValuesImpl, pageContentTop)
                    val enabled = fourth
                    // Each check is combined with a non-short-circuit or, so every changed call
                    // runs on every pass. The list is compared by instance and the others with
                    // changed.
                    val changedEnabled = composer.changed(enabled)
                    val data = fifth as LibraryData
                    val changedData = changedEnabled or composer.changed(data)
                    val list = sixth as List<*>
                    val changedList = changedData or composer.changedInstance(list)
                    val onClick = seventh as Function1<*, *>
                    val changedOnClick = changedList or composer.changed(onClick)
                    val onPage = eighth as Function1<*, *>
                    val changedOnPage = changedOnClick or composer.changed(onPage)
                    val onAction = ninth as Function0<*>
                    val invalid = changedOnPage or composer.changed(onAction)
                    // The item-content lambda is remembered and rebuilt only when one of the six
                    // inputs changes or nothing is remembered yet.
                    var listContent = composer.rememberedValue()
                    if (invalid || listContent === Composer.Empty) {
                        val lambda = ScreensLambda48(enabled, data, list, onClick, onPage, onAction)
                        composer.updateRememberedValue(lambda)
                        listContent = lambda
                    }
                    BlurKt.LazyColumn(
                        null,
                        state,
                        padding,
                        null,
                        null,
                        null,
                        false,
                        null,
                        listContent as Function1<*, *>,
                        composer,
                        0,
                        505
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                // This forwards the flags captured at construction with the lowest bit set, not
                // this call's changedFlags.
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
                FloatingTabBarKt.InlineAccessory(
                    second as SharedTransitionScope,
                    third as ComposableLambdaImpl,
                    fourth,
                    fifth as FloatingTabBarColors,
                    sixth as FloatingTabBarShapes,
                    seventh as FloatingTabBarElevations,
                    eighth as AnimatedContentScopeImpl,
                    ninth as Modifier,
                    composer,
                    updateChangedFlags
                )
            }
            else -> {
                val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
                FloatingTabBarKt.ExpandedAccessory(
                    second as SharedTransitionScope,
                    third as ComposableLambdaImpl,
                    fourth,
                    fifth as FloatingTabBarColors,
                    sixth as FloatingTabBarShapes,
                    seventh as FloatingTabBarElevations,
                    eighth as AnimatedContentScopeImpl,
                    ninth as Modifier,
                    composer,
                    updateChangedFlags
                )
            }
        }
    }
}
