package com.valrenix

/** Filters for a YouTube search. */
data class SearchFilter(
    val contentType: ContentType = ContentType.ALL,
    val duration: Duration = Duration.ANY,
    val uploadDate: UploadDate = UploadDate.ANY,
    val sortType: SortType = SortType.RELEVANCE,
    val features: Set<Any> = emptySet(),
    val watchState: WatchState = WatchState.ANY,
)
