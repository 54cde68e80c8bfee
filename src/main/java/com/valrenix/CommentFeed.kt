/*
 * Turns InnerTube "next" responses into CommentsPage values. load asks for a video's watch
 * response and takes the comment section's continuation token, the sort options and the chapter
 * markers from it. It then fetches that first comment page and hands it to parsePage, which
 * resolves each comment renderer against an entity map built from the same JSON. prefetch starts
 * load in a background scope and stores the Deferred in a shared eight-entry cache. first reuses a
 * cache entry younger than ten minutes, or falls back to a live load. more follows any later
 * token.
 */
package com.valrenix

import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import org.json.JSONObject

object CommentFeed {
    // Prefetched first comment pages, keyed by video id
    class Ahead(val at: Long, val page: kotlinx.coroutines.Deferred<CommentsPage>)
    /**
     * Shared between threads, and every access is wrapped in synchronized(ahead) because
     * LinkedHashMap itself is not thread-safe.
     */
    private val ahead = AheadCache()
    /**
     * The SupervisorJob keeps one failed prefetch from cancelling the others, and these jobs are
     * not tied to any caller's lifetime.
     */
    private val aheadScope = kotlinx.coroutines.CoroutineScope(
        kotlinx.coroutines.SupervisorJob() + kotlinx.coroutines.Dispatchers.IO
    )

    fun parseComment(
        renderer: JSONObject,
        entityMap: HashMap<String, JSONObject>,
        repliesToken: String?
    ): Comment? {
        /**
         * Comment data lives in a separate entity keyed by commentKey; a missing entity or missing
         * properties yields no comment at all.
         */
        val payload = entityMap[renderer.optString("commentKey")]
            ?.optJSONObject("commentEntityPayload") ?: return null
        val props = payload.optJSONObject("properties") ?: return null
        val author = payload.optJSONObject("author")
        val toolbar = payload.optJSONObject("toolbar")
        val engagement = entityMap[renderer.optString("toolbarStateKey")]
            ?.optJSONObject("engagementToolbarStateEntityPayload")

        /**
         * The count text goes through parseViews; zero, an unparsable value or a missing toolbar
         * all end up as 0.
         */
        val replyCount = (toolbar?.optString("replyCount")
            ?.let(InnerTube::parseViews)?.takeIf { it > 0 })?.toInt() ?: 0
        val commentId = props.optString("commentId").ifBlank { renderer.optString("commentId") }
        if (commentId.isBlank()) return null

        return Comment(
            id = commentId,
            author = author?.optString("displayName").orEmpty(),
            channelId = author?.optString("channelId")?.takeIf { it.startsWith("UC") },
            avatar = author?.optString("avatarThumbnailUrl")?.takeIf { it.isNotBlank() }
                ?.let { if (it.startsWith("//")) "https:$it" else it },
            text = props.optJSONObject("content")?.optString("content").orEmpty().trim(),
            likes = (toolbar?.optString("likeCountNotliked")
                ?.let(InnerTube::parseViews)?.takeIf { it > 0 })?.toInt() ?: 0,
            ago = props.optString("publishedTime").takeIf { it.isNotBlank() },
            pinned = renderer.has("pinnedText") || props.has("pinnedText"),
            hearted = engagement?.optString("heartState") == "TOOLBAR_HEART_STATE_HEARTED",
            replyCount = replyCount,
            repliesToken = repliesToken.takeIf { replyCount > 0 },
            liked = engagement?.optString("likeState") == "TOOLBAR_LIKE_STATE_LIKED"
        )
    }

    internal fun parsePage(json: JSONObject): CommentsPage {
        val entityMap = HashMap<String, JSONObject>()
        // Entities are collected in a full first pass, so renderers found in the second walk can
        // resolve their keys wherever the entities sit in the tree.
        forEachObject(json) { node ->
            val key = node.optString("entityKey")
            val payload = node.optJSONObject("payload")
            if (key.isNotEmpty() && payload != null) entityMap[key] = payload
        }
        val comments = mutableListOf<Comment>()
        // -1 means no comments header has been seen yet.
        var total = -1
        var continuation: String? = null
        walk(json) { node ->
            // first header wins
            if (total < 0) {
                node.optJSONObject("commentsHeaderRenderer")
                    ?.optJSONObject("countText")?.optString("simpleText")
                    ?.let(InnerTube::parseViews)
                    ?.let { total = it.toInt() }
            }
            node.optJSONObject("commentThreadRenderer")?.let { thread ->
                val repliesToken = thread.optJSONObject("replies")?.optJSONObject("commentRepliesRenderer")
                    ?.optJSONArray("contents")?.optJSONObject(0)?.continuationToken()
                thread.optJSONObject("commentViewModel")?.optJSONObject("commentViewModel")
                    ?.let { parseComment(it, entityMap, repliesToken) }?.let(comments::add)
            }
            // reply continuations belong to their comment, not to the page
            if (node.has("continuationItemRenderer")) {
                node.continuationToken()
                    ?.takeIf { token -> comments.none { it.repliesToken == token } }
                    ?.let { continuation = it }
            }
        }
        // Duplicate ids keep their first occurrence.
        val deduped = comments.distinctBy { it.id }
        // This third argument is false here, while load passes true only when no comment section
        // token is found.
        return CommentsPage(deduped, total, false, continuation, emptyList())
    }

    /** Starts loading [videoId]'s first page ahead, for [first] to pick up within 10 minutes. */
    fun prefetch(videoId: String) {
        // The check and the insert share one lock, so concurrent calls for the same video start a
        // single fetch. Entries older than 600,000 ms are replaced.
        synchronized(ahead) {
            if (ahead[videoId]?.let { System.currentTimeMillis() - it.at < 600_000 } == true) return
            ahead[videoId] = Ahead(System.currentTimeMillis(), aheadScope.async { CommentFeedPrefetch(videoId)() })
        }
    }

    /** A following page of comments, or of one thread's replies. */
    suspend fun more(token: String): CommentsPage = withContext(Dispatchers.IO) { CommentFeedMore(token)() }

    suspend fun first(videoId: String): CommentsPage {
        // The entry is read under the lock, but the await happens after the lock is released, so
        // the lock is never held across a suspension.
        synchronized(ahead) { ahead[videoId]?.takeIf { System.currentTimeMillis() - it.at < 600_000 } }?.let {
            // Deferred.await() rethrows a failed fetch - fall through to a live fetch, same as a plain miss
            try { return it.page.await() } catch (e: CancellationException) { throw e } catch (e: Exception) {}
            // Removing the failed entry lets a later prefetch start fresh; a stale entry, by
            // contrast, is left to be replaced or evicted.
            synchronized(ahead) { ahead.remove(videoId) }
        }
        return load(videoId)
    }

    internal suspend fun load(videoId: String): CommentsPage = withContext(Dispatchers.IO) {
        // The token comes from the first node whose sectionIdentifier is "comment-item-section".
        var token: String? = null
        val json = InnerTube.postAny("next", JSONObject().put("videoId", videoId))
        forEachObject(json) { node ->
            if (token == null && node.optString("sectionIdentifier") == "comment-item-section") {
                token = node.optJSONArray("contents")?.optJSONObject(0)?.continuationToken()
            }
        }
        // Only the first sort menu found is used, turned into title-to-token pairs; items without
        // a non-empty token are skipped.
        var sorts: List<Pair<String, String>>? = null
        forEachObject(json) { node ->
            val items = node.optJSONObject("sortFilterSubMenuRenderer")?.optJSONArray("subMenuItems")
            if (sorts == null && items != null) {
                sorts = (0 until items.length()).mapNotNull { i ->
                    val item = items.optJSONObject(i) ?: return@mapNotNull null
                    val sortToken = item.optJSONObject("serviceEndpoint")?.optJSONObject("continuationCommand")
                        ?.optString("token")?.takeIf { it.isNotEmpty() } ?: return@mapNotNull null
                    item.optString("title") to sortToken
                }
            }
        }
        val sortOptions = sorts ?: emptyList()
        // The timeline's chapter markers of the same answer go with the page.
        val chapters = markerChapters(json)
        // Without a comment section, the page has no comments and a total of -1, but it still
        // carries the sort options and chapters.
        val continuation = token
            ?: return@withContext CommentsPage(emptyList(), -1, true, null, sortOptions, chapters)
        // A second request is needed because the watch response holds only the token, not the
        // comments.
        val page = parsePage(InnerTube.postAny("next", JSONObject().put("continuation", continuation)))
        CommentsPage(page.comments, page.total, false, page.next, sortOptions, chapters)
    }

    /**
     * The chapters of the first "chapters" list that gives at least one, by start. Items without a
     * chapterRenderer or with a blank title are dropped; a missing start counts as 0.
     */
    private fun markerChapters(json: JSONObject): List<Chapter> {
        var found: List<Chapter>? = null
        forEachObject(json) { node ->
            val items = node.optJSONArray("chapters")
            if (found == null && items != null) {
                val chapters = (0 until items.length()).mapNotNull { i ->
                    val renderer = items.optJSONObject(i)?.optJSONObject("chapterRenderer") ?: return@mapNotNull null
                    val title = text("title", renderer)?.trim()?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
                    Chapter(renderer.optLong("timeRangeStartMillis"), title)
                }
                // A list that yields no chapters leaves found null, so a later "chapters" list can
                // still be used.
                if (chapters.isNotEmpty()) found = chapters.sortedBy { it.startMs }
            }
        }
        return found.orEmpty()
    }

    // The first continuation token under this node, or null.
    private fun JSONObject.continuationToken(): String? =
        findObject("continuationCommand", this)?.optString("token")?.takeIf { it.isNotBlank() }
}
