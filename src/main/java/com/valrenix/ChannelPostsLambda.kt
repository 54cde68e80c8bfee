/*
 * Fills a lazy list with the channel's posts tab. It emits the shared scroll head and page gap,
 * then one ChannelPostCard per post, then a feedTail whose loading, error and empty states come
 * from the posts paging fields of ChannelState.
 */
package com.valrenix

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.harshguruji.yt.R

/** Posts tab body: hero, posts list, and paging tail. */
internal class ChannelPostsLambda(
    private val headerTop: Dp,
    private val headerBottom: Dp,
    private val channelState: ChannelState,
    private val palette: ArtworkPalette,
    private val tailSpacing: Dp,
    private val scrollState: MutableFloatState,
) : (LazyListScope) -> Unit {
    override fun invoke(listScope: LazyListScope) {
        listScope.channelScrollHead(scrollState.floatValue.dp, headerTop, headerBottom)
        listScope.pageGap()
        val posts = channelState.posts
        listScope.items(
            count = posts.size,
            key = { index -> posts[index].id },
            itemContent = { index ->
                ChannelPostCard(post = posts[index], palette = palette)
            },
        )
        // Loading shows while a fetch runs, while postsNext is set, or before the first load
        // completes. An error shows only when there are no posts, so a failed later page leaves
        // the shown posts in place.
        listScope.feedTail(
            loading = channelState.postsLoading || channelState.postsNext != null || !channelState.postsLoaded,
            error = channelState.postsError.takeIf { channelState.posts.isEmpty() },
            onRetry = { channelState.retryPosts() },
            emptyText = R.string.channel_posts_empty.takeIf {
                // Empty text appears only after a completed load that had no error and returned no
                // posts.
                channelState.postsLoaded &&
                    !channelState.postsLoading &&
                    channelState.postsError == null &&
                    channelState.posts.isEmpty()
            },
            longFormAny = channelState.posts.isEmpty(),
            color = palette.onBackgroundVariant,
            lift = tailSpacing,
            skin = ChannelBone.Post,
        )
    }
}
