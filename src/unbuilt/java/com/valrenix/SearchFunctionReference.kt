/*
 * Runs one of fifteen numbered actions, or a fallback, chosen by classId, casting both the
 * receiver and the argument to the types that action expects. Most branches pass the value
 * straight to a state holder or a setting. The others handle a clickable node's key-press state,
 * text-field key input, end-of-apply listener registration and Android focus search. Branches 2
 * and 4 return a Boolean saying whether the key event or focus move was handled, and every other
 * branch returns Unit. A classId that does not match the receiver or argument type fails at the
 * cast.
 */
package com.valrenix

import android.view.FocusFinder
import android.view.KeyCharacterMap
import android.view.KeyEvent

import androidx.compose.animation.`BoundsAnimation$animate$2`
import androidx.compose.foundation.AbstractClickableNode
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.text.TextFieldKeyInput
import androidx.compose.foundation.text.selection.TextFieldPreparedSelection
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.requestInteropFocus
import androidx.compose.ui.focus.toAndroidFocusDirection
import androidx.compose.ui.graphics.toAndroidRect
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.AndroidComposeView
import androidx.compose.ui.text.input.CommitTextCommand

import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Ref.BooleanRef

import kotlinx.coroutines.JobNode
import kotlinx.coroutines.launch

// Function reference shared by several callers; [classId] selects the target.
class SearchFunctionReference(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val classId: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                // This branch does the same as branch 11: the string is passed unchanged to
                // updateQuery.
                val it = p1 as String
                (receiver as SearchState).updateQuery(it)
            }
            1 -> {
                val it = p1 as Boolean
                val thisNode = receiver as AbstractClickableNode
                // A true argument sets up indication and the interaction source, and false tears
                // down the pending key-press state.
                if (it) {
                    thisNode.initializeIndicationAndInteractionSourceIfNeeded()
                } else {
                    val interactionSource = thisNode.interactionSource
                    // Pending presses are read before they are cleared below, so each one can
                    // still be sent a matching Cancel.
                    val pressInteractions = thisNode.currentKeyPressInteractions
                    if (interactionSource != null) {
                        // A cancel for each pending key press is emitted in its own coroutine, so
                        // this loop does not suspend.
                        pressInteractions.forEachValue { value ->
                            val interaction = value as PressInteraction.Press
                            thisNode.coroutineScope.launch {
                                interactionSource.emit(PressInteraction.Cancel(interaction))
                            }
                        }
                    }
                    // The map is cleared even when there is no interaction source, so no press
                    // entries remain after a false call.
                    pressInteractions.clear()
                    thisNode.onCancelKeyInput()
                }
            }
            2 -> {
                val event = p1 as androidx.compose.ui.input.key.KeyEvent
                val android = event.nativeKeyEvent
                val thisNode = receiver as TextFieldKeyInput
                var handled = true
                // Only key-down events whose Unicode character is not a control code can produce
                // committed text, and every other event falls through to the key mapping.
                val textChar = if (
                    android.action == KeyEvent.ACTION_DOWN &&
                        !Character.isISOControl(android.unicodeChar)
                ) {
                    val keyCombiner = thisNode.keyCombiner
                    val unicodeChar = android.unicodeChar
                    val codePoint: Int? =
                        if ((unicodeChar and KeyCharacterMap.COMBINING_ACCENT) != 0) {
                            // Dead key: remember the accent and wait for the next key.
                            keyCombiner.deadKeyCode = unicodeChar and KeyCharacterMap.COMBINING_ACCENT_MASK
                            null
                        } else {
                            val deadKeyCode = keyCombiner.deadKeyCode
                            if (deadKeyCode != null) {
                                keyCombiner.deadKeyCode = null
                                // getDeadChar returns 0 when the accent and the character do not
                                // combine, so the plain character is used and the accent is
                                // dropped.
                                KeyCharacterMap.getDeadChar(deadKeyCode, unicodeChar).takeIf { it != 0 }
                                    ?: unicodeChar
                            } else {
                                unicodeChar
                            }
                        }
                    // The code point is built into a string so supplementary characters keep both
                    // UTF-16 units, and 1 places the cursor after the inserted text.
                    codePoint?.let { CommitTextCommand(StringBuilder().appendCodePoint(it).toString(), 1) }
                } else {
                    null
                }
                val prepared = thisNode.preparedSelectionState
                val editable = thisNode.editable
                // A dead key leaves textChar null, so it still reaches the key-mapping branch
                // below.
                if (textChar != null) {
                    if (editable) {
                        thisNode.apply(listOf(textChar))
                        // Committing text resets the cached x position held in the shared
                        // prepared-selection state.
                        prepared.cachedX = null
                    } else {
                        // Printable input on a field that is not editable is reported as
                        // unhandled.
                        handled = false
                    }
                } else if (event.type == KeyEventType.KeyDown) {
                    val command = thisNode.keyMapping.map(event)
                    // Commands that edit text are skipped when the field is not editable, but
                    // commands that do not edit text still run.
                    if (command != null && (!command.editsText || editable)) {
                        // The flag starts as true, and the wrapper built next receives this ref
                        // and can clear it, which becomes the handled result.
                        val consumed = BooleanRef()
                        consumed.element = true
                        val transformed = `BoundsAnimation$animate$2`(15, command, thisNode, consumed)
                        val layoutResult = thisNode.state.layoutResult
                        val text = thisNode.value
                        // The command works on a prepared selection built from the current value,
                        // offset mapping, layout result and cached state, not on the value
                        // directly.
                        val state = TextFieldPreparedSelection(
                            text,
                            thisNode.offsetMapping,
                            layoutResult,
                            prepared,
                        )
                        transformed.invoke(state)
                        // onValueChange fires only when the selection or the text has changed, so
                        // a command that changes nothing sends no update.
                        if (state.selection != text.selection || state.annotatedString != text.annotatedString) {
                            thisNode.onValueChange(
                                text.copy(annotatedString = state.annotatedString, selection = state.selection)
                            )
                        }
                        // The snapshot flag is set after every mapped command that ran, even one
                        // that changed nothing.
                        thisNode.undoManager?.forceNextSnapshot = true
                        handled = consumed.element
                    } else {
                        handled = false
                    }
                } else {
                    handled = false
                }
                return handled
            }
            3 -> {
                val it = p1 as () -> Unit
                val thisRoot = receiver as AndroidComposeView
                // The listener is added only if no equal element is present, so registering the
                // same function twice keeps a single entry.
                if (thisRoot.endApplyChangesListeners.indexOf(it) < 0) {
                    thisRoot.endApplyChangesListeners.add(element = it)
                }
            }
            4 -> {
                val it = p1 as FocusDirection
                val thisVew = receiver as AndroidComposeView
                val handled = when (it) {
                    // Enter and Exit are never searched for here and are reported as unhandled.
                    FocusDirection.Enter, FocusDirection.Exit -> false
                    else -> {
                        // Any other direction that has no Android equivalent throws instead of
                        // being ignored.
                        val direction = it.toAndroidFocusDirection()
                            ?: throw IllegalStateException("Invalid focus direction")
                        val rect = thisVew.onFetchFocusRect()?.toAndroidRect()
                        val focusFinder = FocusFinder.getInstance()
                        // Without a focus rect the search starts from the currently focused view,
                        // and with one it starts from that rect, which is also passed to
                        // requestInteropFocus.
                        val nextFrameView =
                            if (rect == null) {
                                focusFinder.findNextFocus(thisVew, thisVew.findFocus(), direction)
                            } else {
                                focusFinder.findNextFocusFromRect(thisVew, rect, direction)
                            }
                        if (nextFrameView != null) {
                            nextFrameView.requestInteropFocus(direction, rect)
                        } else {
                            // When no view lies in that direction, the move is reported as
                            // unhandled.
                            false
                        }
                    }
                }
                return handled
            }
            5 -> {
                val it = p1 as Boolean
                (receiver as CaptionsState).turn(it)
            }
            6 -> {
                val it = p1 as String
                (receiver as ChannelState).updateSearch(it)
            }
            7 -> {
                val it = p1 as FeedChip
                (receiver as FeedState).selectChip(it)
            }
            8 -> {
                val it = p1 as FeedChip
                (receiver as FeedState).selectChip(it)
            }
            9 -> {
                val it = p1 as SearchFilter
                (receiver as SearchState).updateFilter(it)
            }
            10 -> {
                val it = p1 as SearchFilter
                (receiver as SearchState).updateFilter(it)
            }
            11 -> {
                val it = p1 as String
                (receiver as SearchState).updateQuery(it)
            }
            12 -> {
                val it = p1 as Boolean
                // The in-memory flag changes at once, while the preference write is asynchronous
                // and is skipped when prefs is null.
                ChannelColorSetting.enabled = it
                ChannelColorSetting.prefs?.edit()?.putBoolean("channel_colors", it)?.apply()
            }
            13 -> {
                val it = p1 as Boolean
                // Branches 13 and 14 behave identically, as do branches 7 and 8 and branches 9 and
                // 10.
                LiquidGlassSetting.set(it)
            }
            14 -> {
                val it = p1 as Boolean
                LiquidGlassSetting.set(it)
            }
            else -> {
                // Every classId outside 0 to 14 lands here, and the argument may be null when it
                // is passed to the JobNode.
                val it = p1 as Throwable?
                (receiver as JobNode).invoke(it)
            }
        }
        // Every branch other than 2 and 4 finishes here and returns Unit.
        return Unit
    }
}
