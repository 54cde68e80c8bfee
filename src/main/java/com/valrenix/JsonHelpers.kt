/*
 * Digs values out of nested JSON responses, builds an encoded request parameter for live chat,
 * picks a playable source for live streams, and supplies Compose helpers for notification
 * permission and caption styling. The JSON walkers recurse through objects and arrays alike:
 * findObject is built on walk, while text and thumbnails read one object each. The Compose helpers
 * keep state with remember, so results last across recompositions and are rebuilt only when their
 * keys change. String and plural lookups go through AppLanguage.resources, so text follows the app
 * language.
 */
package com.valrenix

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.view.accessibility.CaptioningManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.core.content.ContextCompat
import com.harshguruji.yt.R
import java.io.ByteArrayOutputStream
import java.net.URLEncoder
import java.util.Base64
import java.util.Locale
import kotlin.jvm.internal.Ref
import org.json.JSONArray
import org.json.JSONObject
import org.schabi.newpipe.extractor.stream.StreamInfo
import org.schabi.newpipe.extractor.stream.StreamType

/** The first object under [key], depth first. */
fun JSONObject.findObject(key: String): JSONObject? {
    // The lambda cannot stop the walk, so this holder keeps the first match and the null check
    // ignores later ones; the whole tree is still traversed.
    val found = Ref.ObjectRef<JSONObject>()
    walk { name, value ->
        if (found.element == null && name == key && value is JSONObject) found.element = value
    }
    return found.element
}

/** Every object in the tree, including the ones nested in the objects it visits. */
fun JSONObject.forEachObject(visit: (JSONObject) -> Unit) {
    // Pre-order: the object is visited before anything it contains, and objects inside arrays are
    // visited too, because the array walker calls forEachObject on each.
    visit(this)
    val keys = keys()
    while (keys.hasNext()) {
        when (val v = opt(keys.next())) {
            is JSONObject -> v.forEachObject(visit)
            is JSONArray -> v.forEachObjectInArray(visit)
        }
    }
}

fun JSONArray.forEachObjectInArray(visit: (JSONObject) -> Unit) {
    for (i in 0 until length()) {
        when (val v = opt(i)) {
            is JSONObject -> v.forEachObject(visit)
            is JSONArray -> v.forEachObjectInArray(visit)
        }
    }
}

/** Calls [visit] with every key whose value is an object, depth first. */
fun JSONObject.walk(visit: (String, Any) -> Unit) {
    val keys = keys()
    while (keys.hasNext()) {
        val key = keys.next()
        when (val value = opt(key)) {
            is JSONObject -> {
                // The key is reported before the walk descends, so in {"a":{"a":{}}} the outer "a"
                // comes first, and that is the one findObject keeps.
                visit(key, value)
                value.walk(visit)
            }

            is JSONArray -> value.walkArray(visit)
        }
    }
}

/**
 * Objects sitting directly in an array have no key, so they are never passed to visit themselves;
 * only their keyed children are, and findObject cannot match an array element.
 */
fun JSONArray.walkArray(visit: (String, Any) -> Unit) {
    for (i in 0 until length()) {
        when (val value = opt(i)) {
            is JSONObject -> value.walk(visit)
            is JSONArray -> value.walkArray(visit)
        }
    }
}

/** The plain text of a run, or of a single value. Runs are joined as they were. */
fun JSONObject.text(key: String): String? {
    val run = optJSONObject(key)
    if (run == null) {
        // A number or boolean under key comes back as its string form; a missing or blank value
        // gives null.
        optString(key).ifBlank { null }?.let { return it }
    } else {
        run.optString("simpleText").ifBlank { null }?.let { return it }
        run.optString("content").ifBlank { null }?.let { return it }
        // Runs are joined with no separator and a run without "text" adds nothing, so
        // [{"text":"Hello "},{"text":"world"},{}] gives "Hello world"; if every source is blank
        // the result is null.
        run.optJSONArray("runs")?.let { runs ->
            val parts = (0 until runs.length()).joinToString("") { runs.optJSONObject(it)?.optString("text").orEmpty() }
            if (parts.isNotBlank()) return parts
        }
    }
    return null
}

/** The sizes a thumbnail comes in, ordered as the response has them. */
fun JSONObject.thumbnails(): ArrayList<String>? {
    // The nested "thumbnail.thumbnails" array wins, the top-level one is the fallback, and null
    // means neither exists.
    val list = optJSONObject("thumbnail")?.optJSONArray("thumbnails") ?: optJSONArray("thumbnails") ?: return null
    // Entries without a non-blank url are skipped, so the list can be empty even when the array is
    // not.
    return (0 until list.length()).mapNotNullTo(ArrayList()) {
        list.optJSONObject(it)?.optString("url")?.ifBlank { null }
    }
}

// The call forms the InnerTube parsers use for the helpers above.
fun walk(obj: JSONObject, visit: (JSONObject) -> Unit) = obj.forEachObject(visit)
@JvmName("forEachObjectIn")
fun forEachObject(obj: JSONObject, visit: (JSONObject) -> Unit) = obj.forEachObject(visit)
@JvmName("walkIn")
fun walk(obj: JSONObject, visit: (String, Any) -> Unit) = obj.walk(visit)
fun findObject(key: String, obj: JSONObject): JSONObject? = obj.findObject(key)
fun text(key: String, obj: JSONObject): String? = obj.text(key)
@JvmName("thumbnailsIn")
fun thumbnails(obj: JSONObject): ArrayList<String>? = obj.thumbnails()
internal fun collectStrings(key: String, obj: JSONObject): List<String> = obj.collectStrings(key)

/** One size of a thumbnail. */
class Thumb(val url: String, val width: Int)

fun JSONObject.getTextOf(key: String): String = text(key).orEmpty()

/** The sizes of the thumbnail under [key], its nested "thumbnails" array as the response has it. */
fun JSONObject.thumbnailsOf(key: String): List<Thumb> {
    val list = optJSONObject(key)?.optJSONArray("thumbnails") ?: return emptyList()
    return (0 until list.length()).mapNotNull { i ->
        list.optJSONObject(i)?.let { t -> t.optString("url").ifBlank { null }?.let { Thumb(InnerTube.absoluteUrl(it), t.optInt("width")) } }
    }
}

fun language(tag: String): String {
    val locale = AppLanguage.locale
    val name = Locale.forLanguageTag(tag).getDisplayLanguage(locale)
    // Falls back to the tag when no display name is known; the first letter is title-cased because
    // some locales write language names in lowercase, so French "allemand" becomes "Allemand".
    return (name.ifBlank { tag }).replaceFirstChar { it.titlecase(locale) }
}

fun liveChatSendParams(channelId: String, videoId: String): String {
    // A length-delimited protobuf field: the tag, the length as a varint, then the bytes.
    fun field(bytes: ByteArray, number: Int): ByteArray {
        val stream = ByteArrayOutputStream()
        // Wire type 2 sits in the low three bits; the tag is written as a single byte, which holds
        // field numbers up to 15.
        stream.write(number shl 3 or 2)
        var length = bytes.size
        // Varint: seven bits per byte, low bits first, high bit set on every byte but the last, so
        // a length of 300 is written as 0xAC then 0x02.
        while (length >= 128) {
            stream.write(0x80 or (length and 0x7f))
            length = length ushr 7
        }
        stream.write(length)
        stream.write(bytes)
        return stream.toByteArray()
    }

    val charset = Charsets.UTF_8
    val channel = field(channelId.toByteArray(charset), 1)
    // Channel id is field 1 and video id field 2 of one message, wrapped in field 5 and then in
    // field 1; the fixed trailing bytes follow the outer field.
    val params = field(field(channel + field(videoId.toByteArray(charset), 2), 5), 1) + byteArrayOf(16, 1, 24, 4)
    // Base64, then URL-encoding that turns '+', '/' and '=' into percent escapes, then Base64
    // again over those characters.
    val encoded = URLEncoder.encode(Base64.getEncoder().encodeToString(params), "UTF-8")
    return Base64.getEncoder().encodeToString(encoded.toByteArray(charset))
}

fun liveSource(info: StreamInfo): LiveSource? {
    // Only live and audio-live streams get a source; any other type returns null.
    if (info.streamType != StreamType.LIVE_STREAM && info.streamType != StreamType.AUDIO_LIVE_STREAM) {
        return null
    }
    // DASH is preferred over HLS. A getter that throws counts as no URL, trailing '?' and '&' are
    // cut, and a blank result falls through to HLS.
    runCatching { info.dashMpdUrl }.getOrNull()?.trimEnd('?', '&')?.takeUnless { it.isBlank() }?.let {
        return LiveSource.Dash(it)
    }
    return runCatching { info.hlsUrl }.getOrNull()?.trimEnd('?', '&')?.takeUnless { it.isBlank() }?.let {
        LiveSource.Hls(it)
    }
}

fun getField(target: Any, name: String): Any? {
    val field = field(target.javaClass, name)
    try {
        return field.get(target)
    } catch (e: IllegalAccessException) {
        // The checked access failure is rethrown unchecked with its cause kept, so callers need no
        // try block.
        throw IllegalStateException(e)
    }
}

fun setField(target: Any, name: String, value: Long?) {
    val field = field(target.javaClass, name)
    try {
        field.set(target, value)
    } catch (e: IllegalAccessException) {
        throw IllegalStateException(e)
    }
}

/**
 * A bell toggle that runs the given action once notifications may be posted, asking for
 * the permission first where the platform wants it.
 */
@Composable
fun rememberBellToggle(onMessage: (String) -> Unit): (() -> Unit) -> Unit {
    val context = LocalContext.current
    // The action waiting on the permission prompt.
    val pending = remember { mutableStateOf<(() -> Unit)?>(null) }
    // Clearing pending before acting means a later result never replays an old action; on denial
    // the action is dropped.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        val action = pending.value
        pending.value = null
        if (granted) {
            action?.invoke()
        } else {
            onMessage(context.getString(R.string.bell_needs_notifications))
        }
    }
    // The returned toggle is rebuilt only when context, onMessage or launcher change.
    return remember(context, onMessage, launcher) {
        { action ->
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) ==
                PackageManager.PERMISSION_GRANTED
            ) {
                // Runs at once below Android 13, which has no runtime notification permission, or
                // when it is already granted.
                action()
            } else {
                // A second call before the prompt answers replaces the waiting action, so only the
                // latest one runs.
                pending.value = action
                launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }
}

@Composable
fun rememberCaptionLook(): CaptionLook {
    val context = LocalContext.current
    // The three fixed looks are built on each call; only System is remembered, since it reads a
    // system service.
    return when (CaptionSettings.look) {
        CaptionSettings.Look.Yuno, CaptionSettings.Look.Default -> CaptionLook(
            Color.White,
            Color(0xFF120F1A).copy(alpha = 0.74f),
            0.42f,
            0.42f,
            FontWeight.Bold,
            null,
        )

        CaptionSettings.Look.Classic -> CaptionLook(
            Color.White,
            Color(0xFF080808).copy(alpha = 0.75f),
            0f,
            0.25f,
            FontWeight.Medium,
            FontFamily.SansSerif,
        )

        CaptionSettings.Look.Outline -> CaptionLook(
            Color.White,
            Color.Transparent,
            0f,
            0.1f,
            FontWeight.ExtraBold,
            null,
            Color.Black,
        )

        // Follows the captioning preferences of the system.
        CaptionSettings.Look.System -> remember(context) {
            // The system style is read once per context, and its values are kept until context
            // changes.
            val manager = context.getSystemService(CaptioningManager::class.java)
            val style = manager?.userStyle
            // Each property falls back separately when the user style lacks it: white text, black
            // background, black edge, edge type 0.
            val foreground = if (style != null && style.hasForegroundColor()) Color(style.foregroundColor) else Color.White
            val background = if (style != null && style.hasBackgroundColor()) Color(style.backgroundColor) else Color.Black
            val edge = if (style != null && style.hasEdgeColor()) Color(style.edgeColor) else Color.Black
            val edgeType = if (style != null && style.hasEdgeType()) style.edgeType else 0
            val family = style?.typeface?.let { FontFamily(it) }
            // An outline edge gives an outline colour and no shadow; the other edge types give a
            // shadow in the edge colour and no outline.
            val outline = if (edgeType == CaptioningManager.CaptionStyle.EDGE_TYPE_OUTLINE) edge else null
            val shadow = when (edgeType) {
                CaptioningManager.CaptionStyle.EDGE_TYPE_DROP_SHADOW -> Shadow(edge, Offset(3f, 3f), 4f)
                // Raised shifts the shadow up and left, depressed down and right, each by 1.5 with
                // blur 1; drop shadow uses 3,3 with blur 4.
                CaptioningManager.CaptionStyle.EDGE_TYPE_RAISED -> Shadow(edge, Offset(-1.5f, -1.5f), 1f)
                CaptioningManager.CaptionStyle.EDGE_TYPE_DEPRESSED -> Shadow(edge, Offset(1.5f, 1.5f), 1f)
                else -> null
            }
            // Font scale comes from the manager, or 1 when the service is unavailable.
            CaptionLook(
                foreground,
                background,
                0f,
                0.25f,
                FontWeight.Medium,
                family,
                outline,
                shadow,
                manager?.fontScale ?: 1f,
            )
        }
    }
}

/**
 * True only while captions are on and the chosen option matches.
 */
fun CaptionsState.shows(option: CaptionOption.Pick): Boolean = on && choice == option.choice

fun Int.str(vararg args: Any): String = AppLanguage.resources.getString(this, *args)
@JvmName("pluralOf")
fun plural(id: Int, count: Long, vararg args: Any): String = id.plural(count, *args)

/**
 * The count only picks the plural form and is clamped into Int range first; the shown values come
 * from args.
 */
fun Int.plural(count: Long, vararg args: Any): String = AppLanguage.resources.getQuantityString(
    this,
    if (count < 0) {
        // Negative counts pick the form for zero.
        0
    } else if (count <= Int.MAX_VALUE) {
        count.toInt()
    } else {
        // Above Int range the last nine digits are kept plus 1000000000, so 3000000005 becomes
        // 1000000005, which stays below Int.MAX_VALUE.
        1000000000 + (count % 1000000000).toInt()
    },
    *args,
)
