package com.valrenix

import androidx.compose.foundation.lazy.LazyListState

/** Rola a lista até a última mensagem do chat, se houver alguma. */
internal suspend fun scrollToLastMessage(chat: LiveChat, list: LazyListState) {
    // lastIndex is -1 for an empty chat, so nothing scrolls then.
    if (chat.messages.lastIndex >= 0) list.scrollToItem(chat.messages.lastIndex)
}
