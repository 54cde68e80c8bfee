/*
 * Renders the comment input for a CommentsState, reading its replyingTo, postError, draft and
 * posting values and sending user actions back through helper functions that take the same state.
 * Edits go to onDraftChanged, and the cancel button goes to onReplyCancel. A post can start three
 * ways: a hardware Enter press, an IME Send or Done action routed through commentAction, or a tap
 * on the send button. The remembered FocusRequester is attached to the text field and also handed
 * to focusOnReply, so the reply target and the field's focus stay linked.
 */
package com.valrenix

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Send
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.isShiftPressed
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.harshguruji.yt.R

/**
 * Comment input on a full-width surface. The draft sits on a recessed field inside it.
 * Enter sends and hides the keyboard; shift+enter still starts a new line.
 */
@Composable
fun Composer(state: CommentsState) {
    val scheme = MaterialTheme.colorScheme
    val keyboard = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current
    val view = LocalView.current
    // remember keeps one FocusRequester across recompositions, so the requester that focusOnReply
    // uses is the one attached to the text field below.
    val focusRequester = remember { FocusRequester() }
    // Runs again whenever the reply target changes.
    LaunchedEffect(state.replyingTo) {
        // Because LaunchedEffect is keyed on replyingTo, a change in the key cancels any run still
        // in progress before the new one starts.
        focusOnReply(state, focusRequester)
    }
    Column(
        Modifier
            .fillMaxWidth()
            .background(scheme.surfaceContainer)
            .padding(horizontal = 12.dp, vertical = 10.dp),
    ) {
        // A small "replying to" line sits above the draft with a button to cancel it.
        val replyingTo = state.replyingTo
        // Copying the value into a local val lets the compiler treat it as non-null inside this
        // branch when it is passed to displayName. A second read of the property would not give
        // that guarantee.
        if (replyingTo != null) {
            Row(
                Modifier.padding(start = 8.dp, bottom = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) makes the label take the leftover width, which pushes the cancel
                // button to the end of the row.
                Text(
                    text = stringResource(
                        R.string.comments_replying_to,
                        replyingTo.displayName(),
                    ),
                    modifier = Modifier.weight(1f),
                    color = scheme.onSurfaceVariant,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                )
                // The 28dp box gives the 16dp close icon a larger area to tap.
                Box(
                    Modifier
                        .size(28.dp)
                        .pressable(onClick = { onReplyCancel(state) }),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        Icons.Rounded.Close,
                        contentDescription = stringResource(R.string.comments_cancel_reply),
                        modifier = Modifier.size(16.dp),
                        tint = scheme.onSurfaceVariant,
                    )
                }
            }
        }
        // The error line appears only while postError is non-null. It sits between the reply line
        // and the field, so it shows next to the draft it refers to.
        state.postError?.let {
            // The error string is shown as it is, in the theme's error colour.
            Text(
                text = it,
                modifier = Modifier.padding(start = 8.dp, bottom = 6.dp),
                color = scheme.error,
                fontSize = 12.sp,
            )
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the field all the row width left after the 8dp spacer and the 46dp
            // send button.
            Box(
                Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(24.dp))
                    .background(scheme.surfaceContainerHighest)
                    .padding(horizontal = 16.dp, vertical = 12.dp),
            ) {
                // BasicTextField has no built in placeholder, so draw it, and hide it once there is text
                if (state.draft.isEmpty()) {
                    // The placeholder sits in the same Box as the field and is drawn first, so it
                    // shows through the empty field at the same padding. Its wording follows
                    // replyingTo, just like the reply line above.
                    Text(
                        text = stringResource(
                            if (state.replyingTo != null) R.string.comments_add_reply
                            else R.string.comments_add_comment
                        ),
                        color = scheme.onSurfaceVariant,
                        fontSize = 15.sp,
                    )
                }
                // The field is controlled. Its text always comes from state.draft, so typed
                // characters appear only once onDraftChanged updates the draft. The field grows to
                // at most 5 lines before it scrolls.
                BasicTextField(
                    value = state.draft,
                    onValueChange = { onDraftChanged(state, it) },
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(focusRequester)
                        // Enter sends, Shift+Enter newline
                        .onPreviewKeyEvent {
                            // A preview handler sees the key before the text field does, so
                            // returning true stops the field from inserting a newline. Checking
                            // only KeyDown keeps one press from posting twice, once on down and
                            // once on up. With Shift held the expression is false, and the field
                            // handles Enter as a normal newline.
                            it.type == KeyEventType.KeyDown &&
                                it.key == Key.Enter &&
                                !it.isShiftPressed &&
                                run {
                                    // Hiding the keyboard and clearing focus on both the view and
                                    // the focus manager runs before submitComment, the same order
                                    // the send button uses. force = true clears focus even where
                                    // it would otherwise be kept.
                                    keyboard?.hide()
                                    view.clearFocus()
                                    focusManager.clearFocus(force = true)
                                    submitComment(state)
                                    // Returning true marks the Enter event as consumed.
                                    true
                                }
                        },
                    textStyle = OwnDirectionText.merge(
                        TextStyle(color = scheme.onSurface, fontSize = 15.sp)
                    ),
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Sentences,
                        imeAction = ImeAction.Send,
                    ),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            commentAction(
                                focusManager = focusManager,
                                keyboard = keyboard,
                                view = view,
                                state = state,
                                imeAction = ImeAction.Done
                            )
                        },
                        onSend = {
                            commentAction(
                                focusManager = focusManager,
                                keyboard = keyboard,
                                view = view,
                                state = state,
                                imeAction = ImeAction.Send
                            )
                        }
                    ),
                    maxLines = 5,
                    cursorBrush = SolidColor(scheme.primary),
                )
            }
            Spacer(Modifier.width(8.dp))
            // For example, a draft of "   " is blank, so the button is disabled. A draft of "hi"
            // is also disabled while posting is true. Only non-blank text with no post in flight
            // enables it.
            val sendable = state.draft.isNotBlank() && !state.posting
            // The button's background colour follows sendable: primary when a post is possible,
            // the field's container colour when it is not.
            Box(
                modifier = Modifier
                    .size(46.dp)
                    .pressable(
                        enabled = sendable,
                        onClick = {
                            keyboard?.hide()
                            view.clearFocus()
                            focusManager.clearFocus(force = true)
                            submitComment(state)
                        },
                    )
                    .clip(CircleShape)
                    .background(
                        if (sendable) scheme.primary
                        else scheme.surfaceContainerHighest
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // While a post is in flight, a small spinner replaces the send icon inside the
                // same 46dp circle.
                if (state.posting) {
                    CircularProgressIndicator(
                        Modifier.size(18.dp),
                        color = scheme.onPrimary,
                        strokeWidth = 2.dp,
                    )
                } else {
                    // The AutoMirrored send icon flips horizontally in right-to-left layouts. Its
                    // tint follows sendable, like the background.
                    Icon(
                        Icons.AutoMirrored.Rounded.Send,
                        contentDescription = stringResource(R.string.comments_post),
                        modifier = Modifier.size(20.dp),
                        tint = if (sendable) scheme.onPrimary else scheme.onSurfaceVariant,
                    )
                }
            }
        }
    }
}
