package com.valrenix

import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.harshguruji.yt.R

// Extracted from Screens.kt
class ScreensLambda30 : (Any?, Any?) -> Any? {
  val classId: Int
  val slot0: SearchState

  /**
   * changed is not stored; this always yields classId 0.
   */
  constructor(slot0: SearchState, changed: Int) {
    classId = 0
    this.slot0 = slot0
  }

  /**
   * marker only gives this constructor a distinct signature.
   */
  constructor(slot0: SearchState, classId: Int, marker: Byte) {
    this.classId = classId
    this.slot0 = slot0
  }

  override fun invoke(p1: Any?, p2: Any?): Any? {
    when (classId) {
      0 -> composeWith(p1, p2) {
        // Branch 0 always calls SearchTopAccessory.
        SearchTopAccessory(slot0)
      }
      1 -> composeWith(p1, p2) {
        SearchTopAccessory(slot0)
      }
      else -> composeWith(p1, p2) {
          val label = stringResource(R.string.ui_try_again)
          val searchState = slot0
          // The click handler is rebuilt only when searchState changes, so PillButton sees the
          // same instance across recompositions.
          val onClick = remember(searchState) { searchState::submit }
          PillButton(label, onClick)
      }
    }
    return Unit
  }
}
