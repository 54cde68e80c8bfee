/*
 * Parts of the video info item (PlayerUiLambda32 kind 0) that it calls by name: the plain
 * subscribe pill and the row of actions under the channel row; and the paint of the page fade.
 */
package com.valrenix

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.PlaylistAdd
import androidx.compose.material.icons.rounded.Share
import androidx.compose.material.icons.rounded.ThumbDown
import androidx.compose.material.icons.rounded.ThumbUp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.harshguruji.yt.R

/**
 * The plain subscribe pill, shown when the subscribed state is not known (signed out, or the
 * account state not loaded yet); the same capsule as the unsubscribed half of [SubscribeWithBell].
 */
@Composable
internal fun SubscribeButton(onClick: () -> Unit) {
    val scheme = MaterialTheme.colorScheme
    Box(
        Modifier
            .height(44.dp)
            .pressable(onClick = onClick)
            .clip(CircleShape)
            .background(scheme.onSurface, RectangleShape)
            .padding(horizontal = 20.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            stringResource(R.string.app_subscribe),
            color = scheme.surface,
            fontSize = 14.sp, fontWeight = FontWeight.ExtraBold, maxLines = 1,
        )
    }
}

/**
 * The actions under the channel row: like (with the count as shown, the user's vote included),
 * dislike, share and save to a playlist. The row scrolls sideways when it is wider than the item.
 */
@Composable
internal fun PlayerActions(state: PlayerState) {
    val item = state.details?.item ?: state.current ?: return
    val context = LocalContext.current
    val like = state.accountState?.like
    val likes = state.displayLikes
    Row(
        Modifier.fillMaxWidth().padding(vertical = 14.dp).horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // displayLikes is -1 while details load and 0 when the count is hidden; then the pill
        // reads "Like".
        PlayerActionPill(
            Icons.Rounded.ThumbUp,
            if (likes > 0) formatCount(likes) else stringResource(R.string.player_like),
            like == LikeStatus.Like,
        ) { state.setLike(LikeStatus.Like) }
        PlayerActionPill(Icons.Rounded.ThumbDown, stringResource(R.string.player_dislike), like == LikeStatus.Dislike) {
            state.setLike(LikeStatus.Dislike)
        }
        PlayerActionPill(Icons.Rounded.Share, stringResource(R.string.ui_share), false) {
            shareLink("https://youtu.be/${item.id}", context, item.title)
        }
        PlayerActionPill(Icons.AutoMirrored.Rounded.PlaylistAdd, stringResource(R.string.ui_save_to_playlist), false) {
            state.openPlaylistPickerFor(item)
        }
    }
}

/** One action: an icon and a label in a 38 dp capsule, filled with the accent while [active]. */
@Composable
private fun PlayerActionPill(icon: ImageVector, label: String, active: Boolean, onClick: () -> Unit) {
    val scheme = MaterialTheme.colorScheme
    val ink = if (active) scheme.onPrimary else scheme.onSurface
    Row(
        Modifier
            .height(38.dp)
            .pressable(onClick = onClick)
            .semantics { selected = active }
            .clip(CircleShape)
            .background(if (active) scheme.primary else scheme.surfaceContainerHigh, RectangleShape)
            .padding(horizontal = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(icon, null, Modifier.size(18.dp), tint = ink)
        Spacer(Modifier.width(6.dp))
        Text(label, color = ink, fontSize = 13.sp, fontWeight = FontWeight.Bold, maxLines = 1)
    }
}
