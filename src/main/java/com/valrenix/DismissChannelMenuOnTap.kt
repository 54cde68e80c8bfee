package com.valrenix

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass

/** Dismisses the channel menu on a press, invisibly to clicks. */
internal suspend fun AwaitPointerEventScope.dismissChannelMenuOnTap(shorts: ShortsState) {
    // The press is consumed, so it clicks nothing elsewhere
    awaitFirstDown().consume()
    // The menu closes on press, not on release.
    shorts.channelMenu = false
    // Consume through release to swallow the whole gesture
    var event = awaitPointerEvent(PointerEventPass.Main)
    event.changes.forEach { it.consume() }
    // Keeps consuming until every pointer is up, so moves and the release reach nothing else.
    while (event.changes.any { it.pressed }) {
        event = awaitPointerEvent(PointerEventPass.Main)
        event.changes.forEach { it.consume() }
    }
}
