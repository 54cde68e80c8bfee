package com.valrenix

/** A page of comments plus the continuation for the next page. */
data class CommentsPage(
    val comments: List<com.valrenix.Comment>,
    val total: Int,
    val disabled: Boolean,
    val next: String?,
    /** The sort choices of the comments: label and continuation token. */
    val sorts: List<Pair<String, String>>,
    /** Timeline chapters of the video. */
    val chapters: List<com.valrenix.Chapter> = emptyList(),
) {
    /**
     * Defaults describe a comment with no replies, badges, creator replies or anonymized version.
     */
    data class Comment(
        val id: String,
        val authorName: String,
        val authorChannelId: String?,
        val authorAvatar: String?,
        val text: String,
        val likeCount: String,
        val publishedText: String,
        val repliesContinuation: String? = null,
        val replyCount: Int = 0,
        val badges: List<Badge> = emptyList(),
        val creatorReplies: List<Comment> = emptyList(),
        val anonymizedAnonymous: Comment? = null,
        val anonymizedNotice: AnonymizedNotice? = null,
    )

    data class AnonymizedNotice(val params: String)

    /** A badge beside the author's name. */
    data class Badge(val label: String)

    /**
     * priority is carried as given and not used in the types shown.
     */
    data class SortOption(val label: String, val token: String, val priority: Int)

    /** One timeline chapter: its title and the second it starts at. */
    data class Chapter(val title: String, val startSeconds: Int)
}
