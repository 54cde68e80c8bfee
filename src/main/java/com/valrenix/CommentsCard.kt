/*
 * Renders the comments feature in two forms driven by one shared CommentsState: a compact preview
 * card and the full sheet body. Both read the same flags (disabled, error, loading, comments) plus
 * Account.signedIn, but in different orders of precedence. The card's tap calls onOpen, which the
 * caller uses to show the sheet. The sheet sends post, reply, like and delete actions back to
 * methods on the state itself, so the state owns every change while these composables only read
 * it.
 */
package com.valrenix

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.harshguruji.yt.R

/** Preview card showing the comment count and the first comment; tapping it calls [onOpen]. */
@Composable
fun CommentsCard(state: CommentsState, onOpen: () -> Unit) {
    val scheme = MaterialTheme.colorScheme
    val cardShape = RoundedCornerShape(24.dp)
    // Null when the list is empty; the content branch below shows this comment only when it
    // exists.
    val top = state.comments.firstOrNull()

    // The card is tappable when there is a comment to read, or when a signed-in user could add one
    // to comments that are enabled and done loading. For example, an empty list with no signed-in
    // user leaves the card inert.
    Column(
        Modifier
            .padding(top = 16.dp)
            .fillMaxWidth()
            .pressable(
                /* enabled = */ state.comments.isNotEmpty() ||
                    (Account.signedIn && !state.disabled && !state.loading),
                pressedScale = 0.98f,
                onClick = onOpen
            )
            .clip(cardShape)
            .background(scheme.surfaceContainerLow)
            .padding(horizontal = 16.dp, vertical = 14.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                stringResource(R.string.comments_title),
                fontWeight = FontWeight.ExtraBold,
                fontSize = 15.sp,
                modifier = Modifier.weight(1f)
            )
            // The count label appears only for a positive total, so zero shows just the title.
            if (state.total > 0) {
                Text(
                    formatCount(state.total.toLong()),
                    color = scheme.onSurfaceVariant,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
        Spacer(Modifier.height(10.dp))

        // Order matters: disabled wins, then any loaded first comment outranks loading and error,
        // so a reload or a failure never hides a comment already shown.
        when {
            state.disabled -> Text(
                stringResource(R.string.comments_turned_off),
                color = scheme.onSurfaceVariant, fontSize = 13.5.sp
            )
            top != null -> Row(verticalAlignment = Alignment.Top) {
                // Size 30 matches the skeleton shown while loading, which keeps the card's height
                // steady between states.
                ChannelAvatar(top.avatar, top.author, 30)
                Spacer(Modifier.width(10.dp))
                Text(
                    top.text, color = scheme.onSurfaceVariant,
                    fontSize = 13.5.sp, fontWeight = FontWeight.Medium,
                    lineHeight = 19.sp,
                    maxLines = 3, overflow = TextOverflow.Ellipsis
                )
            }
            state.loading -> CommentSkeleton(30.dp)
            state.error != null -> Text(
                state.error.orEmpty(),
                color = scheme.onSurfaceVariant, fontSize = 13.5.sp
            )
            else -> Text(
                stringResource(if (Account.signedIn) R.string.comments_none_add_first else R.string.comments_none),
                color = scheme.onSurfaceVariant, fontSize = 13.5.sp
            )
        }
    }
}

/** Comments sheet body shown inside [PlayerPanel]. */
@Composable
fun CommentsPanel(
    state: CommentsState,
    sheetHeight: Dp,
    onClose: () -> Unit
) {
    val scheme = MaterialTheme.colorScheme
    val closeLabel = stringResource(R.string.comments_close)

    // The lambda before the trailing body shows the formatted total only when it is positive, as
    // the card does.
    PlayerPanel(
        sheetHeight,
        onClose,
        closeLabel,
        {
            if (state.total > 0) {
                Text(
                    formatCount(state.total.toLong()),
                    color = scheme.onSurfaceVariant,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }
    ) {
      Column {
        // The composer exists only for signed-in users on enabled comments.
        if (Account.signedIn && !state.disabled) {
            Composer(state)
        }
        // Signed out, the panel asks the user to sign in instead (as the compiled panel in
        // ChannelColumnContent draws it).
        if (!Account.signedIn) Text(
            stringResource(R.string.comments_sign_in_to_comment),
            Modifier.fillMaxWidth().background(scheme.surfaceContainer).padding(horizontal = 20.dp, vertical = 14.dp),
            color = scheme.onSurfaceVariant, fontSize = 13.sp
        )
        // The sort choices (top, newest), when the video offers more than one.
        if (state.sorts.size > 1) {
            HomeChips(state.sorts.map { FeedChip(it.first, it.second) }, state.sort) { state.sort(it) }
        }

        when {
            // Unlike the card, an error here outranks loading and the loaded list, so a failure
            // replaces the whole list.
            state.disabled -> Text(
                stringResource(R.string.comments_turned_off),
                color = scheme.onSurfaceVariant,
                fontSize = 13.5.sp,
                modifier = Modifier.padding(top = 12.dp)
            )
            state.error != null -> Text(
                state.error.orEmpty(),
                color = scheme.onSurfaceVariant,
                fontSize = 13.5.sp,
                modifier = Modifier.padding(top = 12.dp)
            )
            // A page loading behind shown comments keeps them; the list ends in a skeleton row.
            state.loading && state.comments.isEmpty() -> CommentSkeleton(30.dp)
            // An empty list gets a message that depends on sign-in. A non-empty list shows each
            // comment with its own like, reply and replies actions, and loads the next page when
            // its end comes into view (LiveLambda2 kind 4).
            state.comments.isEmpty() -> Text(
                stringResource(if (Account.signedIn) R.string.comments_none_add_first else R.string.comments_none),
                color = scheme.onSurfaceVariant,
                fontSize = 13.5.sp,
                modifier = Modifier.padding(top = 12.dp)
            )
            else -> LazyColumn(content = LiveLambda2(state, scheme, 4) as LazyListScope.() -> Unit)
        }
      }
    }
}
