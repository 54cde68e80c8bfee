/*
 * Draws the filter sheet as one scrolling column whose content depends on pane, a MutableState
 * shared with the caller. The root pane shows one summary row per filter group, and tapping a row
 * switches pane to that group. Each single-choice pane sends a modified copy of current to
 * onFilterChange and switches back to the root. The features pane instead stays open, so the user
 * can toggle several entries. The filter itself is never stored here: it arrives as current on
 * each call. showAdvanced and showShorts only limit what is offered.
 */
package com.valrenix

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.harshguruji.yt.R
import com.valrenix.icons.SfIcons

/**
 * Body of the search filter sheet: the main pane lists every filter group,
 * the other panes let the user pick a single value for one of them.
 */
class SearchFilterSheetContent(
    private val showAdvanced: Boolean,
    private val onFilterChange: (SearchFilter) -> Unit,
    private val pane: MutableState<FilterPane>,
    private val showShorts: Boolean,
) {
    /**
     * current must be the latest filter from the caller, because every change is built as a copy
     * of it. A stale value would undo earlier edits.
     */
    @Composable
    operator fun invoke(current: SearchFilter) {
        // The scroll state sits at the same call site for every pane, so the scroll offset carries
        // over when pane switches.
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Read once so the root summary and the features pane toggle the same collection.
            val features = current.features
            // pane is read during composition, so writing it from any click handler below
            // recomposes this column into the new pane.
            when (pane.value) {
                // Row order is Type, then the advanced groups if enabled, then Sort, then Features
                // if enabled.
                FilterPane.Root -> {
                    FilterGroup(
                        title = stringResource(R.string.ui_search_type),
                        icon = SfIcons.List,
                        value = stringResource(label(current.contentType)),
                        onClick = { pane.value = FilterPane.Type },
                    )
                    // Hiding these rows does not clear their values: a duration or upload date set
                    // earlier stays in current and is carried into every copy.
                    if (showAdvanced) {
                        FilterGroup(
                            title = stringResource(R.string.ui_search_duration),
                            icon = SfIcons.Clock,
                            value = stringResource(label(current.duration)),
                            onClick = { pane.value = FilterPane.Duration },
                        )
                        FilterGroup(
                            title = stringResource(R.string.ui_search_upload_date),
                            icon = SfIcons.History,
                            value = stringResource(label(current.uploadDate)),
                            onClick = { pane.value = FilterPane.Upload },
                        )
                        // The watch state label is mapped inline with the same string ids the
                        // Watch pane uses, so the two stay in step only if both are edited
                        // together.
                        FilterGroup(
                            title = stringResource(R.string.ui_search_watched),
                            icon = SfIcons.PlayCircle,
                            value = stringResource(
                                when (current.watchState) {
                                    WatchState.Any -> R.string.ui_search_any
                                    WatchState.Unwatched -> R.string.ui_search_unwatched
                                    WatchState.Watched -> R.string.ui_search_watched
                                },
                            ),
                            onClick = { pane.value = FilterPane.Watch },
                        )
                    }
                    FilterGroup(
                        title = stringResource(R.string.ui_search_sort),
                        icon = SfIcons.Reorder,
                        value = stringResource(
                            when (current.sortType) {
                                SortType.Relevance -> R.string.ui_search_relevance
                                SortType.ViewCount -> R.string.ui_search_view_count
                            },
                        ),
                        onClick = { pane.value = FilterPane.Sort },
                    )
                    // The summary shows Any for an empty selection, otherwise the count. For
                    // example, with Hd and Hdr selected it shows "2".
                    if (showAdvanced) {
                        FilterGroup(
                            title = stringResource(R.string.ui_search_features),
                            icon = SfIcons.Tune,
                            value = if (features.isEmpty()) stringResource(R.string.ui_search_any) else features.size.toString(),
                            onClick = { pane.value = FilterPane.Features },
                        )
                    }
                }
                // The type choices follow ChipOrder. SHORTS is kept only when showShorts is true,
                // so if current.contentType is SHORTS while it is hidden, no listed item matches
                // current.
                FilterPane.Type -> FilterChoices(
                    title = stringResource(R.string.ui_search_type),
                    items = ChipOrder.filter { it != ContentType.SHORTS || showShorts },
                    current = current.contentType,
                    itemContent = { stringResource(label(it)) },
                    onBack = { pane.value = FilterPane.Root },
                    onSelect = {
                        onFilterChange(current.copy(contentType = it))
                        pane.value = FilterPane.Root
                    },
                )
                // Offers every Duration entry in declaration order, regardless of showAdvanced,
                // since the root pane controls whether this pane is reachable.
                FilterPane.Duration -> FilterChoices(
                    title = stringResource(R.string.ui_search_duration),
                    items = Duration.entries,
                    current = current.duration,
                    itemContent = { stringResource(label(it)) },
                    onBack = { pane.value = FilterPane.Root },
                    onSelect = {
                        onFilterChange(current.copy(duration = it))
                        pane.value = FilterPane.Root
                    },
                )
                // Same pattern as Duration: selecting writes uploadDate and returns to the root.
                FilterPane.Upload -> FilterChoices(
                    title = stringResource(R.string.ui_search_upload_date),
                    items = UploadDate.entries,
                    current = current.uploadDate,
                    itemContent = { stringResource(label(it)) },
                    onBack = { pane.value = FilterPane.Root },
                    onSelect = {
                        onFilterChange(current.copy(uploadDate = it))
                        pane.value = FilterPane.Root
                    },
                )
                // Choosing Unwatched or Watched here changes only watchState. Unlike the chips in
                // SearchChromeContent, it leaves contentType as it is.
                FilterPane.Watch -> FilterChoices(
                    title = stringResource(R.string.ui_search_watched),
                    items = WatchState.entries,
                    current = current.watchState,
                    itemContent = {
                        stringResource(
                            when (it) {
                                WatchState.Any -> R.string.ui_search_any
                                WatchState.Unwatched -> R.string.ui_search_unwatched
                                WatchState.Watched -> R.string.ui_search_watched
                            },
                        )
                    },
                    onBack = { pane.value = FilterPane.Root },
                    onSelect = {
                        onFilterChange(current.copy(watchState = it))
                        pane.value = FilterPane.Root
                    },
                )
                // Sort offers all SortType entries. Picking one replaces sortType and goes back to
                // the root pane.
                FilterPane.Sort -> FilterChoices(
                    title = stringResource(R.string.ui_search_sort),
                    items = SortType.entries,
                    current = current.sortType,
                    itemContent = {
                        stringResource(
                            when (it) {
                                SortType.Relevance -> R.string.ui_search_relevance
                                SortType.ViewCount -> R.string.ui_search_view_count
                            },
                        )
                    },
                    onBack = { pane.value = FilterPane.Root },
                    onSelect = {
                        onFilterChange(current.copy(sortType = it))
                        pane.value = FilterPane.Root
                    },
                )
                // The only pane without FilterChoices. Its first row acts as the back button and
                // changes no filter value.
                FilterPane.Features -> {
                    IosMenuRow(
                        title = stringResource(R.string.ui_search_features),
                        icon = SfIcons.ArrowBack,
                        onClick = { pane.value = FilterPane.Root },
                    )
                    // One toggle row per feature; a check mark shows the selected ones
                    SearchFeature.entries.forEach { feature ->
                        val selected = feature in features
                        // Each tap sends a copy with the feature removed if present, otherwise
                        // added. For example, starting from Hd, tapping Hdr sends Hd and Hdr, and
                        // tapping Hd again sends Hdr alone. pane is left unchanged.
                        IosMenuRow(
                            title = stringResource(
                                when (feature) {
                                    SearchFeature.Hd -> R.string.ui_search_hd
                                    SearchFeature.Fourk -> R.string.ui_search_4k
                                    SearchFeature.Hdr -> R.string.ui_search_hdr
                                    SearchFeature.Subtitles -> R.string.ui_search_subtitles
                                    SearchFeature.CreativeCommons -> R.string.ui_search_creative_commons
                                    SearchFeature.Threesixty -> R.string.ui_search_360
                                    SearchFeature.Vr180 -> R.string.ui_search_vr180
                                    SearchFeature.ThreeD -> R.string.ui_search_3d
                                    SearchFeature.Location -> R.string.ui_search_location
                                    SearchFeature.Purchased -> R.string.ui_search_purchased
                                },
                            ),
                            icon = if (selected) SfIcons.Check else null,
                            onClick = {
                                onFilterChange(
                                    current.copy(
                                        features = if (selected) features - feature else features + feature,
                                    ),
                                )
                            },
                        )
                    }
                }
            }
        }
    }
}
