/*
 * Renders one comment: avatar, name and age, body text, a like toggle with its count, an optional
 * creator heart, a Reply action and a replies expander, then any loaded replies beneath it.
 * Per-comment state is read from CommentsState maps keyed by comment id (liked, replies,
 * repliesLoading). Taps go to toggleLike, openReply and toggleReplies, which make the changes;
 * this function only reads the state back on the next composition. Threads are one level deep,
 * because a reply row is drawn with hideReplies set and so never shows an expander or a thread of
 * its own.
 */
package com.valrenix

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ThumbUp
import androidx.compose.material.icons.rounded.Favorite
import androidx.compose.material.icons.rounded.PushPin
import androidx.compose.material.icons.rounded.ThumbUp
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.harshguruji.yt.R

@Composable
fun CommentRow(comment: Comment, state: CommentsState, hideReplies: Boolean = false) {
    val scheme = MaterialTheme.colorScheme
    // Reply rows use a smaller avatar (28 instead of 36) and a deeper start inset (62 instead of
    // 20), which sets them visibly under their parent.
    val avatarSize = if (hideReplies) 28 else 36
    val leftPad = if (hideReplies) 62f else 20f

    // The comment itself
    Row(
        Modifier.fillMaxWidth().padding(start = leftPad.dp, end = 20.dp, top = 10.dp, bottom = 6.dp)
    ) {
        ChannelAvatar(comment.avatar, comment.author, avatarSize)
        Spacer(Modifier.width(12.dp))
        Column(Modifier.weight(1f)) {
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                // Pinned goes first.
                if (comment.pinned) Icon(Icons.Rounded.PushPin, stringResource(R.string.comments_pinned), Modifier.size(14.dp), tint = scheme.onSurfaceVariant)
                // weight with fill = false lets a long name shrink and ellipsize so the age text
                // keeps its space, while a short name is not stretched to fill the row.
                Text(comment.displayName(), fontSize = 13.sp, fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f, fill = false), maxLines = 1, overflow = TextOverflow.Ellipsis)
                // The comment's age, when there is one.
                displayAge(comment.ago)?.let {
                    Text(it, fontSize = 12.sp, color = scheme.onSurfaceVariant, maxLines = 1)
                }
            }
            Spacer(Modifier.height(3.dp))
            Text(comment.text, fontSize = 14.sp, lineHeight = 20.sp)
            Spacer(Modifier.height(6.dp))
            // Like first (the toggle), then the creator heart, then reply.
            val liked = state.liked[comment.id] == true
            // Liking needs a signed-in account and an id without the "local-" prefix; Reply below
            // uses the same test, so both actions appear or disappear together.
            val iLike = Account.signedIn && !comment.id.startsWith("local-")
            val tint = if (liked) scheme.primary else scheme.onSurfaceVariant
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Like — an active flourish icon, theme-accent when on.
                Row(
                    Modifier
                        .pressable(enabled = iLike) { toggleLike(state, comment) }
                        .padding(horizontal = 2.dp, vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    FlourishIcon(
                        if (liked) Icons.Rounded.ThumbUp else Icons.Outlined.ThumbUp,
                        if (liked) stringResource(R.string.comments_unlike) else stringResource(R.string.comments_like),
                        active = liked, kind = Flourish.Pop,
                        tint = tint,
                        size = 16.dp
                    )
                    // The shown count adds one while liked, so comment.likes is taken as the count
                    // without this user's like. For example, likes 4 and liked shows 5, and likes
                    // 0 and not liked hides the number and its spacer.
                    val likeCount = comment.likes + if (liked) 1 else 0
                    if (likeCount > 0) {
                        Spacer(Modifier.width(5.dp))
                        Text(formatCount(likeCount.toLong()), fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
                            color = if (liked) scheme.primary else scheme.onSurfaceVariant)
                    }
                }
                // Creator-heart — shown only when the creator hearted it.
                if (comment.hearted) {
                    Spacer(Modifier.width(12.dp))
                    Icon(Icons.Rounded.Favorite, stringResource(R.string.comments_hearted), Modifier.size(14.dp), tint = scheme.primary)
                }
                // "Reply" — signed-in and non-local comments only.
                if (Account.signedIn && !comment.id.startsWith("local-")) {
                    Spacer(Modifier.width(16.dp))
                    Text(stringResource(R.string.comments_reply),
                        color = scheme.onSurfaceVariant, fontSize = 12.sp, fontWeight = FontWeight.ExtraBold,
                        modifier = Modifier
                            .pressable { openReply(state, comment) }
                            .padding(vertical = 2.dp))
                }
            }
            // Replies — shown only when there is a continuation token for them.
            val replies = state.replies
            // All three conditions are needed: the row is not itself a reply, replyCount is
            // positive and a continuation token exists. A positive count with a null token shows
            // no expander.
            if (!hideReplies && comment.replyCount > 0 && comment.repliesToken != null) {
                // Expanded means the replies map has any entry for this id, even an empty list, so
                // the label switches to Hide as soon as an entry is present.
                val expanded = replies.containsKey(comment.id)
                val loading = state.repliesLoading[comment.id] == true
                Row(
                    Modifier.padding(top = 6.dp)
                        .pressable { toggleReplies(state, comment) }
                        .padding(vertical = 4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val label = if (expanded) {
                        stringResource(R.string.comments_hide_replies)
                    } else {
                        // The count is passed twice, as a Long that picks the plural form and as a
                        // string placed in the text.
                        plural(R.plurals.comments_replies, comment.replyCount.toLong(), comment.replyCount.toString())
                    }
                    Text(label, color = scheme.primary, fontSize = 13.sp, fontWeight = FontWeight.ExtraBold)
                    // The spinner sits next to the label only while this comment's replies are
                    // loading, and the row stays tappable meanwhile.
                    if (loading) {
                        Spacer(Modifier.width(8.dp))
                        CircularProgressIndicator(Modifier.size(14.dp), strokeWidth = 2.dp, color = scheme.primary)
                    }
                }
            }
        }
    }
    // The reply thread, indented under its parent.
    if (!hideReplies) {
        // Loaded replies are drawn after the parent's Row rather than inside it, each with
        // hideReplies = true, so the recursion stops after one level; nothing is drawn when the
        // map has no entry for this id.
        state.replies[comment.id]?.forEach { CommentRow(it, state, hideReplies = true) }
    }
}
