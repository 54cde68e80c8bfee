package com.valrenix

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember

class SearchPageLambda8(
  private val list: List<SearchHit>,
  private val onShortVideoClick: (ShortsList) -> Unit,
  private val onVideoClick: (VideoItem) -> Unit,
  private val onChannelClick: (ChannelRef) -> Unit,
  private val onPlaylistClick: (PlaylistRef) -> Unit,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
  @Suppress("UNCHECKED_CAST")
  override fun invoke(
    p1: LazyItemScope,
    p2: Int,
    p3: Composer,
    p4: Int,
  ) {
    val index = p2
    composeWith(p3, p4) {
      val hit = list[index]
      // Each hit kind is its own branch, so an index that switches kind does not reuse another
      // branch's remembered slots.
      if (hit is SearchHit.Video) {
        if (hit.short) {
          // The click lambda is rebuilt only when the callback or hit changed. Otherwise
          // VideoCard receives the same instance.
          val onClick = remember(onShortVideoClick, hit) { SearchHitClickLambda(onShortVideoClick as (Any?) -> Unit, hit, 0) }
          VideoCard(hit.item, onClick)
        } else {
          val onClick = remember(onVideoClick, hit) { SearchHitClickLambda(onVideoClick as (Any?) -> Unit, hit, 1) }
          VideoCard(hit.item, onClick)
        }
      } else if (hit is SearchHit.Channel) {
        SearchChannelRow(hit, onVideoClick, onChannelClick)
      } else if (hit is SearchHit.Playlist) {
        val ref = hit.ref
        val onClick = remember(onPlaylistClick, hit) { { onPlaylistClick(hit.ref) } }
        SearchPlaylistCard(ref, onClick)
      } else if (hit is SearchHit.Shelf) {
        // The shelf learns whether it starts or ends a run of adjacent shelves. getOrNull treats
        // the list edges as boundaries.
        SearchShelfBlock(
            hit,
            list.getOrNull(index - 1) !is SearchHit.Shelf,
            list.getOrNull(index + 1) !is SearchHit.Shelf,
            onVideoClick,
            onShortVideoClick,
        )
      }
    }
  }
}
