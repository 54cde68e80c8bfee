/*
 * Builds a list key for an item index on one shelf from the shelf index, a letter for videos,
 * playlists or channels, and the item id; for example, shelf 2 with video id abc gives
 * shelf-2-v-abc.
 */
package com.valrenix

class ShelfKeyFactory(private val shelfIndex: Int, private val shelf: ChannelShelf, private val classId: Int) : Function1<Int, Any> {
    override fun invoke(index: Int): Any = when (classId) {
        0 -> "shelf-$shelfIndex-v-${shelf.videos[index].id}"
        1 -> "shelf-$shelfIndex-p-${shelf.playlists[index].id}"
        else -> "shelf-$shelfIndex-c-${shelf.channels[index].id}"
    }
}
