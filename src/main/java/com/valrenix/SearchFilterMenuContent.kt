/*
 * Holds every argument SearchFilterMenu needs so the menu can be passed around as an object and
 * drawn later by calling it. invoke forwards all fields unchanged.
 */
package com.valrenix

import androidx.compose.runtime.Composable
import androidx.compose.ui.geometry.Rect

import com.valrenix.backdrop.backdrops.SnapshotBackdrop

import dev.chrisbanes.haze.HazeState

internal class SearchFilterMenuContent(
    private val showAdvanced: Boolean,
    private val anchor: Rect,
    private val filter: SearchFilter,
    private val showShorts: Boolean,
    private val onFilterChange: (SearchFilter) -> Unit,
    private val onDismiss: () -> Unit,
    private val hazeState: HazeState,
    private val backdrop: SnapshotBackdrop) {
    @Composable
    operator fun invoke() {
        // The arguments are positional, so their order must match SearchFilterMenu's parameter
        // list.
        SearchFilterMenu(
            showAdvanced,
            anchor,
            filter,
            showShorts,
            onFilterChange,
            onDismiss,
            hazeState,
            backdrop,
        )
    }
}
