package com.valrenix

import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl

/** One pager page: loads the chip's feed and shows it as a feed list. */
class ScreensKtExternalSyntheticLambda15(
    @JvmField val chips: List<*>,
    @JvmField val data: LibraryData,
    @JvmField val contentPadding: PaddingValuesImpl,
    @JvmField val onOpen: Function1<*, *>,
    @JvmField val headerHeight: Float,
    @JvmField val columns: Int
) : Function4<Any?, Any?, Any?, Any?, Any?> {

    override fun invoke(p0: Any?, p1: Any?, p2: Any?, p3: Any?): Any? {
        val page = p1 as Int
        val composer = p2 as ComposerImpl
        // The page index must be a valid index into chips, or this throws.
        val chip = chips[page] as FeedChip
        // Chips without a token show the home feed
        val feed = if (chip.token == null) data.home else data.category(chip)
        val feedChanged = composer.changed(feed)
        var loader = composer.rememberedValue()
        // The loader is recreated only when a different feed object is selected.
        if (feedChanged || loader === Composer.Companion.Empty) {
            loader = `ScreensKt$HomeChipPager$4$1$1$body$1$1$1$1`(feed, null)
            composer.updateRememberedValue(loader)
        }
        // The effect restarts when chip.token changes. Every chip with a null token shares the
        // same key.
        AnchoredGroupPath.LaunchedEffect(composer, chip.token, loader as Function2<*, *, *>)
        // Top padding is set to 0. The list's first item is the header built from headerHeight.
        val paddingValues = withTop_3ABfNKs(contentPadding, 0f)
        val heightChanged = composer.changed(headerHeight)
        var header = composer.rememberedValue()
        // The header item builder is rebuilt only when headerHeight changes.
        if (heightChanged || header === Composer.Companion.Empty) {
            header = ScreensKtExternalSyntheticLambda23(0, headerHeight)
            composer.updateRememberedValue(header)
        }
        // Each feed passes its own scroll state, so a page keeps its position when it scrolls out
        // and back.
        FeedList_8u0NR3k(feed, paddingValues, onOpen, header as Function1<*, *>, columns, false, 0.0f, feed.scroll,
                null, composer, 196608)
        return Unit
    }
}
