/*
 * Shared Compose building blocks for the video screens: thumbnails that step through fallback
 * URLs, resume bars, duration pills, channel avatars, empty states, buttons, and the feed card and
 * list row built from them. Text helpers turn view counts, millisecond durations and English
 * relative ages into display strings, and join parts with a middle dot. When a card is pressed,
 * its on-screen bounds are recorded in a VideoAnchor, and play copies them with the corner radius
 * into the top-level rect and radiusPx before running the click, so the player's opening
 * transition can read them. Seek icons for 15, 20 and 25 seconds are assembled lazily from the
 * Material replay and forward glyphs, which are split into sub-paths.
 */
package com.valrenix

import android.icu.text.RelativeDateTimeFormatter
import android.icu.util.ULocale
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.mandatorySystemGestures
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Forward10
import androidx.compose.material.icons.rounded.Forward30
import androidx.compose.material.icons.rounded.Forward5
import androidx.compose.material.icons.rounded.Replay10
import androidx.compose.material.icons.rounded.Replay30
import androidx.compose.material.icons.rounded.Replay5
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.graphics.vector.VectorPath
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import com.harshguruji.yt.R
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Shared shapes: CookieShape clips the initial-only avatar in ChannelAvatar, and SunnyShape clips
 * the icon disc in EmptyState.
 */
val CookieShape = LobedShape(9, 0.075f)
val SunnyShape = LobedShape(8, 0.05f)

/**
 * Horizontal inset used by section titles, the text row under feed cards and, through
 * FeedVideoThumbInset, the feed thumbnails.
 */
val PageGutter = 16.dp
val TopBarContentHeight = 52.dp
val TopBarContentGap = 12.dp

/** Opens the long-press menu for a video. */
val LocalVideoMenu = staticCompositionLocalOf<(VideoItem) -> Unit> { {} }

/**
 * Kept equal to PageGutter so the feed thumbnail's inset and VideoCard's pressPadding line up with
 * the text below; changing it moves both.
 */
val FeedVideoThumbInset = PageGutter

/**
 * The caller's modifier comes first, so this padding sits inside any size or offset it sets; topDp
 * changes only the top gap, and the bottom gap stays at 10dp.
 */
@Composable
internal fun SectionTitle(text: String, modifier: Modifier = Modifier, topDp: Dp = 22.dp) =
    Text(
        text,
        modifier.padding(start = PageGutter, top = topDp, end = PageGutter, bottom = 10.dp),
        fontSize = 21.sp, fontWeight = FontWeight.ExtraBold, fontFamily = RoundedHeavy,
        letterSpacing = (-0.6).sp)

/** Loads the first working thumbnail candidate for [thumb] / [videoId], moving on to the
 * next candidate whenever one fails to load. */
@Composable
internal fun ResolvedThumbnail(
    thumb: String?,
    modifier: Modifier,
    videoId: String? = null,
    hqPreferred: Boolean = false,
    contentScale: ContentScale = ContentScale.Crop,
) {
    // Quality is fixed here, so hqPreferred is the only quality input a caller controls.
    val quality = ThumbnailQuality.HIGH
    // Remembered per thumb, videoId and hqPreferred, so recomposition does not rebuild the list or
    // disturb the fallback walk.
    val candidates = remember(thumb, videoId, hqPreferred) {
        // Uses videoId when given; otherwise takes capture group 1 of YT_VIDEO_ID_IN_THUMB from
        // the thumb URL. orEmpty yields "" when neither gives an id, and a blank videoId also ends
        // up in the non-id branches.
        val id = videoId ?: thumb?.let { YT_VIDEO_ID_IN_THUMB.find(it)?.groupValues?.getOrNull(1) }.orEmpty()
        // With an id, the generated YouTube candidates come first. The caller's thumb is appended
        // last, only when it does not match the YouTube video-thumbnail pattern. Dropping blanks
        // and duplicates keeps the walk from retrying the same URL.
        if (id.isNotBlank()) {
            val trimmedThumb = thumb?.trim().orEmpty()
            val fallback = trimmedThumb.takeIf { it.isNotEmpty() && !ThumbnailUrlResolver.youtubeVideoThumbnailPattern.containsMatchIn(it.trim()) }
            // The resolver receives both the id and the trimmed thumb, and its result, not the raw
            // id, feeds candidate generation.
            val resolvedId = ThumbnailUrlResolver.resolveYoutubeThumbnailVideoId(id, trimmedThumb)
            (ThumbnailUrlResolver.youtubeThumbnailCandidates(resolvedId, quality, hqPreferred) + listOfNotNull(fallback))
                .filter { it.isNotBlank() }
                .distinct()
        } else if (!thumb.isNullOrBlank()) {
            // Without an id, the raw thumb is the only candidate, so a single load error leaves
            // the error state in place.
            listOf(thumb)
        } else {
            emptyList()
        }
    }
    // The index is keyed on the list, so a new candidate list starts again at 0. Without the key,
    // an index from an older, longer list could point past the new end.
    val candidateIndex = remember(candidates) { mutableIntStateOf(0) }
    // getOrNull gives null for an empty list or an out-of-range index, which leads to the empty
    // Box below.
    val url = candidates.getOrNull(candidateIndex.intValue)
    // An empty Box with the same modifier keeps the caller's size, clip and background as a
    // placeholder.
    if (url.isNullOrEmpty()) {
        Box(modifier = modifier)
    } else {
        // Each Error state moves to the next candidate until the last one. With three candidates
        // where the first two fail, the index goes 0, then 1, then 2, and an error on the third
        // leaves it at 2.
        AsyncImage(
            model = url,
            contentDescription = null,
            modifier = modifier,
            onState = { state ->
                if (state is AsyncImagePainter.State.Error && candidateIndex.intValue < candidates.lastIndex) {
                    candidateIndex.intValue += 1
                }
            },
            alignment = Alignment.Center,
            contentScale = contentScale,
        )
    }
}

/** A rounded thumbnail block used across rows. */
@Composable
internal fun Thumbnail(
    url: String?,
    modifier: Modifier,
    cornerDp: Int,
    videoId: String? = null,
    hqPreferred: Boolean = false,
) {
    // The clip comes before the background, so the placeholder colour fills the rounded shape
    // while the image loads or when no URL exists.
    ResolvedThumbnail(
        thumb = url,
        modifier = modifier
            .clip(RoundedCornerShape(cornerDp.dp))
            .background(MaterialTheme.colorScheme.surfaceContainerHighest),
        videoId = videoId,
        hqPreferred = hqPreferred,
    )
}

/** Thin progress mark showing how far a video has been watched — shown along the
 * bottom of thumbnails that have a saved resume position. Renders nothing without a
 * saved position of known duration for [videoId]. */
@Composable
internal fun ResumeBar(videoId: String, modifier: Modifier = Modifier) {
    // ResumeStore gives a (position, duration) pair. A missing entry or a duration of 0 or less
    // returns early and draws nothing. For example, position 30000 with duration 120000 gives
    // 0.25. coerceIn keeps a position past the end at 1, and a negative one at 0.
    val fraction =
        ResumeStore.positions[videoId]?.let { (pos, dur) ->
            if (dur > 0) (pos.toFloat() / dur).coerceIn(0f, 1f) else null
        }
            ?: return
    val primary = MaterialTheme.colorScheme.primary
    // A full-width 3dp translucent white track; the inner Box fills the watched fraction of its
    // width in the primary colour.
    Box(
        modifier
            .fillMaxWidth()
            .height(3.dp)
            .background(Color.White.copy(alpha = 0.45f)),
    ) {
        Box(Modifier.fillMaxWidth(fraction).fillMaxHeight().background(primary))
    }
}

/** Large "4.8K"-style numbers — 1 decimal under 100, whole count from 100 up. Uppercase K/M/B. */
internal fun formatCount(n: Long): String =
    when {
        // Worked values: 999 gives "999"; 4_800 gives 4.8, shown as "4.8K"; 150_000 gives 150.0,
        // shown as "150K"; 999_999 gives 999.999, which truncates to "999K". Negative inputs fall
        // into this first branch unchanged.
        n < 1_000 -> n.toString()
        n < 1_000_000 -> "${trimmed(n / 1_000.0)}K"
        n < 1_000_000_000 -> "${trimmed(n / 1_000_000.0)}M"
        else -> "${trimmed(n / 1_000_000_000.0)}B"
    }

/**
 * Values of 100 or more, and whole values, are truncated, not rounded (123.9 becomes "123").
 * Others are rounded to one decimal under Locale.US so the separator is always a dot, and a ".0"
 * result is dropped: 9.96 becomes "10.0", shown as "10".
 */
internal fun trimmed(v: Double): String = if (v >= 100 || v == kotlin.math.floor(v)) "${v.toLong()}" else String.format(Locale.US, "%.1f", v).removeSuffix(".0")

/** Strict English relative-age matcher: the whole text must be count, unit and "ago",
 * optionally led by "streamed", "streamed live" or "premiered". */
private val ENGLISH_AGE = Regex("""^(?:(streamed(?: live)?|premiered)\s+)?(\d+)\s+(second|minute|hour|day|week|month|year)s?\s+ago$""", RegexOption.IGNORE_CASE)

/** Localises YouTube's English relative age ("3 days ago", "Streamed 2 hours ago")
 * when the app language isn't English; any other text is returned trimmed. */
internal fun displayAge(published: String?): String? {
    // Null stays null; everything else is compared and returned in trimmed form.
    val clean = published?.trim() ?: return null
    // Rewriting happens only for non-English app languages; for English, the trimmed text is
    // returned at the end unchanged.
    if (AppLanguage.locale.language != "en") {
        // "just now" has no count, so it cannot match ENGLISH_AGE and gets its own string.
        if (clean.equals("just now", ignoreCase = true)) return str(R.string.age_just_now)
        // Text that is not exactly this English shape is shown as given.
        val age = ENGLISH_AGE.matchEntire(clean) ?: return clean
        // The else branch can only be "year", because the regex allows only these seven unit words
        // in group 3.
        val unit = when (age.groupValues[3].lowercase()) {
            "second" -> RelativeDateTimeFormatter.RelativeUnit.SECONDS
            "minute" -> RelativeDateTimeFormatter.RelativeUnit.MINUTES
            "hour" -> RelativeDateTimeFormatter.RelativeUnit.HOURS
            "day" -> RelativeDateTimeFormatter.RelativeUnit.DAYS
            "week" -> RelativeDateTimeFormatter.RelativeUnit.WEEKS
            "month" -> RelativeDateTimeFormatter.RelativeUnit.MONTHS
            else -> RelativeDateTimeFormatter.RelativeUnit.YEARS
        }
        // The numbers=latn keyword makes the formatter print ASCII digits even for locales whose
        // default numbering system differs.
        val localeId = ULocale.forLocale(AppLanguage.locale).setKeywordValue("numbers", "latn")
        // Direction LAST gives a past phrase in the app locale. For example, "Streamed 2 hours
        // ago" yields count 2 and unit HOURS, and the localised phrase is then wrapped by
        // age_streamed.
        val relative = RelativeDateTimeFormatter.getInstance(localeId).format(
            age.groupValues[2].toDouble(),
            RelativeDateTimeFormatter.Direction.LAST,
            unit,
        )
        // "streamed live" also starts with "streamed", so both forms share age_streamed; any other
        // non-empty prefix can only be "premiered".
        return if (age.groupValues[1].startsWith("streamed", ignoreCase = true))
            str(R.string.age_streamed, relative)
        else
            if (age.groupValues[1].isNotEmpty()) str(R.string.age_premiered, relative) else relative
    }
    return clean
}

/** "4:56:36" from milliseconds; under an hour "9:26". */
internal fun formatDuration(ms: Long): String {
    // Integer division drops leftover milliseconds, and negative input is treated as 0. Example:
    // 17_796_000 ms is 17796 s, giving h=4, m=56, s=36 and "4:56:36"; 566_000 ms gives "9:26".
    // Under an hour, minutes are not zero-padded.
    var total = ms / 1000
    if (total < 0) total = 0
    val h = total / 3600
    val m = (total % 3600) / 60
    val s = total % 60
    return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, s) else String.format(Locale.US, "%d:%02d", m, s)
}

/**
 * Each part has HTML tags removed, five common entities decoded and its outer whitespace trimmed,
 * then the parts are joined with a spaced middle dot.
 */
internal fun joinDots(parts: List<String>): String =
    parts.joinToString(" · ") {
        // Tags are removed before entities are decoded, so an encoded "&lt;b&gt;" survives as the
        // literal text "<b>".
        it.replace(Regex("""<[^>]+>"""), "").replace("&amp;", "&").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").trim()
    }

/** The "channel · views · age" line under a video title, skipping missing parts. */
internal fun metaLine(
    views: Long,
    channel: String,
    published: String?,
): String =
    joinDots(
        listOfNotNull(
            channel.takeIf { it.isNotBlank() },
            views.takeIf { it >= 0 }?.let { "${formatCount(it)} views" },
            displayAge(published)?.takeIf { it.isNotBlank() },
        )
    )

/** Hands the anchor's bounds and corner radius to the player's opening transition,
 * then runs [open]. */
internal fun VideoAnchor.play(open: () -> Unit) {
    // Copies only when the anchor has been laid out (rect is non-null); otherwise the previous
    // global values stay. open() runs afterwards so the transition it starts sees the new bounds.
    rect?.let { com.valrenix.rect = it; com.valrenix.radiusPx = radiusPx }
    open()
}

/** The last pressed card's bounds and corner radius, taken once by the player's opening transition. */
internal var rect: androidx.compose.ui.geometry.Rect? = null
/**
 * Written only together with rect in play, and it keeps its last value between opens.
 */
internal var radiusPx = 0f

/**
 * The anchor lives as long as the calling composable. SideEffect writes the radius after each
 * successful composition, so a change in corner or density reaches the same anchor.
 */
@Composable
internal fun rememberVideoAnchor(corner: Dp): VideoAnchor {
    val anchor = remember { VideoAnchor() }
    val cornerPx = with(LocalDensity.current) { corner.toPx() }
    SideEffect { anchor.radiusPx = cornerPx }
    return anchor
}

/**
 * Refreshed on every global layout pass, so rect follows scrolling. The bounds are in root
 * coordinates and cover whatever the modifier is attached to at its position in the chain.
 */
internal fun Modifier.videoAnchor(anchor: VideoAnchor): Modifier = onGloballyPositioned { anchor.rect = it.boundsInRoot() }

/** Starts prefetching [videoId] as soon as a press lands. */
internal fun Modifier.prefetchOnPress(videoId: String): Modifier = pointerInput(videoId, PrefetchOnPressHandler(videoId))

/** The seek icon for the current [SeekStep]. */
internal fun seekIcon(forward: Boolean): ImageVector =
    when (SeekStep.seconds) {
        // 5, 30 and the default (10 and any other value) use the stock Material icons; 15, 20 and
        // 25 use the glyphs built below.
        5 -> if (forward) Icons.Rounded.Forward5 else Icons.Rounded.Replay5
        15 -> if (forward) forward15 else replay15
        20 -> if (forward) forward20 else replay20
        25 -> if (forward) forward25 else replay25
        30 -> if (forward) Icons.Rounded.Forward30 else Icons.Rounded.Replay30
        else -> if (forward) Icons.Rounded.Forward10 else Icons.Rounded.Replay10
    }

/** Label for a seek by the current [SeekStep]; a negative [direction] seeks back. */
@Composable
internal fun seekLabel(direction: Int): String {
    // The step is used both as the plural quantity and as the string argument, so the plural form
    // and the shown number always agree.
    val s = SeekStep.seconds
    val res = if (direction < 0) R.plurals.ui_seek_back else R.plurals.ui_seek_forward
    return LocalContext.current.resources.getQuantityString(res, s, s.toString())
}

/** Builds a seek glyph from the kept sub-paths of [base], optionally adding a stroked
 * numeral at [brokenTickCenterX] and sub-path 1 of another glyph shifted sideways. */
private fun seekGlyph(
    name: String,
    base: ImageVector,
    keep: List<Int>,
    brokenTickCenterX: Float? = null,
    starterLabel: Pair<ImageVector, Float>? = null,
): ImageVector {
    // Each index in keep must exist in base's sub-path list or the lookup throws. The kept
    // sub-paths are merged into one black-filled path.
    val sub = base.subpaths()
    // The new glyph copies base's size and viewport, so every added coordinate is in base's
    // coordinate space.
    val b = ImageVector.Builder(name, base.defaultWidth, base.defaultHeight, base.viewportWidth, base.viewportHeight)
    val kept = ArrayList<PathNode>()
    keep.forEach { kept += sub[it] }
    b.addPath(kept, fill = SolidColor(Color.Black))
    // Adds a stroked path with fixed vertical coordinates, shifted horizontally by
    // brokenTickCenterX, drawn with a 0.84 line width in viewport units.
    if (brokenTickCenterX != null) {
        val c = brokenTickCenterX
        b.addPath(listOf(
            PathNode.MoveTo(c + 0.46f, 13.18f),
            PathNode.CurveTo(c + 0.46f, 12.45f, c + 0.95f, 12.1f, c + 1.46f, 12.1f),
            PathNode.CurveTo(c + 2.03f, 12.1f, c + 2.46f, 12.5f, c + 2.46f, 13.06f),
            PathNode.CurveTo(c + 2.46f, 13.47f, c + 2.27f, 13.77f, c + 1.97f, 14.1f),
            PathNode.LineTo(0.42f + c + 0.03f, 15.639999f),
            PathNode.LineTo(c + 2.89f, 15.639999f),
        ), stroke = SolidColor(Color.Black), strokeLineWidth = 0.84f, strokeLineCap = StrokeCap.Butt,
            strokeLineJoin = StrokeJoin.Miter, strokeLineMiter = 4f)
    }
    // Sub-path 1 of the label glyph is drawn inside a group translated by shiftX; clearGroup ends
    // the group so later paths are not shifted.
    if (starterLabel != null) {
        val (label, shiftX) = starterLabel
        b.addGroup(translationX = shiftX)
        b.addPath(label.subpaths()[1], fill = SolidColor(Color.Black))
        b.clearGroup()
    }
    return b.build()
}

/**
 * Each glyph is built on first use by seekIcon and then cached. Replay versions keep sub-paths 1,
 * 2 and 3 of the ten glyph; forward versions keep 0, 2 and 3.
 */
private val replay15: ImageVector by lazy {
    seekGlyph("Replay15", Icons.Rounded.Replay10, listOf(1, 2, 3), starterLabel = Icons.Rounded.Replay5 to 3.7f)
}
private val forward15: ImageVector by lazy {
    seekGlyph("Forward15", Icons.Rounded.Forward10, listOf(0, 2, 3), starterLabel = Icons.Rounded.Forward5 to 3.7f)
}
/**
 * 20 and 25 add the stroked path, centred at 11.96 for replay and 12.46 for forward. 15 and 25 add
 * the five glyph's sub-path shifted by 3.7 or 3.9.
 */
private val replay20: ImageVector by lazy {
    seekGlyph("Replay20", Icons.Rounded.Replay10, listOf(1, 2, 3), 11.96f)
}
private val forward20: ImageVector by lazy {
    seekGlyph("Forward20", Icons.Rounded.Forward10, listOf(0, 2, 3), 12.46f)
}
private val replay25: ImageVector by lazy {
    seekGlyph("Replay25", Icons.Rounded.Replay10, listOf(1, 2, 3), 11.96f, Icons.Rounded.Replay5 to 3.9f)
}
private val forward25: ImageVector by lazy {
    seekGlyph("Forward25", Icons.Rounded.Forward10, listOf(0, 2, 3), 12.46f, Icons.Rounded.Forward5 to 3.9f)
}


/** Sends [url] to the system share sheet. */
internal fun shareLink(
    url: String,
    context: android.content.Context,
    title: String,
) {
    // A plain-text send with the URL as the text and the title as the subject. createChooser with
    // a null title shows the system chooser on every share.
    val send =
        android.content.Intent(android.content.Intent.ACTION_SEND).setType("text/plain")
            .putExtra(android.content.Intent.EXTRA_TEXT, url)
            .putExtra(android.content.Intent.EXTRA_SUBJECT, title)
    context.startActivity(android.content.Intent.createChooser(send, null))
}

/** Splits the glyph's path nodes into sub-paths, each ending at a close. */
internal fun ImageVector.subpaths(): ArrayList<List<PathNode>> {
    // Walks the pathData of the root's direct VectorPath children in order. Each Close ends a
    // sub-path, and nodes left after the last Close form a final one. For example, nodes M L Z M L
    // Z M L give three sub-paths.
    val shards = ArrayList<List<PathNode>>()
    var current = ArrayList<PathNode>()
    root.filterIsInstance<VectorPath>()
        .flatMap { it.pathData }
        .forEach { node ->
            current += node
            if (node == PathNode.Close) {
                shards += current
                current = ArrayList()
            }
        }
    if (current.isNotEmpty()) shards += current
    return shards
}

/** Swallows touches over the bottom system-gesture area. */
@Composable
internal fun BottomGestureGuard(modifier: Modifier) {
    // Its height is the bottom mandatory system-gesture inset, so it takes no space when that
    // inset is zero. The loop consumes every change of every event for as long as it is composed,
    // so content below never gets these touches.
    Box(
        modifier
            .fillMaxWidth()
            .windowInsetsBottomHeight(WindowInsets.mandatorySystemGestures)
            .pointerInput(Unit) {
                awaitPointerEventScope {
                    while (true) {
                        awaitPointerEvent().changes.forEach { it.consume() }
                    }
                }
            }
    )
}

/** The brand mark image. */
@Composable
internal fun BrandMark(
    modifier: Modifier = Modifier,
    sizeDp: Dp,
) {
    // Fit keeps the image's aspect ratio inside the square of sizeDp.
    Image(
        painterResource(R.drawable.brand_mark),
        "Prime",
        modifier.size(sizeDp),
        contentScale = ContentScale.Fit,
    )
}

/** A channel avatar: the channel image over a tinted circle carrying the name's initial,
 * or a cookie-shaped disc with just the initial when there is no URL.
 * [padded] makes the frame 4dp larger than the avatar. */
@Composable
internal fun ChannelAvatar(
    url: String?,
    name: String,
    size: Int = 40,
    padded: Boolean = false,
) {
    // The outer frame is 4dp larger when padded, and the avatar is centred inside it.
    val outer = if (padded) size + 4 else size
    val ink = MaterialTheme.colorScheme
    val density = LocalDensity.current
    // Pixel size requested from the image server: twice the displayed size, clamped to 88..240.
    // For example, 40dp at density 2.75 gives 220, while 40dp at density 1 gives 80, raised to 88.
    val sizePx = remember(size, density) { (density.density * size * 2f).roundToInt().coerceIn(88, 240) }
    // Rewrites the URL's "=s<number>" size parameter. URLs without one are used unchanged, and
    // every "=s<digits>" occurrence is replaced, not only the first.
    val avatarUrl = remember(url, sizePx) {
        url?.let { normalizeChannelAvatarUrl(it) }?.let { raw ->
            val cleaned = normalizeChannelAvatarUrl(raw)
            val match = Regex("=s(\\d+)").find(cleaned)
            val current = match?.groupValues?.get(1)?.toIntOrNull()
            if (current == null) {
                cleaned
            } else {
                val isLegacyYtc = cleaned.contains("/ytc/")
                val googleCdn = cleaned.contains("googleusercontent.com")
                // A /ytc/ URL that is not on googleusercontent.com and asks for more than 96 is
                // lowered to =s96.
                if (isLegacyYtc && current > 96 && !googleCdn) {
                    cleaned.replace(Regex("=s\\d+"), "=s96")
                } else if (current < sizePx) {
                    // Only a size smaller than needed is raised, up to a cap: 800 on
                    // googleusercontent.com, 96 for /ytc/, otherwise sizePx itself.
                    val giveUpCap = when {
                        googleCdn -> 800
                        isLegacyYtc -> 96
                        else -> sizePx
                    }
                    // The target is never below the current size. For example, googleusercontent
                    // =s48 with sizePx 220 becomes =s220, and a /ytc/ =s88 with sizePx 220 becomes
                    // =s96.
                    val target = minOf(sizePx, giveUpCap).let { if (it >= current) it else current }
                    cleaned.replace(Regex("=s\\d+"), "=s$target")
                } else {
                    cleaned
                }
            }
        }
    }
    // The shape depends on url, while the image depends on avatarUrl. The initial is always drawn
    // first, so it stays visible under a circle until an image loads over it, or if the image
    // never does.
    Box(Modifier.size(outer.dp), contentAlignment = Alignment.Center) {
        Box(
            Modifier
                .size(size.dp)
                .clip(if (url != null) CircleShape else CookieShape)
                .background(ink.tertiaryContainer),
            contentAlignment = Alignment.Center,
        ) {
            // Trims the name, drops a leading '@' and uppercases the first character; an empty
            // name gives empty text. The font size is 40% of the avatar: 40 gives 16sp.
            val initial = name.trim().trimStart('@').take(1).uppercase()
            Text(initial, color = ink.onTertiaryContainer, fontWeight = FontWeight.Black, fontSize = (size * 0.4f).sp)
            if (avatarUrl != null) {
                AsyncImage(avatarUrl, null, Modifier.size(size.dp), contentScale = ContentScale.Crop)
            }
        }
    }
}

@Composable
internal fun DurationPill(
    durationSec: Long,
    modifier: Modifier = Modifier,
    compact: Boolean = false,
    isLive: Boolean = false,
) {
    // Draws nothing for a non-live item with no positive duration; a live item always shows its
    // label.
    if (!isLive && durationSec <= 0) return
    val fontSize = if (compact) 10.5.sp else 11.5.sp
    Box(
        modifier
            .clip(RoundedCornerShape(4.dp))
            .background(if (isLive) Color(0xFFCC0000) else Color.Black.copy(alpha = 0.72f))
            .padding(horizontal = if (compact) 5.dp else 6.dp, vertical = if (compact) 1.dp else 2.dp),
        contentAlignment = Alignment.TopStart,
    ) {
        // durationSec is multiplied by 1000 because formatDuration expects milliseconds.
        Text(
            if (isLive) stringResource(R.string.player_live) else formatDuration(1000 * durationSec), color = Color.White,
            fontSize = fontSize,
            fontWeight = FontWeight.Bold,
            lineHeight = fontSize,
        )
    }
}

/**
 * Fills all available space and centres the padded message in it.
 */
@Composable
internal fun EmptyLine(text: String, modifier: Modifier = Modifier) =
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(
            text,
            modifier = Modifier.padding(horizontal = 32.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 16.sp, fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center)
    }

/** A sunny-shaped icon disc over a headline + explainer + optional action. */
@Composable
internal fun EmptyState(
    icon: ImageVector,
    title: String,
    body: String,
    modifier: Modifier = Modifier,
    action: (@Composable () -> Unit)? = null,
) {
    // Centres its content horizontally, top-aligned, inside a gutter 6dp wider than PageGutter.
    val ink = MaterialTheme.colorScheme
    Column(
        modifier.fillMaxWidth().padding(horizontal = PageGutter + 6.dp, vertical = 48.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            Modifier.size(72.dp).clip(SunnyShape).background(ink.primaryContainer),
            contentAlignment = Alignment.Center) { Icon(icon, null, Modifier.size(32.dp), tint = ink.onPrimaryContainer) }
        Spacer(Modifier.height(18.dp))
        Text(
            title,
            fontSize = 20.sp,
            fontWeight = FontWeight.ExtraBold,
            fontFamily = RoundedHeavy,
            textAlign = TextAlign.Center)
        Spacer(Modifier.height(8.dp))
        Text(
            body, color = ink.onSurfaceVariant, fontSize = 14.sp, fontWeight = FontWeight.Medium, lineHeight = 20.sp,
            textAlign = TextAlign.Center)
        if (action != null) {
            Spacer(Modifier.height(20.dp))
            action()
        }
    }
}

/** A filled pill button with the shared pressable scale. */
@Composable
internal fun PillButton(
    text: String,
    onClick: () -> Unit,
) {
    // pressable comes first in the chain, so its press area and scale cover the whole pill,
    // including clip, background and padding.
    val ink = MaterialTheme.colorScheme
    Row(
        Modifier
            .pressable(onClick = onClick)
            .height(44.dp)
            .clip(CircleShape)
            .background(ink.primary)
            .padding(horizontal = 20.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
        ) { Text(text, color = ink.onPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold) }
}

/** A full-width feed card: thumbnail with duration and resume marks, then avatar, title and meta line. */
@Composable
internal fun VideoCard(
    video: VideoItem,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The anchor's corner radius matches the thumbnail clip, so the player transition starts from
    // the same rounded shape. Long press opens the menu from LocalVideoMenu. A click records the
    // anchor through play, then runs onClick.
    val ink = MaterialTheme.colorScheme
    val menu = LocalVideoMenu.current
    val corner = 9.dp
    val anchor = rememberVideoAnchor(corner)
    Column(
        modifier
            .fillMaxWidth()
            .padding(bottom = 16.dp)
            .prefetchOnPress(video.id)
            .pressable(
                pressedScale = 0.97f,
                pressPadding = PaddingValues(horizontal = FeedVideoThumbInset),
                onLongClick = { menu(video) },
                onClick = { anchor.play(onClick) },
            ),
    ) {
        // videoAnchor comes after the gutter padding, so the recorded bounds are the inset
        // thumbnail area, not the full-width card.
        Box(
            Modifier
                .padding(horizontal = FeedVideoThumbInset)
                .videoAnchor(anchor)
                .clip(RoundedCornerShape(corner)),
        ) {
            // Passing video.id lets ResolvedThumbnail generate candidates from the id, with the
            // stored thumbnail URL as a possible fallback.
            Thumbnail(video.thumbnail, Modifier.fillMaxWidth().aspectRatio(16f / 9f), 9, video.id)
            DurationPill(video.durationSec, Modifier.align(Alignment.BottomEnd).padding(5.dp), isLive = video.live)
            // It is composed after the pill, so it draws over the pill where the two overlap at
            // the bottom.
            ResumeBar(video.id, Modifier.align(Alignment.BottomStart))
        }
        Row(Modifier.padding(horizontal = PageGutter, vertical = 12.dp)) {
            // The avatar press is enabled only when channelUrl is non-null, and then passes that
            // URL to the opener from LocalChannelOpener.
            val openChannel = LocalChannelOpener.current
            Box(
                Modifier.pressable(
                    enabled = video.channelUrl != null,
                    onClick = { video.channelUrl?.let(openChannel) },
                ),
            ) {
                ChannelAvatar(feedAvatar(video), video.channel)
            }
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                FadingTitle(video.title, TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium, lineHeight = 20.sp))
                Spacer(Modifier.height(1.dp))
                // Channel, views and age from video.uploaded, with any missing part left out.
                Text(
                    metaLine(video.views, video.channel, video.uploaded),
                    color = ink.onSurfaceVariant,
                    fontSize = 12.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
    }
}

/** A compact list row: small thumbnail, title and channel/views line, with an optional trailing slot. */
@Composable
internal fun VideoRow(
    video: VideoItem,
    onClick: () -> Unit,
    trailing: (@Composable () -> Unit)? = null,
) {
    // The anchor radius of 16dp matches the 16dp thumbnail corner. No videoId is passed, so
    // candidates come only from the URL or an id found inside it.
    val ink = MaterialTheme.colorScheme
    val menu = LocalVideoMenu.current
    val anchor = rememberVideoAnchor(16.dp)
    Row(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp)
            .prefetchOnPress(video.id)
            .pressable(
                pressedScale = 0.97f,
                pressPadding = null,
                onLongClick = { menu(video) },
                onClick = { anchor.play(onClick) },
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The anchor covers only the 140dp thumbnail box, which becomes the start bounds for the
        // player transition.
        Box(Modifier.width(140.dp).videoAnchor(anchor)) {
            Thumbnail(video.thumbnail, Modifier.fillMaxWidth().aspectRatio(16f / 9f), 16)
            DurationPill(
                video.durationSec,
                Modifier.align(Alignment.BottomEnd).padding(6.dp),
                compact = true,
                isLive = video.live,
            )
        }
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            FadingTitle(video.title, TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Bold, lineHeight = 18.sp))
            Spacer(Modifier.height(4.dp))
            // Same cleanup and count format as metaLine, but without the age.
            Text(
                joinDots(
                    listOfNotNull(
                        video.channel.takeIf { it.isNotBlank() },
                        video.views.takeIf { it >= 0 }?.let { "${formatCount(it)} views" },
                    )
                ),
                color = ink.onSurfaceVariant,
                fontSize = 12.sp,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        // The trailing slot follows the weighted column, so it keeps its own width at the end of
        // the row.
        trailing?.invoke()
    }
}
