package com.valrenix

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import coil.network.HttpException

class SearchPageLambda8(
  private val list: List<SearchHit>,
  private val onShortVideoClick: (VideoItem) -> Unit,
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
    val composer = p3
    var changed = p4
    // If the caller left the index bits (0x30) unset, the index is compared here. 32 means changed
    // and 16 means unchanged.
    if (changed and 0x30 == 0) {
      changed = changed or (if (composer.changed(index)) 32 else 16)
    }
    // Skip the item when its inputs did not change and skipping is allowed
    if (composer.shouldExecute(changed and 1, changed and 0x91 != 144)) {
      val hit = list[index]
      val empty = Composer.Empty
      // Each hit kind opens its own replace group key. An index that switches kind then does not
      // reuse another branch's remembered slots.
      if (hit is SearchHit.Video) {
        composer.startReplaceGroup(1241392149)
        if (hit.short_) {
          composer.startReplaceGroup(-171536395)
          val invalid = composer.changed(onShortVideoClick) or composer.changedInstance(hit)
          var onClick = composer.rememberedValue()
          // The click lambda is rebuilt only when the callback or hit changed, or on first
          // composition while the slot is still Empty. Otherwise VideoCard receives the same
          // instance.
          if (invalid || onClick === empty) {
            onClick = SearchPageLambda12(onShortVideoClick, hit, 0)
            composer.updateRememberedValue(onClick)
          }
          VideoCard(hit.item, onClick as () -> Unit, null, composer, 0, 12)
          composer.end(false)
        } else {
          composer.startReplaceGroup(1241399620)
          val invalid = composer.changed(onVideoClick) or composer.changedInstance(hit)
          var onClick = composer.rememberedValue()
          if (invalid || onClick === empty) {
            onClick = SearchPageLambda12(onVideoClick, hit, 1)
            composer.updateRememberedValue(onClick)
          }
          VideoCard(hit.item, onClick as () -> Unit, null, composer, 0, 12)
          composer.end(false)
        }
        composer.end(false)
      } else if (hit is SearchHit.Channel) {
        composer.startReplaceGroup(1241402557)
        SearchChannelRow(hit, onVideoClick, onChannelClick, composer, 0)
        composer.end(false)
      } else if (hit is SearchHit.Playlist) {
        composer.startReplaceGroup(1241405320)
        val ref = hit.ref
        val invalid = composer.changed(onPlaylistClick) or composer.changedInstance(hit)
        var onClick = composer.rememberedValue()
        if (invalid || onClick === empty) {
          onClick = LiveLambda6(onPlaylistClick, hit, 18)
          composer.updateRememberedValue(onClick)
        }
        SearchPlaylistCard(ref, onClick as () -> Unit, composer, 0)
        composer.end(false)
      } else {
        if (hit !is SearchHit.Shelf) {
          // The group is opened and closed before the throw, which keeps the composer's group
          // stack balanced.
          composer.startReplaceGroup(1241390554)
          composer.end(false)
          throw HttpException()
        }
        composer.startReplaceGroup(1241408582)
        // The shelf learns whether it starts or ends a run of adjacent shelves. getOrNull treats
        // the list edges as boundaries.
        SearchShelfBlock(
            hit,
            list.getOrNull(index - 1) !is SearchHit.Shelf,
            list.getOrNull(index + 1) !is SearchHit.Shelf,
            onVideoClick,
            onShortVideoClick,
            composer,
            0
        )
        composer.end(false)
      }
    } else {
      composer.skipToGroupEnd()
    }
  }
}
