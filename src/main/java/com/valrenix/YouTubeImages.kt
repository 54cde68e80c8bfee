package com.valrenix

import kotlin.math.abs

/** The best-effort channel id pulled from a video's channel link, or null. */
fun channelId(item: VideoItem): String? {
    // A URL without "/channel/" gives an empty id here, which fails the check below and yields
    // null. Any query string is dropped: ".../channel/UCabc?x=1" gives "UCabc".
    val url = item.channelUrl ?: return null
    val id = url.substringAfter("/channel/", "").substringBefore('?')
    // The id must start with "UC" and have something after it, so a bare "UC" is rejected.
    return id.takeIf { it.startsWith("UC") && it.length > 2 }
}

/** The channel avatar for a feed video: the item's own avatar when present, otherwise the
 *  known-avatars map. */
fun feedAvatar(item: VideoItem): String? =
    item.avatar?.let { normalizeChannelAvatarUrl(it) }
        ?: channelId(item)?.let { ChannelAvatars.known[it] }

/** A `/ytc/…` avatar URL without the `googleusercontent.com` host is rewritten to the canonical
 *  `https://yt3.googleusercontent.com/ytc/…=s88-c-k-c0x00ffffff-no-rj`. */
fun normalizeChannelAvatarUrl(url: String): String {
    // URLs that are not `/ytc/` avatars, or are already on the googleusercontent.com host, are
    // returned unchanged.
    if (!url.contains("/ytc/") || url.contains("googleusercontent.com")) return url
    // The size suffix after "=" and any query are dropped: ".../ytc/ABC=s48-c" gives "ABC".
    val frag = url.substringAfter("/ytc/", url)
        .substringBefore("=")
        .substringBefore("?")
    // A URL ending right after "/ytc/" has nothing to rebuild from, so it stays as it is.
    if (frag.isBlank()) return url
    return "https://yt3.googleusercontent.com/ytc/$frag=s88-c-k-c0x00ffffff-no-rj"
}

/** Classic YouTube quality ladder. */
val QUALITY_LADDER = intArrayOf(144, 240, 360, 480, 720, 1080, 1440, 2160, 4320)

/**
 * Snap a stream's resolution to the nearest classic YouTube rung (144p…8K). Frames wider than
 * 16:9 are rated by the height a 16:9 frame of that width would have. Returns 0 when the height
 * is unknown.
 */
fun qualityTier(width: Int, height: Int): Int {
    if (height <= 0) return 0
    val landscape = width > height
    val effectiveH = if (landscape) {
        val aspect169 = 16f / 9f
        val ar = width.toFloat() / height.toFloat()
        // The 0.02 tolerance lets near-16:9 frames be rated by their own height. For example,
        // 1920x800 (ratio 2.4) is rated as 1920*9/16 = 1080.
        if (ar > aspect169 + 0.02f) (width * 9 / 16) else height
    } else height
    // Portrait frames use their raw height, so 1080x1920 snaps to 2160. On a tie, minBy keeps the
    // lower rung: 1800 is 360 from both 1440 and 2160 and gives 1440.
    return QUALITY_LADDER.minBy { abs(it - effectiveH) }
}

/**
 * Captures the 11-character video id from an i.ytimg.com "/vi/<id>/" path.
 */
val YT_VIDEO_ID_IN_THUMB = Regex("""i\.ytimg\.com/vi/([\w-]{11})/""")

/** Upgrade a feed thumbnail URL to a sharper rendition; with no URL, build one from the video id. */
fun sharpenFeedThumbnail(url: String?, videoId: String): String {
    // A null or blank URL becomes null, which leads to the id-built thumbnail below.
    val trimmed = (url ?: "").trim().ifBlank { null }
    if (trimmed != null && (
            trimmed.contains("googleusercontent.com") ||
                trimmed.contains("ggpht.com")
            )
    ) {
        val thumb = trimmed.trim()
        if (thumb.isEmpty()) return thumb
        if (thumb.contains("googleusercontent.com") || thumb.contains("ggpht.com")) {
            // Google CDN: ask for a 1280x720 rendition
            if (ThumbnailUrlResolver.googleCdnSizePattern.containsMatchIn(thumb)) {
                // An existing size token is replaced in place by the 1280x720 one.
                return ThumbnailUrlResolver.googleCdnSizePattern.replace(thumb, "w1280-h720")
            }
            // With no size token, everything from the parameter start on is cut and a fixed
            // 1280x720 parameter set is appended.
            val paramStart = ThumbnailUrlResolver.googleCdnParamStartPattern.find(thumb)?.range?.first
            val base = if (paramStart != null) thumb.substring(0, paramStart) else thumb
            return "$base=w1280-h720-p-l90-rj"
        }
        if (!thumb.contains("i.ytimg.com") && !thumb.contains("img.youtube.com")) return thumb
        return thumb
            .replace("mqdefault.jpg", "hq720.jpg")
            .replace("hqdefault.jpg", "hq720.jpg")
            .replace("sddefault.jpg", "hq720.jpg")
            .replace("default.jpg", "hq720.jpg")
            .replace("mqdefault.webp", "hq720.jpg")
            .replace("hqdefault.webp", "hq720.jpg")
            .replace("sddefault.webp", "hq720.jpg")
            .replace("default.webp", "hq720.jpg")
    }
    val plain = trimmed?.trim() ?: ""
    if (plain.isEmpty()) return ThumbnailUrlResolver.buildHighQualityYoutubeThumbnail(videoId)
    if (ThumbnailUrlResolver.youtubeVideoThumbnailPattern.containsMatchIn(plain)) {
        // The id is resolved from both the given video id and the URL.
        val id = ThumbnailUrlResolver.resolveYoutubeThumbnailVideoId(videoId, plain)
        // A maxresdefault URL keeps that rendition, rebuilt as a .jpg on i.ytimg.com. If the
        // resolved id is blank, the URL is returned as it is.
        if (plain.contains("maxresdefault", ignoreCase = true)) {
            val cleanId = id.trim()
            val maxRes = if (cleanId.isNotEmpty()) "https://i.ytimg.com/vi/$cleanId/maxresdefault.jpg" else ""
            if (maxRes.isNotEmpty()) return maxRes
        } else {
            val hq = ThumbnailUrlResolver.buildHighQualityYoutubeThumbnail(id)
            if (hq.isNotEmpty()) return hq
        }
    }
    // Non-YouTube URLs, and YouTube ones where no better URL could be built, come back trimmed.
    return plain
}
