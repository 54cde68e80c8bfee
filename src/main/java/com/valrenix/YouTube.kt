package com.valrenix

import android.text.Html
import com.harshguruji.yt.R
import java.io.IOException
import java.time.Duration
import java.time.Instant
import kotlin.math.abs
import kotlin.text.Regex
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.schabi.newpipe.extractor.Image
import org.schabi.newpipe.extractor.ServiceList
import org.schabi.newpipe.extractor.channel.ChannelInfo
import org.schabi.newpipe.extractor.channel.tabs.ChannelTabs
import org.schabi.newpipe.extractor.exceptions.AgeRestrictedContentException
import org.schabi.newpipe.extractor.exceptions.ContentNotAvailableException
import org.schabi.newpipe.extractor.exceptions.GeographicRestrictionException
import org.schabi.newpipe.extractor.exceptions.PaidContentException
import org.schabi.newpipe.extractor.exceptions.PrivateContentException
import org.schabi.newpipe.extractor.exceptions.ReCaptchaException
import org.schabi.newpipe.extractor.exceptions.SignInConfirmNotBotException
import org.schabi.newpipe.extractor.localization.DateWrapper
import org.schabi.newpipe.extractor.search.SearchInfo
import org.schabi.newpipe.extractor.stream.DeliveryMethod
import org.schabi.newpipe.extractor.stream.Description
import org.schabi.newpipe.extractor.stream.StreamInfo
import org.schabi.newpipe.extractor.stream.StreamInfoItem
import org.schabi.newpipe.extractor.stream.StreamType

/**
 * Thin wrapper around NewPipeExtractor. Exposes decoupled value objects; per-video fetches
 * go through `StreamCache`.
 */
object YouTube {

    /** Matches ISO timestamps that the extractor sometimes delivers instead of a textual upload date. */
    val ISO_DATE = Regex("^\\d{4}-\\d{2}-\\d{2}T")

    /** One raw stream item (search/related) as `VideoItem`. Only plain video streams are kept;
     * the content ID is taken from the URL. */
    private fun toVideoItem(item: StreamInfoItem): VideoItem? {
        // Only plain video streams are mapped. Live streams, audio items and other stream types
        // return null and are filtered out by callers.
        if (item.streamType != StreamType.VIDEO_STREAM) return null
        // A URL the link handler can't parse drops only this item instead of failing the whole
        // list.
        val id = runCatching { ServiceList.YouTube.streamLHFactory.getId(item.url) }.getOrNull() ?: return null
        return VideoItem(
            id = id,
            title = item.name,
            channel = item.uploaderName.orEmpty(),
            channelUrl = item.uploaderUrl,
            thumbnail = sharpenFeedThumbnail(bestUrl(720, item.thumbnails), id),
            avatar = bestUrl(96, item.uploaderAvatars),
            durationSec = item.duration,
            views = item.viewCount,
            uploaded = uploadedText(item.textualUploadDate, item.uploadDate),
        )
    }

    /** Picks the image closest to the target width; falls back to the first image. */
    fun bestUrl(target: Int, images: List<Image>): String? =
        images.filter { it.width > 0 }.minByOrNull { abs(it.width - target) }?.url
            ?: images.firstOrNull()?.url

    // Maps known NewPipe errors to human text.
    // More specific ones first, then generic network errors, then a fallback.
    fun friendlyError(t: Throwable): String = when (t) {
        is AgeRestrictedContentException -> str(R.string.player_error_age_restricted)
        is GeographicRestrictionException -> str(R.string.player_error_geo)
        is SignInConfirmNotBotException ->
            str(R.string.player_error_bot_check) + "\n" + str(R.string.player_error_bot_check_hint)
        is PrivateContentException -> str(R.string.player_error_private)
        is ContentNotAvailableException ->
            if (t.message.orEmpty().contains("member", ignoreCase = true) || t is PaidContentException) {
                // PaidContentException is only checked inside this branch, so it is handled here
                // as a kind of ContentNotAvailableException. The subclasses handled above must
                // stay above this branch, or they fall into it.
                str(R.string.player_error_members_only)
            } else {
                str(R.string.player_error_unavailable)
            }
        is ReCaptchaException -> str(R.string.player_error_rate_limited)
        is IOException -> str(R.string.player_error_offline)
        else -> str(R.string.player_error_generic)
    }

    // The extractor can deliver an ISO date instead of the textual upload date; then a relative
    // time is computed from the parsed date, or the raw date part is shown.
    fun uploadedText(text: String?, date: DateWrapper?): String? {
        // Non-ISO text is shown as delivered. Null or ISO-looking text falls through to the parsed
        // date.
        if (text != null && !ISO_DATE.containsMatchIn(text)) return text
        val instant = date?.offsetDateTime()?.toInstant()
        if (instant != null) return relativeTime(instant)
        // This is reached only without a parsed date. It returns the part before 'T', or null when
        // both inputs are null.
        return text?.substringBefore('T')
    }

    private fun relativeTime(instant: Instant): String {
        // Singular only for exactly 1, so this gives "1 hour ago" but "2 hours ago".
        fun ago(unit: String, n: Long): String = "$n $unit${if (n == 1L) "" else "s"} ago"

        // A timestamp in the future, for example from clock skew, is clamped to 0 and shows "just
        // now".
        val seconds = Duration.between(instant, Instant.now()).seconds.coerceAtLeast(0L)
        return when {
            seconds < 60L -> "just now"
            seconds < 3600L -> ago("minute", seconds / 60)
            seconds < 86400L -> ago("hour", seconds / 3600)
            seconds < 604800L -> ago("day", seconds / 86400)
            // Months count as 30 days and years as 365, and division truncates. 10 days (864000 s)
            // gives "1 week ago", 45 days (3888000 s) gives "1 month ago", and 400 days gives "1
            // year ago".
            seconds < 2592000L -> ago("week", seconds / 604800)
            seconds < 31536000L -> ago("month", seconds / 2592000)
            else -> ago("year", seconds / 31536000)
        }
    }

    /** Channel info by channel URL (subscription import/sync). */
    suspend fun channel(url: String): ChannelDetails = withContext(Dispatchers.IO) {
        val ct = ChannelInfo.getInfo(ServiceList.YouTube, url)
        // Tabs via content filter: only the video section.
        val streamsTab = ct.tabs.firstOrNull { it.contentFilters.contains(ChannelTabs.VIDEOS) }
        ChannelDetails(
            url = url,
            id = ct.id,
            name = ct.name,
            avatar = bestUrl(176, ct.avatars),
            banner = bestUrl(1080, ct.banners),
            subscribers = ct.subscriberCount,
            description = ct.description.orEmpty(),
            videosTab = streamsTab,
        )
    }

    /** Full watch-page info for our UI (`related` = related videos). */
    suspend fun details(id: String, wait: Boolean = false): VideoDetails = withContext(Dispatchers.IO) {
        // Without `wait`, a bot check is handed to `BotCheck.giveUp` instead of `BotCheck.retrying`.
        val s: StreamInfo = if (!wait) {
            try {
                StreamCache.getOrLoad(id)
            } catch (e: SignInConfirmNotBotException) {
                // Only the bot check is routed here. Every other exception propagates to the
                // caller.
                BotCheck.giveUp(id, e)
            }
        } else {
            BotCheck.retrying(id) { StreamCache.getOrLoad(id) }
        }
        val pb = pick(s)
        val live = liveSource(s)
        VideoDetails(
            item = VideoItem(
                id = id,
                title = s.name,
                channel = s.uploaderName.orEmpty(),
                channelUrl = s.uploaderUrl,
                thumbnail = sharpenFeedThumbnail(bestUrl(720, s.thumbnails), id),
                avatar = bestUrl(96, s.uploaderAvatars),
                durationSec = s.duration,
                views = s.viewCount,
                uploaded = uploadedText(s.textualUploadDate, s.uploadDate),
            ),
            // Plain text.
            description = s.description?.let {
                // HTML descriptions are reduced to their text. Both branches trim surrounding
                // whitespace.
                if (it.type == Description.HTML) Html.fromHtml(it.content, Html.FROM_HTML_MODE_COMPACT).toString().trim() else it.content.trim()
            }.orEmpty(),
            likes = s.likeCount,
            subscribers = s.uploaderSubscriberCount,
            related = s.relatedItems
                .filterIsInstance<StreamInfoItem>()
                .mapNotNull { toVideoItem(it) },
            playable = (pb.video != null && pb.audio != null) || pb.muxed != null || live != null,
            quality = pb.playedHeight?.let { "${it}p" },
            // Quality entries for the switcher (distinct, ascending) – from the delivered streams.
            qualities = s.videoOnlyStreams
                .filter { it.isUrl && it.deliveryMethod == DeliveryMethod.PROGRESSIVE_HTTP && it.height > 0 }
                .map { it.height }.distinct().sorted(),
            // Effective aspect ratio for the player window (width/height).
            aspect = (if (pb.video != null && pb.audio != null) pb.video else pb.muxed)
                ?.let { v -> v.takeIf { it.width > 0 && it.height > 0 }?.let { it.width.toFloat() / it.height } },
            chapters = s.streamSegments.orEmpty()
                .map { Chapter(it.startTimeSeconds * 1000L, it.title.orEmpty().trim()) }
                .sortedBy { it.startMs },
            // Preview frames for the timeline.
            storyboards = s.previewFrames.orEmpty()
                .filter { it.urls.isNotEmpty() && it.frameWidth > 0 && it.frameHeight > 0 }
                .map { Storyboard(it.urls, it.frameWidth, it.frameHeight, it.framesPerPageX, it.framesPerPageY, it.totalCount, it.durationPerFrame) }
                .sortedBy { it.frameWidth },
            // Caption URL comes from the extractor; `fmt=srv3` for styled captions.
            captions = s.subtitles.orEmpty()
                .filter { !it.content.isNullOrBlank() }
                .map { sub ->
                    CaptionTrack(
                        sub.languageTag,
                        Regex("([?&])fmt=[^&]*").replace(sub.content, "$1fmt=srv3"),
                        sub.isAutoGenerated,
                    )
                }
                .distinctBy { it.language to it.auto },
            live = live != null,
        )
    }

    // Extractor returns search results mixed (also channel boxes) – only videos are mapped.
    suspend fun search(): List<VideoItem> = withContext(Dispatchers.IO) {
        val yt = ServiceList.YouTube
        // The query text and the "videos" content filter are fixed. The sort filter is empty.
        SearchInfo.getInfo(yt, yt.searchQHFactory.fromQuery("popular videos", listOf("videos"), ""))
            .relatedItems
            .filterIsInstance<StreamInfoItem>()
            .mapNotNull { toVideoItem(it) }
    }

    suspend fun searchSuggestions(query: String): List<String> = withContext(Dispatchers.IO) {
        val q = query.trim()
        // A blank query returns an empty list without a network request.
        if (q.isEmpty()) return@withContext emptyList()
        ServiceList.YouTube.suggestionExtractor.suggestionList(q)
    }
}
