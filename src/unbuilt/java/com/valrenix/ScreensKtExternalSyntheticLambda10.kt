package com.valrenix

import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.Utils_jvmKt
import androidx.compose.ui.Alignment
import kotlin.ResultKt

/** Horizontal pager with one feed page per home chip. */
class ScreensKtExternalSyntheticLambda10(
    @JvmField val pagerState: DefaultPagerState,
    @JvmField val chips: List<*>,
    @JvmField val data: LibraryData,
    @JvmField val contentPadding: PaddingValuesImpl,
    @JvmField val onOpen: Function1<*, *>,
    @JvmField val headerHeight: Float,
    @JvmField val columns: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p0: Any?, p1: Any?): Any? {
        val composer = p0 as ComposerImpl
        val changedFlags = p1 as Int
        // The pager is skipped when the changed flags report no change (masked value 2) and the
        // composer allows skipping.
        if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
            val modifier = SizeKt.FillWholeMaxSize
            val verticalAlignment = Alignment.Companion.Top
            // The page content is remembered under a fixed key, so the pager gets the same lambda
            // on every recomposition. The current fields are passed in each time.
            val pageContent = Utils_jvmKt.rememberComposableLambda(784665698,
                    ScreensKtExternalSyntheticLambda15(chips, data, contentPadding, onOpen, headerHeight, columns),
                    composer)
            // The page count and current page come from pagerState. Each page index is mapped to a
            // chip.
            ResultKt.HorizontalPager__8jOkeI(pagerState, modifier, null, null, 1, 0.0f, verticalAlignment, null,
                    false, null, null, null, pageContent, composer, 1597488)
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
