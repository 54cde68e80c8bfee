package com.valrenix

import java.io.ByteArrayOutputStream
import java.net.URLEncoder
import java.util.Base64

/** Filters for a YouTube search. */
data class SearchFilter(
    val contentType: ContentType = ContentType.ALL,
    val duration: Duration = Duration.Any,
    val uploadDate: UploadDate = UploadDate.Any,
    val sortType: SortType = SortType.Relevance,
    val features: Set<SearchFeature> = emptySet(),
    val watchState: WatchState = WatchState.Any,
)

/** How long the videos run; [wire] is the code the search params carry. */
enum class Duration(internal val wire: `YouTubeSearchParams$Duration`?) {
    Any(null),
    Under3Minutes(`YouTubeSearchParams$Duration`.UNDER_3_MINUTES),
    ThreeTo20Minutes(`YouTubeSearchParams$Duration`.THREE_TO_20_MINUTES),
    Over20Minutes(`YouTubeSearchParams$Duration`.OVER_20_MINUTES),
}

/** How recent the uploads are. */
enum class UploadDate(internal val wire: `YouTubeSearchParams$UploadDate`?) {
    Any(null),
    LastHour(`YouTubeSearchParams$UploadDate`.LAST_HOUR),
    Today(`YouTubeSearchParams$UploadDate`.TODAY),
    ThisWeek(`YouTubeSearchParams$UploadDate`.THIS_WEEK),
    ThisMonth(`YouTubeSearchParams$UploadDate`.THIS_MONTH),
    ThisYear(`YouTubeSearchParams$UploadDate`.THIS_YEAR),
}

/** The order of the results. */
enum class SortType(internal val wire: `YouTubeSearchParams$SortBy`) {
    Relevance(`YouTubeSearchParams$SortBy`.RELEVANCE),
    ViewCount(`YouTubeSearchParams$SortBy`.VIEW_COUNT),
}

/** Whether the account has watched the videos. */
enum class WatchState { Any, Unwatched, Watched }

/** A feature the videos must have. */
enum class SearchFeature(internal val wire: `YouTubeSearchParams$Feature`) {
    Hd(`YouTubeSearchParams$Feature`.HD),
    Fourk(`YouTubeSearchParams$Feature`.FOUR_K),
    Hdr(`YouTubeSearchParams$Feature`.HDR),
    Subtitles(`YouTubeSearchParams$Feature`.SUBTITLES),
    CreativeCommons(`YouTubeSearchParams$Feature`.CREATIVE_COMMONS),
    Threesixty(`YouTubeSearchParams$Feature`.THREE_SIXTY),
    Vr180(`YouTubeSearchParams$Feature`.VR180),
    ThreeD(`YouTubeSearchParams$Feature`.THREE_D),
    Location(`YouTubeSearchParams$Feature`.LOCATION),
    Purchased(`YouTubeSearchParams$Feature`.PURCHASED),
}

/**
 * The `params` blob of the search endpoint for this filter, or null when nothing is filtered.
 *
 * The blob is a protobuf message, Base64- then URL-encoded: field 1 is the sort order, field 2 a
 * message of upload date (1), type (2), duration (3) and one true flag per feature, by field
 * number. Live is the video type with the live feature. The watch state has no code in the params.
 */
fun SearchFilter.toSearchParams(): String? {
    val type = when (contentType) {
        ContentType.ALL -> null
        ContentType.VIDEOS, ContentType.LIVE -> `YouTubeSearchParams$ContentType`.VIDEO
        ContentType.SHORTS -> `YouTubeSearchParams$ContentType`.SHORTS
        ContentType.CHANNELS -> `YouTubeSearchParams$ContentType`.CHANNEL
        ContentType.PLAYLISTS -> `YouTubeSearchParams$ContentType`.PLAYLIST
        ContentType.MOVIES -> `YouTubeSearchParams$ContentType`.MOVIE
    }
    val flags = features.map { it.wire.field }.toMutableSet()
    if (contentType == ContentType.LIVE) flags += `YouTubeSearchParams$Feature`.LIVE.field

    val filters = ByteArrayOutputStream()
    uploadDate.wire?.let { filters.varintField(1, it.value) }
    type?.let { filters.varintField(2, it.value) }
    duration.wire?.let { filters.varintField(3, it.value) }
    flags.sorted().forEach { filters.varintField(it, 1) }

    val out = ByteArrayOutputStream()
    if (sortType.wire.value != 0) out.varintField(1, sortType.wire.value)
    if (filters.size() > 0) {
        out.varint(2 shl 3 or 2)
        out.varint(filters.size())
        filters.writeTo(out)
    }
    if (out.size() == 0) return null
    return URLEncoder.encode(Base64.getEncoder().encodeToString(out.toByteArray()), "UTF-8")
}

private fun ByteArrayOutputStream.varint(value: Int) {
    var v = value
    while (v >= 0x80) {
        write(v and 0x7F or 0x80)
        v = v ushr 7
    }
    write(v)
}

private fun ByteArrayOutputStream.varintField(field: Int, value: Int) {
    varint(field shl 3)
    varint(value)
}
