package com.valrenix

import android.util.Log
import com.harshguruji.yt.R
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Posting for comments: top-level comments, replies and likes, via the same InnerTube client as
 * the other calls.
 *
 * Each action needs params that only the video's comment pages carry, so they are collected while
 * paging the comments (see [loadPage]) and cached per video.
 */
object CommentPosting {

    /** What a video's comment pages yield for posting. */
    private class VideoParams {
        var createComment: String? = null

        /** Comment id -> `createReplyParams` for replying to it. */
        val reply = HashMap<String, String>()

        /** Comment id -> `(like, unlike)` perform_comment_action params. */
        val like = HashMap<String, Pair<String?, String?>>()

        /** Next comments page, walked on demand when an id isn't found yet. */
        var next: String? = null
        var started = false
    }

    /**
     * Keyed by video id, and touched only while holding lock, since calls for different comments
     * of the same video share one VideoParams.
     */
    private val cache = HashMap<String, VideoParams>()
    private val lock = Mutex()

    /** Load the video's watch page and from it the first comments page. */
    private fun loadFirstPage(params: VideoParams, videoId: String) {
        val root = InnerTube.post("next", JSONObject().put("videoId", videoId), false)
        var token: String? = null
        forEachObject(root) { obj ->
            if (token == null && obj.optString("sectionIdentifier") == "comment-item-section") {
                token = collectStrings("token", obj).firstOrNull()
            }
        }
        token?.let { loadPage(params, it) }
        // Set once the pages have loaded, so a load that throws is tried again by the next call.
        params.started = true
    }

    /**
     * Pull the reply params, like actions and the next page out of one comments page.
     */
    private fun loadPage(params: VideoParams, continuation: String) {
        val root = InnerTube.post("next", JSONObject().put("continuation", continuation), false)

        // toolbar surface key -> the surface holding a comment's like/unlike/reply commands
        val surfaces = HashMap<String, JSONObject>()
        forEachObject(root) { obj ->
            val surface = obj.optJSONObject("payload")?.optJSONObject("engagementToolbarSurfaceEntityPayload")
            if (surface != null) surfaces[obj.optString("entityKey")] = surface
        }

        val replyParams = HashMap<String, String>() // comment id -> createReplyParams
        val seen = HashSet<String>()                // comment ids already taken from this page
        val likeActions = HashMap<String, Pair<String?, String?>>() // comment id -> (like, unlike)
        walk(root) { key, value ->
            if (key != "commentViewModel" || value !is JSONObject) return@walk
            val commentId = value.optString("commentId")
            // The first commentViewModel for an id wins on this page; comments without an id are
            // skipped.
            if (commentId.isEmpty() || !seen.add(commentId)) return@walk
            // A comment whose toolbar surface is absent on this page gets neither like nor reply
            // params.
            val surface = surfaces[value.optString("toolbarSurfaceKey")] ?: return@walk
            fun action(name: String) = surface.optJSONObject(name)?.let { collectStrings("action", it).firstOrNull() }
            likeActions[commentId] = action("likeCommand") to action("unlikeCommand")
            surface.optJSONObject("replyCommand")?.let { collectStrings("createReplyParams", it).firstOrNull() }
                ?.let { replyParams[commentId] = it }
        }

        // Keeps the last continuation token on the page.
        var nextPage: String? = null
        walk(root) { key, value ->
            if (key == "continuationCommand" && value is JSONObject) {
                value.optString("token").takeIf { it.isNotEmpty() }?.let { nextPage = it }
            }
        }

        val createComment = collectStrings("createCommentParams", root).firstOrNull()
        // The first page that has one wins for the top-level comment params.
        if (params.createComment == null) params.createComment = createComment
        params.reply.putAll(replyParams)
        params.like.putAll(likeActions)
        // Overwritten each page; null means no further page, which ends the walks in reply and
        // setLiked.
        params.next = nextPage
    }

    suspend fun comment(text: String, videoId: String) = withContext(Dispatchers.IO) {
        // Page loading runs under the lock so concurrent calls don't mutate the maps together; the
        // post itself runs after it is released.
        val createCommentParams = lock.withLock {
            val params = cache.getOrPut(videoId) { VideoParams() }
            if (!params.started) loadFirstPage(params, videoId)
            params.createComment
        } ?: throw IOException(str(R.string.comments_error_cant_post))
        val response = InnerTube.post(
            "comment/create_comment",
            JSONObject().put("commentText", text).put("createCommentParams", createCommentParams),
            false,
        )
        checkPosted(response)
    }

    /**
     * Reply to the comment [threadId]. Its `createReplyParams` is looked up on the already-loaded
     * pages first, then on up to seven more pages.
     */
    suspend fun reply(text: String, videoId: String, threadId: String) = withContext(Dispatchers.IO) {
        val createReplyParams = lock.withLock {
            val params = cache.getOrPut(videoId) { VideoParams() }
            if (!params.started) loadFirstPage(params, videoId)
            // Counts pages already walked in this call, the first one included. Loads happen while
            // page is 1 through 7, so at most seven more pages per call.
            var page = 1
            while (params.reply[threadId] == null) {
                val next = params.next
                if (next == null || page >= 8) break
                loadPage(params, next)
                page++
            }
            params.reply[threadId]
        } ?: throw IOException(str(R.string.comments_error_reply_not_found))
        val response = InnerTube.post(
            "comment/create_comment_reply",
            JSONObject().put("commentText", text).put("createReplyParams", createReplyParams),
            false,
        )
        checkPosted(response)
    }

    /** Like or un-like the comment [commentId]. */
    suspend fun setLiked(videoId: String, commentId: String, liked: Boolean): Unit = withContext(Dispatchers.IO) {
        val (liking, unliking) = lock.withLock {
            val params = cache.getOrPut(videoId) { VideoParams() }
            if (!params.started) loadFirstPage(params, videoId)
            var page = 1
            while (params.like[commentId] == null) {
                val next = params.next
                if (next == null || page >= 8) break
                loadPage(params, next)
                page++
            }
            params.like[commentId]
        } ?: (null to null)
        val action = if (liked) liking else unliking
        if (action == null) throw IOException(str(R.string.comments_error_like_not_found))
        // The response is not checked here, unlike comment and reply.
        InnerTube.post("comment/perform_comment_action", JSONObject().put("actions", JSONArray().put(action)), false)
    }

    private fun checkPosted(response: JSONObject) {
        val raw = response.toString()
        // This is a text search over the whole response, and STATUS_FAILED anywhere rejects it
        // even when a success marker is also present.
        val accepted = raw.contains("STATUS_FAILED").not() &&
            (raw.contains("createCommentAction") || raw.contains("createCommentReplyAction") || raw.contains("STATUS_SUCCEEDED"))
        if (!accepted) {
            // Only the first 600 characters are logged.
            Log.w("Yuno", "comment post response: ${raw.take(600)}")
            throw IOException(str(R.string.comments_error_not_accepted))
        }
    }
}
