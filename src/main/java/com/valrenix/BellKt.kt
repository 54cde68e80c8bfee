/*
 * Compose pieces for a video screen: a send routine that drops keyboard focus and starts a comment
 * post, a compact live chat preview card, a scrolling live chat panel, and a menu row with its own
 * pressed tint. The card and the panel both read the messages list of a LiveChat. The card shows
 * only the newest message and falls back to a skeleton or an empty-state text. send works on a
 * shared CommentsState. It checks the video id, the draft and the posting flag, then marks the
 * post as in flight before launching submit on the state's scope.
 */
package com.valrenix

import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.harshguruji.yt.R
import kotlinx.coroutines.launch

// Hides the keyboard and posts the current draft (as a reply when one is selected).
fun send(
    focusManager: FocusManager,
    keyboard: SoftwareKeyboardController?,
    view: View,
    state: CommentsState,
) {
    // Focus and keyboard are dropped before any guard, so even a blank or repeated send still
    // closes the keyboard; the View's own focus is cleared separately 120 ms later.
    focusManager.clearFocus(true)
    keyboard?.hide()
    view.postDelayed({ view.clearFocus() }, 120L)
    // Each guard returns silently. A draft of "  hi " is sent as "hi", while "   " trims to empty
    // and nothing is posted.
    val videoId = state.videoId ?: return
    val text = state.draft.trim()
    if (text.isEmpty()) return
    // Because posting is set to true synchronously below, before the coroutine starts, a second
    // tap that arrives while a post is pending stops here.
    if (state.posting) return
    // Replies go to the top-level thread id (the part before the first '.').
    val parentId = state.replyingTo?.id?.substringBefore('.')
    // With replyingTo id "abc.def" the parentId is "abc", an id with no '.' is kept whole, and no
    // reply target gives null, which is a top-level post. Nothing in this function sets posting
    // back to false after the launch.
    state.posting = true
    state.postError = null
    state.scope.launch {
        state.submit(parentId, videoId, text)
    }
}

@Composable
internal fun LiveChatCard(chat: LiveChat, onOpen: () -> Unit) {
    val scheme = MaterialTheme.colorScheme
    // lastOrNull turns an empty message list into null, which selects the loading skeleton or the
    // empty-state text below.
    val last = chat.messages.lastOrNull()
    // The top padding comes before pressable, clip and background, so the 16dp gap above the card
    // is neither clickable nor painted.
    Column(
        Modifier
            .padding(top = 16.dp)
            .fillMaxWidth()
            .pressable(pressedScale = 0.98f, onClick = onOpen)
            .clip(RoundedCornerShape(24.dp))
            .background(scheme.surfaceContainerLow)
            .padding(horizontal = 16.dp, vertical = 14.dp)
    ) {
        Text(
            stringResource(R.string.live_chat),
            fontSize = 15.sp,
            fontWeight = FontWeight.ExtraBold,
        )
        Spacer(Modifier.height(10.dp))
        // An existing message takes priority over loading, so a refresh that still holds older
        // messages keeps showing the latest one.
        if (last != null) {
            Row(Modifier) {
                ChannelAvatar(last.avatar, last.author, 30)
                Spacer(Modifier.width(10.dp))
                Column(Modifier.weight(1f)) {
                    Text(
                        last.author,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    Text(
                        last.text,
                        color = scheme.onSurfaceVariant,
                        fontSize = 13.5.sp,
                        fontWeight = FontWeight.Medium,
                        lineHeight = 19.sp,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        } else if (chat.loading) {
            CommentSkeleton(30.dp)
        } else {
            Text(
                stringResource(R.string.live_chat_empty),
                color = scheme.onSurfaceVariant,
                fontSize = 13.5.sp,
            )
        }
    }
}

@Composable
internal fun LiveChatPanel(chat: LiveChat, highlightName: String?, height: Dp, onClose: () -> Unit, channelId: String = "") {
    val scheme = MaterialTheme.colorScheme
    // The title text and the message list are handed to PlayerPanel as slot lambdas, along with
    // the height, the close callback and a close label.
    PlayerPanel(
        height,
        onClose,
        stringResource(R.string.live_chat_close),
        {
            Text(
                stringResource(R.string.live_chat),
                fontSize = 17.sp,
                fontWeight = FontWeight.ExtraBold,
            )
        },
        {
          // Under the messages, the composer for a signed-in user, else a line asking to sign in.
          Column(Modifier.fillMaxSize()) {
            LazyColumn(Modifier.weight(1f), contentPadding = PaddingValues(16.dp)) {
                // While it loads, or with no messages, the list holds the one row that says so.
                if (chat.messages.isEmpty()) item { LiveChatContent(chat, scheme, 1).invoke(this, currentComposer, 0) }
                items(chat.messages) { message ->
                    Row(Modifier.padding(vertical = 6.dp)) {
                        ChannelAvatar(message.avatar, message.author, 30)
                        Spacer(Modifier.width(10.dp))
                        Column(Modifier.weight(1f)) {
                            // The highlight is an exact, case-sensitive match of the author string
                            // against highlightName.
                            Text(
                                message.author,
                                color = if (message.author == highlightName) scheme.primary else scheme.onSurface,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Bold,
                                maxLines = 1,
                                overflow = TextOverflow.Ellipsis,
                            )
                            Text(
                                message.text,
                                color = scheme.onSurfaceVariant,
                                fontSize = 13.5.sp,
                                lineHeight = 19.sp,
                            )
                        }
                    }
                }
            }
            if (Account.signedIn) ChatComposer(chat, channelId)
            else Text(stringResource(R.string.live_chat_sign_in), color = scheme.onSurfaceVariant, modifier = Modifier.padding(16.dp))
          }
        },
    )
}

@Composable
fun MenuRow(icon: ImageVector, label: String, enabled: Boolean, onClick: () -> Unit) {
    // Dark mode is inferred from the background's luminance rather than from a theme flag; a black
    // background (luminance 0) gives white content and a white one (luminance 1) gives near-black.
    val dark = MaterialTheme.colorScheme.background.luminance() < 0.5f
    val contentColor = if (dark) Color.White else Color(0xFF1A1A1A)
    // Pressed-state highlight; the ripple is replaced by this tint.
    val pressedTint = if (dark) Color.White.copy(alpha = 0.1f) else Color.Black.copy(alpha = 0.07f)
    // remember keeps one interaction source across recompositions, so the pressed state collected
    // here follows the same source that clickable updates.
    val interaction = remember { MutableInteractionSource() }
    val pressed by interaction.collectIsPressedAsState()
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(if (!pressed) Color.Transparent else pressedTint)
            .clickable(
                interactionSource = interaction,
                indication = null,
                enabled = enabled,
                onClick = onClick,
            )
            .heightIn(min = 44.dp)
            .padding(start = 12.dp, top = 11.dp, end = 14.dp, bottom = 11.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The fixed 28dp icon slot lines labels up across rows whatever the icon's shape.
        Box(Modifier.width(28.dp), contentAlignment = Alignment.Center) {
            Icon(icon, contentDescription = null, modifier = Modifier.size(21.dp), tint = contentColor)
        }
        Spacer(Modifier.width(10.dp))
        // Long labels wrap to at most two lines and then end in an ellipsis; heightIn keeps
        // single-line rows at least 44dp tall.
        Text(
            label,
            color = contentColor,
            fontSize = 17.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = 21.sp,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
