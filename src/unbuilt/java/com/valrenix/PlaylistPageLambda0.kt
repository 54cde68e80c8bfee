/*
 * Two unrelated composable bodies share this class, and [kind] chooses between them. The second
 * constructor builds kind 0, which lays out the playlist feed in a LazyColumn. The first
 * constructor builds kind 1, which draws the expanded floating tab bar. Each constructor fixes
 * [kind] and fills the generic capture slots with its own types, and invoke casts them back by
 * kind. A slot's type therefore depends on which constructor ran.
 */
package com.valrenix

import androidx.compose.animation.AnimatedContentScopeImpl
import androidx.compose.animation.SharedTransitionScope
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.valrenix.backdrop.effects.BlurKt
import com.valrenix.floatingtabbar.FloatingTabBarColors
import com.valrenix.floatingtabbar.FloatingTabBarElevations
import com.valrenix.floatingtabbar.FloatingTabBarKt
import com.valrenix.floatingtabbar.FloatingTabBarScopeImpl
import com.valrenix.floatingtabbar.FloatingTabBarShapes
import com.valrenix.floatingtabbar.FloatingTabBarSizes

/**
 * Shared composable lambda: [kind] 0 lays out the playlist feed in a lazy column,
 * [kind] 1 draws the expanded floating tab bar.
 */
class PlaylistPageLambda0 : Function2<Any?, Any?, Any?> {
    /**
     * Only the constructors set this: the tab-bar constructor sets 1 and the feed constructor sets
     * 0.
     */
    @JvmField val kind: Int
    /**
     * In kind 1, capture0 to capture3 hold the shared scope, tab-bar scope, tab and content. In
     * kind 0 they hold the padding, list state, playlist and first text.
     */
    @JvmField val capture0: Any?
    @JvmField val capture1: Any?
    @JvmField val capture2: Any?
    @JvmField val capture3: Any?
    @JvmField val flagCapture: Boolean
    /**
     * In kind 1, capture4 to capture7 hold the tab-bar colors, shapes, sizes and elevations. In
     * kind 0 they hold the second text, items, feed state and palette.
     */
    @JvmField val capture4: Any?
    @JvmField val capture5: Any?
    @JvmField val capture6: Any?
    @JvmField val capture7: Any?
    @JvmField val functionCapture: Function2<*, *, *>
    /**
     * capture8 is the animated content scope in kind 1 and a one-argument function in kind 0.
     * intCapture is changed1 in kind 1 and a count in kind 0.
     */
    @JvmField val capture8: Any?
    @JvmField val intCapture: Int

    /**
     * The first changed mask is accepted but not stored; only changed1 is kept, in intCapture.
     */
    constructor(
        scope: SharedTransitionScope,
        tabBarScope: FloatingTabBarScopeImpl,
        tab: Tab,
        content: ComposableLambdaImpl,
        flag: Boolean,
        colors: FloatingTabBarColors,
        shapes: FloatingTabBarShapes,
        sizes: FloatingTabBarSizes,
        elevations: FloatingTabBarElevations,
        function: Function2<*, *, *>,
        animatedScope: AnimatedContentScopeImpl,
        changed: Int,
        changed1: Int,
    ) {
        kind = 1
        capture0 = scope
        capture1 = tabBarScope
        capture2 = tab
        capture3 = content
        flagCapture = flag
        capture4 = colors
        capture5 = shapes
        capture6 = sizes
        capture7 = elevations
        functionCapture = function
        capture8 = animatedScope
        intCapture = changed1
    }

    constructor(
        padding: PaddingValuesImpl,
        listState: LazyListState,
        playlist: PlaylistRef,
        firstText: String,
        secondText: String,
        items: List<*>,
        feedState: FeedState,
        palette: ArtworkPalette,
        function: Function2<*, *, *>,
        function1: Function1<*, *>,
        flag: Boolean,
        count: Int,
    ) {
        kind = 0
        capture0 = padding
        capture1 = listState
        capture2 = playlist
        capture3 = firstText
        capture4 = secondText
        capture5 = items
        capture6 = feedState
        capture7 = palette
        functionCapture = function
        capture8 = function1
        flagCapture = flag
        intCapture = count
    }

    override operator fun invoke(
        composerArg: Any?,
        changedArg: Any?,
    ): Any? {
        when (kind) {
            0 -> {
                val composer = composerArg as ComposerImpl
                val changed = changedArg as Int
                // The body runs unless the low two bits of the changed mask equal 2 and the
                // composer allows skipping. In that case skipToGroupEnd keeps the previous output.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val modifier = SizeKt.FillWholeMaxSize
                    // The content padding comes from the bottom value of the captured padding; no
                    // other side of it is read.
                    val contentPadding = OffsetKt.`PaddingValues_a9UjIt4$default`(
                        0.0f,
                        (capture0 as PaddingValuesImpl).bottom,
                        7,
                    )
                    val playlist = capture2 as PlaylistRef
                    // Each captured input is checked against the composer's stored slot, and
                    // invalid becomes true if any one has changed. Items use changedInstance, so a
                    // new list instance counts as changed even when it is equal to the old one.
                    var invalid = composer.changed(playlist)
                    val firstText = capture3 as String
                    invalid = invalid or composer.changed(firstText)
                    val secondText = capture4 as String
                    invalid = invalid or composer.changed(secondText)
                    val items = capture5 as List<*>
                    invalid = invalid or composer.changedInstance(items)
                    val feedState = capture6 as FeedState
                    invalid = invalid or composer.changed(feedState)
                    val palette = capture7 as ArtworkPalette
                    invalid = invalid or composer.changed(palette)
                    val function = functionCapture
                    invalid = invalid or composer.changed(function)
                    val function1 = capture8 as Function1<*, *>
                    invalid = invalid or composer.changed(function1)
                    val flag = flagCapture
                    invalid = invalid or composer.changed(flag)
                    val count = intCapture
                    invalid = invalid or composer.changed(count)
                    // The list content lambda is cached in the composition. It is rebuilt only
                    // when an input changed or nothing is stored yet (Composer.Empty); otherwise
                    // the LazyColumn receives the same instance.
                    var listContent = composer.rememberedValue()
                    if (invalid || listContent == Composer.Empty) {
                        listContent = PlaylistPageLambda5(
                            feedState,
                            items,
                            count,
                            flag,
                            palette,
                            playlist,
                            firstText,
                            secondText,
                            function,
                            function1,
                        )
                        composer.updateRememberedValue(listContent)
                    }
                    // The captured LazyListState is passed in, so the scroll position lives with
                    // whoever owns that state.
                    BlurKt.LazyColumn(
                        modifier,
                        capture1 as LazyListState,
                        contentPadding,
                        null,
                        null,
                        null,
                        false,
                        null,
                        listContent as Function1<*, *>,
                        composer,
                        6,
                        504,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val composer = composerArg as ComposerImpl
                // This branch forwards every captured value to ExpandedBar and has no skip check
                // of its own. Its flags come from updateChangedFlags applied to the fixed value 1
                // and to the stored changed1.
                val changedFlags = AnchoredGroupPath.updateChangedFlags(1)
                val changedFlags1 = AnchoredGroupPath.updateChangedFlags(intCapture)
                FloatingTabBarKt.ExpandedBar(
                    capture0 as SharedTransitionScope,
                    capture1 as FloatingTabBarScopeImpl,
                    capture2 as Tab,
                    capture3 as ComposableLambdaImpl,
                    flagCapture,
                    capture4 as FloatingTabBarColors,
                    capture5 as FloatingTabBarShapes,
                    capture6 as FloatingTabBarSizes,
                    capture7 as FloatingTabBarElevations,
                    functionCapture,
                    capture8 as AnimatedContentScopeImpl,
                    composer,
                    changedFlags,
                    changedFlags1,
                )
                return Unit
            }
        }
    }
}
