/*
 * Renders either one quick search chip or the full filter bar, chosen by the integer kind. Kinds
 * 0, 1 and 2 each draw a SearchChromeChip whose tap builds a copy of the filter with one field
 * toggled and passes it to onFilterChange. The selected flag decides the direction: when it is
 * set, the field is reset to Any, otherwise the chip's value is applied. Every other kind draws
 * SearchFilterBar.
 */
package com.valrenix

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.harshguruji.yt.R

/**
 * The primary constructor takes parameters in a different order from the secondary one, so callers
 * must name or order them carefully.
 */
class SearchChromeContent(
    private val selected: Boolean,
    private val onDismiss: () -> Unit,
    private val onFilterChange: (SearchFilter) -> Unit,
    private val filter: SearchFilter,
    private val kind: Int,
) {
    /**
     * Fixes kind to 3, which matches no chip branch, so instances built this way always render the
     * filter bar.
     */
    constructor(
        filter: SearchFilter,
        selected: Boolean,
        onFilterChange: (SearchFilter) -> Unit,
        onDismiss: () -> Unit
    ) : this(
        selected,
        onDismiss,
        onFilterChange,
        filter,
        3
    )

    @Composable
    operator fun invoke() {
        when (kind) {
            // Upload-date chip: when selected, tapping resets uploadDate to Any; otherwise it sets
            // Today.
            0 -> {
                SearchChromeChip(
                    stringResource(R.string.ui_search_recent),
                    selected,
                    onDismiss,
                    onClick = {
                        onFilterChange(
                            filter.copy(
                                uploadDate = if (selected) UploadDate.Any else UploadDate.Today,
                            ),
                        )
                    },
                )
            }

            // Unwatched chip: contentType is forced to VIDEOS in both directions, so clearing the
            // chip does not restore the previous content type.
            1 -> {
                SearchChromeChip(
                    stringResource(R.string.ui_search_unwatched),
                    selected,
                    onDismiss,
                    onClick = {
                        onFilterChange(
                            filter.copy(
                                contentType = ContentType.VIDEOS,
                                watchState = if (selected) WatchState.Any else WatchState.Unwatched,
                            ),
                        )
                    },
                )
            }

            // Mirrors kind 1 but toggles between Any and Watched, again forcing VIDEOS.
            2 -> {
                SearchChromeChip(
                    stringResource(R.string.ui_search_watched),
                    selected,
                    onDismiss,
                    onClick = {
                        onFilterChange(
                            filter.copy(
                                contentType = ContentType.VIDEOS,
                                watchState = if (selected) WatchState.Any else WatchState.Watched,
                            ),
                        )
                    },
                )
            }

            else -> {
                // Reached for any kind outside 0 to 2, including the 3 that the secondary
                // constructor supplies.
                SearchFilterBar(
                    filter,
                    selected,
                    onFilterChange,
                    onDismiss,
                )
            }
        }
    }
}
