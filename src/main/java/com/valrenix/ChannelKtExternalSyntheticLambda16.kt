/*
 * Runs one ChannelState action chosen by classId: 0 to 4 load more, 5 calls loadPosts(false), 6
 * reruns the current search, 7 opens or closes search, and any other value flips gridView.
 */
package com.valrenix

public class ChannelKtExternalSyntheticLambda16(public val state: ChannelState, public val classId: Int) : () -> Unit {
    public override fun invoke() {
        when (classId) {
            0 -> state.loadMore()
            1 -> state.loadMore()
            2 -> state.loadMore()
            3 -> state.loadMore()
            4 -> state.loadMore()
            5 -> state.loadPosts(false)
            6 -> state.updateSearch(state.searchQuery)
            7 -> {
                if (state.searchOpen) state.closeSearch() else state.searchOpen = true
            }
            else -> state.gridView = !state.gridView
        }
    }
}
