/*
 * A function object with no arguments whose invoke runs one of several UI actions, chosen by
 * classId, on values captured in slot0 to slot3. Each branch casts the slots to the types it
 * expects. The typed constructor always sets classId to 2 for sending a comment. The generic
 * constructor accepts any id, so its caller must put matching types in matching slots, or a cast
 * fails only when invoke runs.
 */
package com.valrenix

import android.content.Context
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Extracted from Screens.kt
class ScreensLambda27 : () -> Any? {
  /**
   * Ids 0, 2, 3 and 4 have their own branches, and any other id, 1 included, runs the crash-report
   * branch.
   */
  val classId: Int
  val slot1: Any?
  val slot2: Any?
  val slot3: Any?
  val slot0: Any?

  constructor(owner: FocusManager, controller: SoftwareKeyboardController?, view: View, state: CommentsState) {
    classId = 2
    slot1 = owner
    slot2 = controller
    slot3 = view
    slot0 = state
  }

  constructor(slot0: Any?, slot1: Any?, slot2: Any?, slot3: Any?, classId: Int) {
    this.classId = classId
    this.slot0 = slot0
    this.slot1 = slot1
    this.slot2 = slot2
    this.slot3 = slot3
  }

  @Suppress("UNCHECKED_CAST")
  override fun invoke(): Any? = when (classId) {
    0 -> {
      val searchState = slot0 as SearchState
      val focusOwner = slot1 as FocusManager
      val imm = slot2 as SoftwareKeyboardController?
      val cover = slot3 as View
      // Drop focus and the keyboard before running the search.
      focusOwner.clearFocus(force = true)
      imm?.hide()
      // Focus is cleared right away through the focus manager and cleared again on the view itself
      // 120 ms later.
      cover.postDelayed({ cover.clearFocus() }, 120)
      searchState.submit()
      Unit
    }
    2 -> {
      // The send button's order: keyboard, view focus, focus manager, then the post.
      (slot2 as SoftwareKeyboardController?)?.hide()
      (slot3 as View).clearFocus()
      (slot1 as FocusManager).clearFocus(force = true)
      submitComment(slot0 as CommentsState)
      Unit
    }
    3 -> {
      // Shorts count as covered while a channel page is shown over the Shorts tab.
      val newCovered = (slot1 as MutableState<*>).value as Tab == Tab.Shorts &&
              shownRoute(slot2 as AppNavigator, slot3 as MutableState<Boolean>) is AppRoute.Channel
      val state = slot0 as ShortsState
      // State is written only when the covered flag flips. For example, a channel page opened on
      // the Shorts tab sets covered to true and closes channelMenu, and tick runs only while
      // active is true.
      if (state.covered != newCovered) {
        state.covered = newCovered
        if (newCovered) state.channelMenu = false
        val active = state.active
        if (active) state.tick()
      }
      Unit
    }
    4 -> {
      val searchState = slot0 as SearchState
      // The query is cleared at once, while showing the keyboard and requesting focus both run
      // inside a coroutine launched on slot1's scope.
      searchState.updateQuery("")
      val imm = slot2 as SoftwareKeyboardController?
      val focusRequester = slot3 as FocusRequester
      (slot1 as CoroutineScope).launch {
        imm?.show()
        focusRequester.requestFocus()
      }
      Unit
    }
    else -> {
      // This branch uses a different slot order: slot0 is the scope, slot1 the context, slot2 the
      // text and slot3 the player.
      val player = slot3 as PlayerState
      val context = slot1 as Context
      val text = slot2 as String
      (slot0 as CoroutineScope).launch { sendCrashReport(context, text, player) }
      Unit
    }
  }
}
