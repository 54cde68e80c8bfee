package com.valrenix

import com.valrenix.floatingtabbar.FloatingTabBarScrollConnection

// Search chip-scroll effect: reacts to showingResults and drives chip scroll offset.
class SearchChipScrollEffect(
    private val search: SearchState,
    private val searchChipScroll: FloatingTabBarScrollConnection
) {
    suspend operator fun invoke() {
        // Only hiding results resets the chip scroll. Showing results leaves it alone.
        if (!search.showingResults) searchChipScroll.changeInline(false)
    }
}
