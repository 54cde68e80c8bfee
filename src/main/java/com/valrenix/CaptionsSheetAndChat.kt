/*
 * Composable UI for a player's captions bottom sheet and a live chat panel made of a composer and
 * a message list. CaptionsSheet opens a modal sheet around captionsContent and passes it the
 * player's captions, theme colours, both callbacks and a translation toggle that it owns.
 * ChatComposer reads draft, sending and sendError from LiveChat, sends each edit back through
 * onDraftChanged, and on Send hands the chat and wrap to sendChatMessage. ChatList renders
 * chat.messages and scrolls again whenever their count changes. None of these composables keeps
 * chat state of its own; every value they show comes from LiveChat.
 */
package com.valrenix

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CaptionsSheet(state: PlayerState, onDismiss: () -> Unit, onTranscript: () -> Unit) {
    val sm = MaterialTheme.colorScheme
    // Because the toggle is remembered at this level, it lasts across recompositions of the sheet
    // body and goes back to false only when CaptionsSheet leaves composition.
    val showTranslations = remember { mutableStateOf(false) }
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        containerColor = sm.surfaceContainerLow
    ) { captionsContent(state.captions, sm, onTranscript, showTranslations, onDismiss) }
}


// The captions sheet's body is PlayerUiLambda32 kind 1.
@Composable
private fun ColumnScope.captionsContent(
    captions: CaptionsState,
    sm: ColorScheme,
    onTranscript: () -> Unit,
    showTranslations: MutableState<Boolean>,
    onPicked: () -> Unit,
) {
    PlayerUiLambda32(captions, sm, onTranscript, showTranslations, onPicked).invoke(this, currentComposer, 0)
}

// Sends the draft to the chat of the video it follows; [channelId] names the video's channel.
internal fun sendChatMessage(chat: LiveChat, channelId: String) {
    chat.send(channelId, chat.videoId ?: return, chat.draft)
}


@Composable
internal fun ChatComposer(chat: LiveChat, wrap: String) {
    val sm = MaterialTheme.colorScheme
    Column(
        modifier = Modifier.fillMaxWidth().background(sm.surfaceContainer, RectangleShape).padding(horizontal = 16.dp, vertical = 10.dp)
    ) {
        // The error line appears above the input row only while sendError is non-null.
        chat.sendError?.let {
            Text(it, color = sm.error, fontSize = 12.sp, modifier = Modifier.padding(bottom = 6.dp))
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            val text = chat.draft

            // The input bubble itself — text only, no send button inside.
            val sending = chat.sending
            BasicTextField(
                value = text,
                onValueChange = { chat.onDraftChanged(it) },
                modifier = Modifier.weight(1f).padding(vertical = 8.dp),
                textStyle = androidx.compose.ui.text.TextStyle(color = sm.onSurface, fontSize = 15.sp),
                cursorBrush = androidx.compose.ui.graphics.SolidColor(sm.primary),
                decorationBox = { inner ->
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.background(sm.onSurface.copy(alpha = 0.10f), RoundedCornerShape(22.dp))
                            .padding(horizontal = 18.dp, vertical = 10.dp)
                    ) {
                        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
                            // The placeholder checks isEmpty while Send below checks isNotBlank,
                            // so a draft of three spaces hides the placeholder but still leaves
                            // Send disabled.
                            if (chat.draft.isEmpty()) Text("Say something...", color = sm.onSurfaceVariant, fontSize = 15.sp)
                            inner()
                        }
                    }
                }
            )

            // Send — at a low-contrast tint and disabled while there's
            // nothing to send or a message is still being sent.
            val hasText = text.isNotBlank()
            Text(
                "Send", color = if (hasText && !sending) sm.primary else sm.onSurfaceVariant, fontSize = 15.sp, fontWeight = FontWeight.Bold,
                modifier = Modifier.pressable(enabled = hasText && !sending) {
                    // Nothing here clears the draft or sets sending; the field and the button
                    // change only when LiveChat's values change.
                    sendChatMessage(chat, wrap)
                }.padding(8.dp)
            )
        }
    }
}


@Composable
internal fun ColumnScope.ChatList(chat: LiveChat, modifier: Modifier) {
    val sm = MaterialTheme.colorScheme
    val listState = rememberLazyListState()
    // The effect is keyed on the message count, so it runs on first composition and again each
    // time the count changes, cancelling any scroll still animating; replacing a message without
    // changing the count does not scroll.
    LaunchedEffect(chat.messages.size) {
        if (chat.messages.isNotEmpty()) listState.animateScrollToItem(0)
    }
    androidx.compose.foundation.lazy.LazyColumn(
        state = listState,
        modifier = modifier
    ) {
        // Rows are keyed by message id, so a row's state, such as a text selection, stays with its
        // message when items are inserted ahead of it.
        items(items = chat.messages, key = { it.id }) { m ->
            Row(
                verticalAlignment = Alignment.Top,
                modifier = Modifier.padding(horizontal = 18.dp, vertical = 5.dp)
            ) {
                Text(m.author, color = sm.primary, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                Spacer(Modifier.width(8.dp))
                // Only the message body can be selected, because the author name sits outside the
                // SelectionContainer.
                androidx.compose.foundation.text.selection.SelectionContainer {
                    Text(m.text, color = sm.onSurface, fontSize = 13.sp)
                }
            }
        }
    }
}
