/*
 * Calls FeedList again with every captured argument, the composer taken from the first argument,
 * and the captured changed mask with bit 0x01 set, passed through
 * AnchoredGroupPath.updateChangedFlags. The second argument is ignored, and the result is always
 * Unit.
 */
package com.valrenix

import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.unit.Dp

class FeedsLambda2(private val feedState: FeedState, private val paddingValues: PaddingValuesImpl, private val onVideoClick: (VideoItem) -> Unit, private val onOpen: (VideoItem) -> Unit, private val columns: Int, private val showThumbs: Boolean, private val mediaWidthFraction: Dp, private val listState: LazyListState, private val emptyMap: Map<String, String?>, private val changed: Int) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val c = p1 as ComposerImpl
        val get = AnchoredGroupPath.updateChangedFlags(changed or 0x01)
        FeedList(feedState, paddingValues, onVideoClick, onOpen, columns, showThumbs, mediaWidthFraction, listState, emptyMap, c, get)
        return Unit
    }
}
