package com.valrenix

import android.view.View
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.ImeAction

// The actions the comment rows and the comment composer call on a CommentsState.

/** Flips this user's like at once; CommentsState turns it back if the server refuses. */
internal fun toggleLike(state: CommentsState, comment: Comment) {
    val now = state.liked[comment.id] != true
    state.liked[comment.id] = now
    state.toggleLike(comment, now) { state.postError = it }
}

/** Makes [comment] the reply target; the composer then focuses its field. */
internal fun openReply(state: CommentsState, comment: Comment) {
    state.replyingTo = comment
}

/** Hides a thread's loaded replies, or loads them when none are shown. */
internal fun toggleReplies(state: CommentsState, comment: Comment) {
    if (state.replies.remove(comment.id) == null) state.loadReplies(comment)
}

internal fun onReplyCancel(state: CommentsState) {
    state.replyingTo = null
}

internal fun onDraftChanged(state: CommentsState, text: String) {
    state.draft = text
}

internal fun submitComment(state: CommentsState) = state.post()

internal fun focusOnReply(state: CommentsState, field: FocusRequester) {
    if (state.replyingTo != null) field.requestFocus()
}

/** The keyboard's Send and Done both post, as the send button does. */
internal fun commentAction(
    focusManager: FocusManager,
    keyboard: SoftwareKeyboardController?,
    view: View,
    state: CommentsState,
    imeAction: ImeAction,
) = send(focusManager, keyboard, view, state)
