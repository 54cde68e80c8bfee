/*
 * Keeps the live chat of one video in Compose state. start launches an IO loop that runs polling
 * sessions against InnerTube and backs off when a session gets nowhere, while send posts the draft
 * as a chat message. Each session reads the watch page for a chat token and the watching count,
 * then follows chat continuations, appending new non-spam messages to a list capped at 400.
 * Results are written on the main thread only while videoId still equals the video they were
 * fetched for, so late replies for a replaced or stopped video are dropped. stop clears every
 * piece of state, including the draft that start keeps.
 */
package com.valrenix

import android.os.SystemClock
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.net.URLDecoder
import java.util.Base64
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Every coroutine is launched in the given scope, so cancelling that scope also ends polling and
 * sending.
 */
class LiveChat(val scope: CoroutineScope) {

    /**
     * The polling loop launched by start, cancelled by start when the video changes and by stop.
     */
    private var job: Job? = null
    /**
     * Every main-thread write compares against this, which discards results from a session whose
     * video was replaced or stopped.
     */
    var videoId: String? = null
    /**
     * elapsedRealtime of the last watching-count read, or 0 after start or stop.
     */
    private var watchedAt: Long = 0L

    /**
     * Each mutableStateOf holder backs a delegated property, so composables reading that property
     * recompose when the holder's value changes.
     */
    private val messagesState = mutableStateOf<List<LiveMessage>>(emptyList())
    val messages: List<LiveMessage> by messagesState

    private val watchingState = mutableStateOf<String?>(null)
    val watching: String? by watchingState

    private val loadingState = mutableStateOf(false)
    /**
     * Unlike messages and watching, loading, sending and sendError can also be assigned from
     * outside.
     */
    var loading: Boolean by loadingState

    private val draftState = mutableStateOf("")
    val draft: String by draftState

    private val sendingState = mutableStateOf(false)
    var sending: Boolean by sendingState

    private val sendErrorState = mutableStateOf<String?>(null)
    var sendError: String? by sendErrorState

    fun send(channelId: String, id: String, text: String) {
        val body = text.trim()
        // sending is set before the launch, so a second call made before the post finishes returns
        // here.
        if (body.isEmpty() || sending) return
        sendingState.value = true
        sendErrorState.value = null
        scope.launch(Dispatchers.IO) { postMessage(channelId, id, body) }
    }

    /** Sends [text] to the chat of video [id] of channel [channelId]; call off the main thread. */
    suspend fun postMessage(channelId: String, id: String, text: String) {
        val body = text.trim()
        run {
            // runCatching also catches cancellation of the coroutine, so onFailure rethrows it
            // rather than reporting a send error.
            runCatching {
                val request = JSONObject()
                    .put("params", liveChatSendParams(channelId, id))
                    .put("clientMessageId", UUID.randomUUID().toString())
                    .put("richMessage", JSONObject()
                        .put("textSegments", JSONArray().put(JSONObject().put("text", body))))
                InnerTube.post("live_chat/send_message", request, false)
            }.onSuccess {
                withContext(Dispatchers.Main) {
                    // The draft is cleared only on success and only if the same video is still
                    // shown; after a switch, start has already reset sending.
                    if (videoId == id) { draftState.value = ""; sendingState.value = false }
                }
            }.onFailure { e ->
                if (e is CancellationException) throw e
                withContext(Dispatchers.Main) {
                    if (videoId == id) {
                        sendingState.value = false
                        sendErrorState.value = "Couldn't send that."
                    }
                }
            }
        }
    }

    /**
     * Editing the draft hides any earlier send error.
     */
    fun onDraftChanged(value: String) { draftState.value = value; sendErrorState.value = null }

    fun start(id: String) {
        // A second start for the video already being polled does nothing, but a finished or
        // cancelled job for the same id is restarted with fresh state.
        if (videoId == id && job?.isActive == true) return
        job?.cancel()
        videoId = id
        watchedAt = 0L
        messagesState.value = emptyList()
        watchingState.value = null
        sendingState.value = false
        sendErrorState.value = null
        // The draft is left as typed, unlike in stop.
        loadingState.value = true

        job = scope.launch(Dispatchers.IO) {
            // Worked example: sessions returning 0 wait 5000, 5000, 5000, 8000, 16000, then 30000
            // ms each time, as nextMs doubles from 1000 to the 30000 cap while the wait never
            // drops below 5000.
            val backoff = LiveChatBackoff()
            backoff.nextMs = 1000L
            while (isActive) {
                // A session that advanced waits a fixed time; an empty or failed one backs off.
                val wait = try {
                    // An advancing session does not reset nextMs, so the next empty session
                    // resumes the backoff where it stopped.
                    if (session(id) > 0) {
                        5_000L
                    } else {
                        val next = backoff.nextMs
                        backoff.nextMs = minOf(2 * next, 30_000L)
                        maxOf(5_000L, next)
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // A session that throws waits nextMs with no 5000 floor, so a first failure
                    // retries after 1000 ms.
                    val next = backoff.nextMs
                    backoff.nextMs = minOf(2 * next, 30_000L)
                    next
                }
                delay(wait)
            }
        }
    }

    // Polls the chat of one video until it runs out of continuations; returns how many polls advanced.
    private suspend fun session(id: String): Int {
        // A failure of this request throws out of session into the backoff in start.
        val root = InnerTube.postAny("next", JSONObject().put("videoId", id))
        noteWatching(id, root.watchingCount())
        var token: String? = null
        // Every node with a non-empty chatParams overwrites token, so the last one forEachObject
        // visits wins.
        root.forEachObject { if (it.optString("chatParams").isNotEmpty()) token = it.optString("chatParams") }
        // Without chatParams, the chat renderer's own continuation is taken.
        if (token == null) token = rendererContinuation(root)
        val original = token ?: return 0

        // Rewrites the token's mode byte (4 -> 1) after the 0x82 0x01 _ 0x08 marker; otherwise the token is used as given.
        val bytes = runCatching {
            // Undoes URL encoding and the URL-safe alphabet, strips padding, then re-pads to a
            // multiple of 4: 10 characters get two '=' and 12 get none.
            val trimmed = URLDecoder.decode(original, "UTF-8").replace('-', '+').replace('_', '/').trimEnd('=')
            Base64.getDecoder().decode(trimmed + "=".repeat((4 - trimmed.length % 4) % 4))
        }.getOrNull()
        var initial = original
        if (bytes != null) {
            // Stopping at size - 4 keeps bytes[i + 4] in range; only the first match is rewritten.
            for (i in 0 until bytes.size - 4) {
                if (bytes[i] == (-126).toByte() && bytes[i + 1] == 1.toByte() && bytes[i + 3] == 8.toByte() &&
                    bytes[i + 4] == 4.toByte()
                ) {
                    bytes[i + 4] = 1
                    // Re-encoded with the standard alphabet, with each '=' written as %3D.
                    initial = Base64.getEncoder().encodeToString(bytes).replace("=", "%3D")
                    break
                }
            }
        }

        var continuation: String? = initial
        var advanced = 0

        while (coroutineContext.isActive && !continuation.isNullOrEmpty()) {
            // Ends early once start has switched to another video or stop has cleared videoId.
            if (videoId != id) return advanced
            // Re-read the watching count when it is at least 20s old.
            if (SystemClock.elapsedRealtime() - watchedAt >= 20_000L) {
                // A failed refresh leaves watchedAt unchanged, so it is tried again on the next
                // poll.
                runCatching { InnerTube.postAny("next", JSONObject().put("videoId", id)) }
                    .getOrNull()?.let { noteWatching(id, it.watchingCount()) }
            }
            val given = continuation
            // A failed request gives a null reply, which ends the session below since no
            // continuation pair comes from it.
            var reply = runCatching {
                InnerTube.postAny("live_chat/get_live_chat", JSONObject().put("continuation", given))
            }.getOrNull()
            // If the rewritten token yields no continuation on the first poll, retry with the original one.
            if (advanced == 0 && given == initial && initial != original) {
                val next = reply?.let { chatContinuation(it) }?.first
                if (next.isNullOrEmpty()) {
                    reply = runCatching {
                        InnerTube.postAny("live_chat/get_live_chat", JSONObject().put("continuation", original))
                    }.getOrNull()
                }
            }
            // The pair's first part is the next token; its second is the wait in milliseconds
            // before the next poll.
            val pair = reply?.let { chatContinuation(it) }
            val nextToken = pair?.first
            // advanced counts polls that returned a non-empty next token, and start picks its wait
            // from that count.
            if (!nextToken.isNullOrEmpty()) advanced++

            val fresh = (reply?.let { extractLiveMessages(it) } ?: emptyList()).filter { message ->
                val author = message.author.lowercase()
                // Authors are matched case-insensitively by substring against each SPAM fragment.
                SPAM.none { author.contains(it.lowercase()) }
            }
            if (fresh.isNotEmpty()) {
                withContext(Dispatchers.Main) {
                    if (videoId == id) {
                        // Only add messages that are not already shown.
                        val seen = messages.mapTo(HashSet()) { it.id }
                        // Example: 395 shown plus 10 new gives 405, and the oldest 5 are dropped
                        // to keep 400.
                        messagesState.value = (messages + fresh.filter { seen.add(it.id) }).takeLast(400)
                        loadingState.value = false
                    }
                }
            } else if (advanced <= 1) {
                // While advanced is at most 1, an empty reply still clears the spinner, so a quiet
                // chat does not show loading forever.
                withContext(Dispatchers.Main) { if (videoId == id) loadingState.value = false }
            }

            // No continuation data ends the session at once; an empty next token ends it through
            // the loop condition after the delay.
            if (pair == null) return advanced
            delay(pair.second.toLong())
            continuation = nextToken
        }
        return advanced
    }

    /**
     * Takes each action's chat text message, or the text message inside a banner, in the order the
     * actions arrive.
     */
    private fun extractLiveMessages(reply: JSONObject): List<LiveMessage> {
        val actions = reply.optJSONObject("continuationContents")
            ?.optJSONObject("liveChatContinuation")
            ?.optJSONArray("actions") ?: return emptyList()
        return buildList {
            for (i in 0 until actions.length()) {
                val action = actions.optJSONObject(i) ?: continue
                val renderer = action.optJSONObject("addChatItemAction")
                    ?.optJSONObject("item")
                    ?.optJSONObject("liveChatTextMessageRenderer")
                    ?: action.optJSONObject("addBannerToLiveChatCommand")
                        ?.optJSONObject("bannerRenderer")
                        ?.optJSONObject("liveChatBannerRenderer")
                        ?.optJSONObject("contents")
                        ?.optJSONObject("liveChatTextMessageRenderer")
                    ?: continue
                // Actions with a blank id, or without message or author text, are skipped rather
                // than shown partly.
                val messageId = renderer.optString("id").takeUnless { it.isBlank() } ?: continue
                val message = text("message", renderer) ?: continue
                val author = text("authorName", renderer) ?: continue
                // The last entry of the thumbnails list is used; a missing photo leaves it null.
                val photo = renderer.optJSONObject("authorPhoto")?.let { thumbnails(it) }?.lastOrNull()
                add(LiveMessage(messageId, author, photo, message))
            }
        }
    }

    /**
     * After stop, videoId is null, so a later start always launches a new loop.
     */
    fun stop() {
        job?.cancel(); job = null; videoId = null
        messagesState.value = emptyList(); watchingState.value = null; loadingState.value = false
        draftState.value = ""; sendingState.value = false; sendErrorState.value = null
        watchedAt = 0L
    }

    // The "N watching now" line of a live video's watch page, or null when it has none.
    private fun JSONObject.watchingCount(): String? =
        watchingLabel(this)

    /**
     * The first view count text that says "watching", or else the first concurrentViewers count
     * shown as "N watching" (grouped in the phone's locale). A plain total view count is not taken.
     */
    private fun watchingLabel(root: JSONObject): String? {
        var label: String? = null
        // label is set at most once: the first node in visiting order with a matching view count
        // or a concurrentViewers value wins, and within one node the view count is tried first.
        root.forEachObject { node ->
            if (label == null) label = node.optJSONObject("videoViewCountRenderer")?.let { text("viewCount", it) }
                ?.takeIf { it.contains("watching", ignoreCase = true) }
            if (label == null && node.has("concurrentViewers")) label = node.opt("concurrentViewers").toString()
                .filter { Character.isDigit(it) }.toLongOrNull()?.let { String.format("%,d watching", it) }
        }
        return label
    }

    /**
     * The first liveChatRenderer's continuation: its reload token, or the timed one when that is
     * missing or blank; null when neither gives one.
     */
    private fun rendererContinuation(root: JSONObject): String? {
        var token: String? = null
        root.forEachObject { node ->
            val continuation = node.optJSONObject("liveChatRenderer")?.optJSONArray("continuations")?.optJSONObject(0)
            // Once token is set, later renderers are skipped.
            if (token == null && continuation != null) {
                token = listOf("reloadContinuationData", "timedContinuationData").firstNotNullOfOrNull { key ->
                    continuation.optJSONObject(key)?.optString("continuation")?.takeIf { it.isNotBlank() }
                }
            }
        }
        return token
    }

    // Records when the watching count was last read and shows a non-blank one for the current video.
    private suspend fun noteWatching(id: String, label: String?) {
        // The time is recorded even for a blank label, so the next refresh still waits the full 20
        // s.
        watchedAt = SystemClock.elapsedRealtime()
        if (!label.isNullOrBlank()) withContext(Dispatchers.Main) { if (videoId == id) watchingState.value = label }
    }

    companion object {
        // Author-name fragments whose messages are dropped as spam
        @JvmField
        val SPAM = arrayOf(
            ". XYZ", ". \u0425YZ", "\u2804XYZ", "\u2804\u0425YZ", "Mateo Valcarce",
            "\u2804\u0421\u041eM", ".COM", ".\u0421\u041eM", ". COM"
        )
    }
}
