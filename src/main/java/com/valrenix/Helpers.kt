/*
 * Helpers for a draggable panel, live chat paging, shape drawing, blurring, the caption menu, JSON
 * scanning, cue lookup and reflection. settle chooses the panel's end state from its offset and
 * fling velocity. edgeSmoothing caps the smoothing that corner receives, and corner then draws one
 * rounded vertex using the Offset-based cubicTo extension. captionOptions reads shared state from
 * CaptionTranslator, CaptionSettings and AppLanguage to build its menu rows. The JSON helpers read
 * continuation tokens and collect strings, Task.await bridges Play services callbacks into
 * coroutines, and field looks up members through reflection.
 */
package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.AndroidPath
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import com.google.mlkit.nl.translate.TranslateLanguage
import com.harshguruji.yt.R
import java.lang.reflect.Field
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.math.atan2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONArray
import org.json.JSONObject

/** Where the panel goes when a drag ends: closed, fully open, or back to its resting height. */
internal fun settle(
    offset: Animatable<Float, AnimationVector1D>,
    collapsed: Float,
    scope: CoroutineScope,
    expanded: Float,
    animate: Boolean,
    scrim: Animatable<Float, AnimationVector1D>,
    onClose: () -> Unit,
    velocity: Float,
) {
    // The offset is read once, so every threshold below tests the same value. For example, with
    // collapsed 400 the panel closes at 250 (below 280), at 390 when flung at 1300, or at 401 when
    // flung at 1900.
    val value = offset.value
    // Dragged well below the resting height, or flung down from around it: close.
    if (value < 0.7f * collapsed ||
        (velocity > 1200f && value < collapsed - 1f) ||
        (velocity > 1800f && value <= 1f + collapsed)
    ) {
        // Closing fades the scrim first and only then calls onClose. The return keeps the offset
        // from also being animated.
        scope.launch {
            if (animate) scrim.animateTo(0f)
            onClose()
        }
        return
    }
    when {
        // A fast upward (negative) fling opens the panel fully, and a fast downward one that was
        // not enough to close it snaps back to the resting height.
        velocity < -1200f -> scope.launch { offset.animateTo(expanded) }
        velocity > 1200f -> scope.launch { offset.animateTo(collapsed) }
        else -> {
            // A slow release goes to whichever end is nearer the midpoint. With collapsed 400 and
            // expanded 1000, a value of 750 passes 700 and opens.
            val target = if (value > (collapsed + expanded) / 2f) expanded else collapsed
            scope.launch { offset.animateTo(target) }
        }
    }
}

/**
 * Each outcome is delivered on the main-thread executor: success resumes with the result, failure
 * rethrows its exception, and cancellation cancels the waiting coroutine.
 */
internal suspend fun <T> Task<T>.await(): T = suspendCancellableCoroutine { cont ->
    val main = TaskExecutors.MAIN_THREAD
    addOnSuccessListener(main) { cont.resume(it) }
    addOnFailureListener(main) { cont.resumeWithException(it) }
    addOnCanceledListener(main) { cont.cancel() }
}

/** The next live chat continuation token (null when blank) and how long to wait before using it. */
internal fun chatContinuation(json: JSONObject): Pair<String?, Int>? {
    // Only the first continuation is read, and the timed form wins over the invalidation form. A
    // missing level anywhere in the chain returns null.
    val data = json.optJSONObject("continuationContents")
        ?.optJSONObject("liveChatContinuation")
        ?.optJSONArray("continuations")
        ?.optJSONObject(0)
        ?.let { it.optJSONObject("timedContinuationData") ?: it.optJSONObject("invalidationContinuationData") }
        ?: return null
    // optString yields an empty string for a missing key, so an absent token also becomes null.
    val token = data.optString("continuation").takeUnless { it.isBlank() }
    // When timeoutMs is absent, the wait defaults to 5000 ms.
    return token to data.optInt("timeoutMs", 5000)
}

/** One rounded corner at [vertex], entered along [inDir] and left along [outDir]; the smoothing
 * values blend the arc into the straight edges with cubic segments. */
internal fun corner(
    path: AndroidPath,
    vertex: Offset,
    radius: Float,
    inDir: Offset,
    outDir: Offset,
    smoothIn: Float,
    smoothOut: Float,
) {
    // A zero or negative radius leaves a sharp corner drawn straight to the vertex.
    if (radius <= 0f) {
        path.lineTo(vertex.x, vertex.y)
        return
    }
    // The arc centre lies radius back along inDir and radius across along outDir. For example,
    // vertex (100,0) with inDir (1,0), outDir (0,1) and radius 20 gives (80,20).
    val center = vertex - inDir * radius + outDir * radius
    val entry = CornerHalf(radius, smoothIn)
    val edge = entry.edge
    // The straight edge stops edge units before the vertex, measured back along the incoming
    // direction.
    val start = vertex - inDir * edge + outDir * 0f
    path.lineTo(start.x, start.y)
    val arcStart = vertex - inDir * entry.arcAlong + outDir * entry.arcDepth
    // Without smoothing, arcTo with forceMoveTo false joins start to the arc with a straight line.
    if (smoothIn > 0f) {
        val c = edge - entry.a
        path.cubicTo(
            vertex - inDir * c + outDir * 0f,
            vertex - inDir * (c - entry.b) + outDir * 0f,
            arcStart,
        )
    }
    val exit = CornerHalf(radius, smoothOut)
    val arcEnd = vertex + outDir * exit.arcAlong - inDir * exit.arcDepth
    val fromCenter = arcStart - center
    // The start angle is measured from the centre in screen coordinates and converted to degrees,
    // as arcTo expects.
    val startAngle = Math.toDegrees(atan2(fromCenter.y, fromCenter.x).toDouble()).toFloat()
    // Each side's smoothing takes up to 45 degrees from the arc. Both at 0.5 leave 90 − 22.5 −
    // 22.5 = 45 degrees.
    val sweep = 90f - smoothIn * 45f - 45f * smoothOut
    path.arcTo(Rect(center, radius), startAngle, sweep, false)
    // When the exit is smoothed, the cubic ends edge units along outDir and the function returns,
    // so arcEnd is not used.
    if (smoothOut > 0f) {
        val c = exit.edge - exit.a
        path.cubicTo(
            vertex + outDir * (c - exit.b) - inDir * 0f,
            vertex + outDir * c - inDir * 0f,
            vertex + outDir * exit.edge - inDir * 0f,
        )
        return
    }
    path.lineTo(arcEnd.x, arcEnd.y)
}

/** Caps [smoothing] to the share of the straight edge left over after both corner radii. */
internal fun edgeSmoothing(smoothing: Float, radius: Float, otherRadius: Float, length: Float): Float {
    if (radius <= 0f) return 0f
    // The two divisions by radius cancel, leaving the leftover length divided by the sum of both
    // radii. Length 200 with radii 40 and 60 leaves 100/100 = 1.
    val room = (length - radius - otherRadius).coerceAtLeast(0f) * radius / (otherRadius + radius) / radius
    return smoothing.coerceAtMost(room)
}

/**
 * This is a 7-tap box average along one axis, reading a and writing b. The arrays must differ, or
 * later pixels would average values that were already blurred.
 */
fun boxPass(a: IntArray, b: IntArray, w: Int, h: Int, horizontal: Boolean) {
    val outer = if (horizontal) h else w
    val inner = if (horizontal) w else h
    for (o in 0 until outer) for (i in 0 until inner) {
        var r = 0; var g = 0; var bl = 0
        for (k in -3..3) {
            // Neighbours past the ends are clamped, so edge pixels repeat instead of darkening the
            // border.
            val x = (i + k).coerceIn(0, inner - 1)
            val p = a[if (horizontal) o * w + x else x * w + o]
            r += p shr 16 and 0xff; g += p shr 8 and 0xff; bl += p and 0xff
        }
        // Source alpha is dropped and the output is fully opaque. Channel sums are truncated by
        // the integer division by 7.
        b[if (horizontal) o * w + i else i * w + o] =
            (0xff shl 24) or (r / 7 shl 16) or (g / 7 shl 8) or (bl / 7)
    }
}

/** The caption menu's rows: one per track, then, when a translation source is set, a section of
 * translation targets, followed by [CaptionOption.More] while [widened] is off and the full
 * catalogue still has languages to offer. */
internal fun captionOptions(cap: CaptionsState, widened: Boolean): List<CaptionOption> {
    val out = ArrayList<CaptionOption>()
    for (track in cap.tracks) {
        val all = cap.tracks
        // Tracks sharing a base language and kind are told apart by their full display name.
        val twins = all.count { it.base == track.base && it.auto == track.auto }
        val locale = AppLanguage.locale
        val named = if (twins > 1) {
            Locale.forLanguageTag(track.language).getDisplayName(locale)
        } else {
            Locale.forLanguageTag(track.language).getDisplayLanguage(locale)
        }
        out.add(
            CaptionOption.Pick(
                choice = CaptionChoice(track, null),
                title = named.ifBlank { track.language }.replaceFirstChar { it.titlecase(locale) },
                note = if (track.auto) str(R.string.captions_auto_generated) else null,
                ready = true,
                busy = false,
            ),
        )
    }
    val source = cap.translationSource
    // A source whose base has no translator code gives null, and no translation section is built.
    val sourceBase = source
        ?.base
        ?.let(CaptionTranslator::code)
    if (source != null && sourceBase != null) {
        // Languages that already have a real track, and the source itself, need no translation.
        val inUse = cap.tracks
            .filterNot { it.auto }
            .mapNotNull { CaptionTranslator.code(it.base) }
            .toSet() + sourceBase
        val appBase = CaptionTranslator.code(CaptionSettings.appLanguage)
        val pickedBase = CaptionTranslator.code(CaptionSettings.pickedLanguage ?: CaptionSettings.appLanguage)
        val currentTarget = cap.choice?.translateTo
        // Downloaded models come first in alphabetical order, then the app, picked and current
        // targets. distinct keeps each code's first position.
        val preferred = (
            CaptionTranslator.downloaded.sortedBy { language(it).lowercase() } +
                listOfNotNull(
                    appBase,
                    pickedBase,
                    currentTarget,
                )
            ).distinct()
        // When widened, the full alphabetical catalogue leads, so preferred codes fall back into
        // alphabetical order.
        val codes = (
            if (widened) TranslateLanguage.getAllLanguages().sortedBy { language(it).lowercase() } + preferred else preferred
            ).distinct()
            .filterNot { it in inUse }
        // More is offered while the full catalogue still holds a language not listed yet.
        val canWiden = !widened && TranslateLanguage.getAllLanguages().any { it !in inUse && it !in preferred }
        // The section header appears only when it will hold a row or the More option.
        if (codes.isNotEmpty() || canWiden) {
            out.add(CaptionOption.Section)
            for (code in codes) {
                val ready = CaptionTranslator.ready(sourceBase, code)
                // A row counts as downloading when either the source model or the target model is
                // pending.
                val downloading = sourceBase in CaptionTranslator.downloading ||
                    code in CaptionTranslator.downloading
                out.add(
                    CaptionOption.Pick(
                        choice = CaptionChoice(source, code),
                        title = language(code),
                        note = when {
                            // Downloading takes precedence over ready for the note.
                            downloading -> str(R.string.captions_note_downloading)
                            ready -> str(R.string.captions_note_from, language(source.base))
                            else -> str(R.string.captions_note_download_size)
                        },
                        ready = ready,
                        busy = downloading,
                    ),
                )
            }
            if (canWiden) out.add(CaptionOption.More)
        }
    }
    return out
}

/**
 * The search is depth-first in keys() order, and only non-blank strings stored under exactly key
 * are kept.
 */
internal fun JSONObject.collectStrings(key: String): List<String> {
    val found = ArrayList<String>()
    fun visitObj(o: JSONObject) {
        val keys = o.keys()
        while (keys.hasNext()) {
            val k = keys.next()
            when (val v = o.opt(k)) {
                is String -> if (k == key && v.isNotBlank()) found.add(v)
                is JSONObject -> visitObj(v)
                is JSONArray -> for (i in 0 until v.length()) (v.opt(i) as? JSONObject)?.let { visitObj(it) }
            }
        }
    }
    visitObj(this)
    return found
}

fun AndroidPath.cubicTo(c1: Offset, c2: Offset, end: Offset) {
    cubicTo(c1.x, c1.y, c2.x, c2.y, end.x, end.y)
}

/** Index of the last cue starting at or before [ms], or -1 when none has started yet. */
fun cueIndexAt(ms: Long, cues: List<CaptionCue>): Int {
    // The search expects cues sorted by startMs. With starts [0, 1000, 2500], ms 1200 gives 1 and
    // ms −5 gives −1.
    var hi = cues.size - 1
    var lo = 0
    var found = -1
    while (lo <= hi) {
        // The unsigned shift still halves correctly if lo + hi exceeds Int.MAX_VALUE.
        val mid = (lo + hi) ushr 1
        if (cues[mid].startMs <= ms) {
            lo = mid + 1
            found = mid
        } else {
            hi = mid - 1
        }
    }
    return found
}

/**
 * The explicit name wins, then a known channel name looked up by channelId, then author.
 */
fun Comment.displayName(): String =
    name ?: channelId?.let { ChannelNames.known[it] } ?: author

/** Fades the content out over [width] at each edge whose callback says there is more beyond it. */
fun fadingEdges(width: Dp, start: () -> Boolean, end: () -> Boolean): Modifier =
    Modifier
        .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
        .drawWithCache {
            // The brushes are built once per size by the cache. The start and end callbacks are
            // read on every draw, so edge changes need no cache rebuild.
            val fade = width.toPx()
            val startBrush = Brush.horizontalGradient(listOf(Color.Transparent, Color.Black), startX = 0f, endX = fade)
            val endBrush = Brush.horizontalGradient(
                listOf(Color.Black, Color.Transparent),
                startX = size.width - fade,
                endX = size.width,
            )
            onDrawWithContent {
                drawContent()
                if (start()) {
                    // DstIn keeps the content scaled by the brush alpha. Offscreen compositing
                    // limits that masking to this layer instead of whatever lies behind it.
                    drawRect(startBrush, size = Size(fade, size.height), blendMode = BlendMode.DstIn)
                }
                if (end()) {
                    drawRect(
                        endBrush,
                        topLeft = Offset(size.width - fade, 0f),
                        size = Size(fade, size.height),
                        blendMode = BlendMode.DstIn,
                    )
                }
            }
        }

/** The named field on [cls] or its nearest superclass declaring it, made accessible. */
fun field(cls: Class<*>, name: String): Field {
    // The search climbs the superclass chain, so a field declared in a subclass shadows one with
    // the same name higher up.
    var c: Class<*>? = cls
    while (c != null) {
        try {
            val declaredField = c.getDeclaredField(name)
            declaredField.isAccessible = true
            return declaredField
        } catch (e: NoSuchFieldException) {
            c = c.superclass
        }
    }
    // Reaching the top of the hierarchy fails with the name of the class originally asked for.
    throw IllegalStateException("no field " + name + " on " + cls.name)
}
