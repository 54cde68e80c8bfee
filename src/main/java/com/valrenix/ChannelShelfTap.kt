package com.valrenix

// classId 0 passes the playlist at index, any other value the video at index.
private class ChannelShelfTap(
    private val onTap: Function1<Any?, kotlin.Unit>,
    private val shelf: ChannelShelf,
    private val index: Int,
    private val classId: Int
) : () -> kotlin.Unit {
    override fun invoke() {
        // index must be valid for playlists or videos, whichever classId selects, or the lookup
        // throws.
        when (classId) {
            0 -> onTap(shelf.playlists[index] as Any?)
            else -> onTap(shelf.videos[index] as Any?)
        }
    }
}
