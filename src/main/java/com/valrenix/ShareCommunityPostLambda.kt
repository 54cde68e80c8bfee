/*
 * Share callback for a community post: it builds the post's page URL from post.id and passes it,
 * along with the context and the post author, to shareLink.
 */
package com.valrenix

import android.content.Context

import kotlin.Unit

class ShareCommunityPostLambda(
    private val context: Context,
    private val post: CommunityPost,
    private val kind: Int
) : Function0<Unit> {
    override fun invoke(): Unit {
        when (kind) {
            0 -> {
                // The URL is a fixed post-page prefix concatenated with post.id, and the author is
                // the third argument.
                shareLink(
                    "https://www.youtube.com/post/" + post.id,
                    context,
                    post.author
                )
            }
            else -> {
                shareLink(
                    "https://www.youtube.com/post/" + post.id,
                    context,
                    post.author
                )
            }
        }
    }
}
