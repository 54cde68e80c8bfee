/*
 * Builds i.ytimg.com thumbnail URLs from a video id and normalizes image URLs. Ids that are blank
 * after trimming, or that start with "local_", give an empty string or an empty list. Google image
 * CDN URLs are cut at their first size parameter and requested again at width 2048.
 */
package com.valrenix

import java.util.regex.Pattern

internal object ThumbnailUrlResolver {
    internal val youtubeVideoThumbnailPattern =
        Regex("(?:https?:)?//(?:i\\d*\\.ytimg\\.com|img\\.youtube\\.com)/(?:vi|vi_webp)/([^/?#]+)/[^/?#]+")
    internal val googleCdnSizePattern = Regex("w\\d+-h\\d+")
    private val youtubeOriginPattern = Pattern.compile("^(?:https?:)?//(?:www\\.|m\\.)?youtube\\.com/", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
    internal val googleCdnParamStartPattern = Regex("=(?:w|s|h)")

    fun buildHighQualityYoutubeThumbnail(videoId: String): String {
        val id = videoId.trim()
        if (id.isEmpty() || id.startsWith("local_")) return ""
        return "https://i.ytimg.com/vi/$id/hq720.jpg"
    }

    fun resolveCommunityPostImage(url: String?): String {
        var next = (url ?: "").trim()
        // Protocol-relative URLs get an https scheme here, so the CDN rewrite below returns a full
        // URL.
        if (next.startsWith("//")) next = "https:$next"
        if (next.isEmpty()) return ""
        if (next.contains("googleusercontent.com") || next.contains("ggpht.com")) {
            val start = googleCdnParamStartPattern.find(next)?.range?.first
            if (start != null) next = next.substring(0, start)
            return "$next=w2048"
        }
        return next
    }

    fun resolveYoutubeThumbnailVideoId(videoId: String, thumbnailUrl: String): String {
        // Group 1 is the path segment after vi/ or vi_webp/. When it is non-blank, it wins over
        // the passed videoId.
        val fromUrl = youtubeVideoThumbnailPattern.find(thumbnailUrl)
            ?.groupValues?.getOrNull(1)
            ?.takeIf { it.isNotBlank() }
        if (!fromUrl.isNullOrBlank()) return fromUrl
        return videoId.trim()
    }

    fun youtubeThumbnailCandidates(
        videoId: String,
        quality: ThumbnailQuality,
        cardWindowMode: Boolean
    ): List<String> {
        val id = videoId.trim()
        if (id.isEmpty() || id.startsWith("local_")) return emptyList()
        val sizes = when (quality) {
            ThumbnailQuality.HIGH -> listOf("hq720", "hqdefault")
            ThumbnailQuality.MEDIUM -> listOf("sddefault", "hqdefault")
            // The first entry is preferred and hqdefault is the fallback. OFF gives no candidates.
            ThumbnailQuality.LOW -> if (cardWindowMode) listOf("hqdefault") else listOf("mqdefault", "hqdefault")
            ThumbnailQuality.OFF -> emptyList()
        }
        // The URLs keep the order of sizes, so callers can try them in turn.
        return sizes.map { "https://i.ytimg.com/vi/$id/$it.jpg" }
    }
}
