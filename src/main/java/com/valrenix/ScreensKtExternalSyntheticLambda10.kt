/*
 * Composes the home pager: a full-size HorizontalPager driven by pagerState, whose pages are all
 * drawn by one ScreensKtExternalSyntheticLambda15 built from the chips, library data, padding,
 * open callback, header height and column count held here. pagerState decides which page is shown,
 * and each page lines up at the top.
 */
package com.valrenix

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/** Horizontal pager with one feed page per home chip. */
class ScreensKtExternalSyntheticLambda10(
    @JvmField val pagerState: PagerState,
    @JvmField val chips: List<*>,
    @JvmField val data: LibraryData,
    @JvmField val contentPadding: PaddingValues,
    @JvmField val onOpen: Function1<*, *>,
    @JvmField val headerHeight: Float,
    @JvmField val columns: Int
) : Function2<Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p0: Any?, p1: Any?): Any? {
        composeWith(p0, p1) {
            val modifier = Modifier.fillMaxSize()
            val verticalAlignment = Alignment.Top
            // The page content takes the current fields on every recomposition.
            val pageContent =
                    ScreensKtExternalSyntheticLambda15(chips, data, contentPadding, onOpen, headerHeight, columns)
            // beyondViewportPageCount = 1 keeps one page on each side of the visible one composed,
            // so a neighbouring chip's feed can begin loading before it is swiped in.
            HorizontalPager(pagerState, modifier, beyondViewportPageCount = 1, verticalAlignment = verticalAlignment,
                    pageContent = pageContent as @Composable PagerScope.(Int) -> Unit)
        }
        return Unit
    }
}
