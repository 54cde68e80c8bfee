package com.valrenix

import android.os.SystemClock
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.harshguruji.yt.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Holds comment state for one video at a time. Results of requests started for an earlier videoId
 * are dropped.
 */
class CommentsState(val scope: CoroutineScope) {
	var videoId: String? = null
	var comments by mutableStateOf(listOf<Comment>())
	/**
	 * -1 means the count is not known yet.
	 */
	var total by mutableStateOf(-1)
	var disabled by mutableStateOf(false)
	var loading by mutableStateOf(false)
	var error by mutableStateOf<String?>(null)
	var next: String? = null
	/** The sort choices (label and first-page token) and the index of the one shown. */
	var sorts by mutableStateOf(listOf<Pair<String, String>>())
	var sort by mutableStateOf(0)

	val replies = androidx.compose.runtime.mutableStateMapOf<String, List<Comment>>()
	val liked = androidx.compose.runtime.mutableStateMapOf<String, Boolean>()
	val repliesLoading = androidx.compose.runtime.mutableStateMapOf<String, Boolean>()
	fun replyLoading(threadId: String) = repliesLoading[threadId] == true

	var replyingTo by mutableStateOf<Comment?>(null)
	var draft by mutableStateOf("")
	var posting by mutableStateOf(false)
	var postError by mutableStateOf<String?>(null)

	var job: Job? = null
	var onChapters: (((String, List<Chapter>) -> Unit))? = null

	// Remembers likes and asks for the names of the channels behind the new comments.
	private fun arrived(list: List<Comment>) {
		for (c in list) if (c.liked) liked[c.id] = true
		ChannelNames.resolve(list.mapNotNullTo(LinkedHashSet()) { it.channelId }, scope)
	}

	fun load(id: String) {
		videoId = id
		replyingTo = null
		draft = ""
		postError = null
		comments = emptyList(); total = -1; disabled = false; error = null; next = null
		replies.clear(); repliesLoading.clear(); liked.clear()
		sorts = emptyList(); sort = 0
		loading = true
		// Only the first-page request is tracked and cancelled. The videoId checks discard what
		// other pending requests return.
		job?.cancel()
		val t = SystemClock.elapsedRealtime()
		job = scope.launch {
			runCatching { CommentFeed.first(id) }
				.onSuccess { feed ->
					Log.i("Yuno", "comments for $id in ${SystemClock.elapsedRealtime() - t} ms")
					// Another load may have switched videos while this request ran.
					if (videoId == id) {
						comments = feed.comments; total = feed.total; disabled = feed.disabled; next = feed.next
						sorts = feed.sorts
						arrived(feed.comments)
						if (feed.chapters.isNotEmpty()) onChapters?.invoke(id, feed.chapters)
					}
				}
				.onFailure { if (it is CancellationException) throw it; if (videoId == id) error = YouTube.friendlyError(it) }
			loading = false
		}
	}

	fun loadMore() {
		val token = next ?: return
		val id = videoId ?: return
		loading = true
		scope.launch {
			runCatching { CommentFeed.more(token) }
				.onSuccess { feed ->
					// A page of an order left meanwhile (another sort) or already added is dropped.
					if (videoId == id && next == token) {
						// seen.add also drops repeats within the new page itself.
						val seen = comments.map { it.id }.toHashSet()
						// Only comments not seen yet, placed after the ones already shown.
						comments = comments + feed.comments.filter { seen.add(it.id) }
						next = feed.next
						arrived(feed.comments)
					}
				}
				.onFailure { if (videoId == id) error = YouTube.friendlyError(it) }
			loading = false
		}
	}

	/** Shows the comments again in the order of sorts[index], from that order's first page. */
	fun sort(index: Int) {
		val token = sorts.getOrNull(index)?.second ?: return
		if (index == sort) return
		sort = index; comments = emptyList(); next = token
		replies.clear(); repliesLoading.clear()
		loadMore()
	}

	fun loadReplies(thread: Comment) {
		val token = thread.repliesToken ?: return
		// At most one request per thread at a time. A failure only clears the flag, so the thread
		// can be retried.
		if (repliesLoading[thread.id] == true) return
		val id = videoId ?: return
		repliesLoading[thread.id] = true
		scope.launch {
			runCatching { CommentFeed.more(token) }
				.onSuccess { feed ->
					if (videoId == id) {
						replies[thread.id] = feed.comments
						arrived(feed.comments)
					}
				}
			repliesLoading.remove(thread.id)
		}
	}

	fun post() {
		val id = videoId ?: return
		val text = draft.trim()
		if (text.isEmpty() || posting) return
		// Read before launching, so changing replyingTo while posting does not redirect this post.
		val parent = replyingTo?.id?.substringBefore('.')
		posting = true; postError = null
		scope.launch { submit(parent, id, text) }
	}

	// Posts text as a comment, or as a reply when parent names a thread, and adds it to the lists.
	suspend fun submit(parent: String?, id: String, text: String) {
			runCatching {
				if (parent == null) CommentPosting.comment(text, id)
				else CommentPosting.reply(text, id, parent)
			}.onSuccess {
				val me = Account.profile
				// The nanoTime suffix keeps the ids of locally added comments distinct from each
				// other.
				val mine = Comment(
					"local-${System.nanoTime()}",
					me?.handle ?: me?.name ?: str(R.string.comments_you),
					null, me?.name, me?.avatar,
					text, 0, "just now",
					false, false, 0, null
				)
				if (parent == null) {
					comments = comments + mine
					// An unknown total (-1) stays unknown.
					if (total >= 0) total += 1
				} else {
					// A thread whose replies are not shown loads them (the new one among them)
					// rather than showing the new one alone.
					val thread = comments.firstOrNull { it.id == parent }
					if (replies[parent] == null && thread?.repliesToken != null) loadReplies(thread) else
					replies[parent] = (replies[parent].orEmpty()) + mine
				}
				draft = ""; replyingTo = null
			}.onFailure { postError = it.message ?: str(R.string.comments_error_post) }
			posting = false
	}

	fun toggleLike(comment: Comment, now: Boolean, onError: (String) -> Unit) {
		val id = videoId ?: return
		scope.launch {
			runCatching { CommentPosting.setLiked(id, comment.id, now) }
				.onFailure {
					// On failure the like state is set back to the opposite of now.
					liked[comment.id] = !now
					onError(it.message ?: str(R.string.comments_error_like))
				}
		}
	}
}
