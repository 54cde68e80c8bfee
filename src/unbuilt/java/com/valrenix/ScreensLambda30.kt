/*
 * A composable function object called with a Composer and a changed-flags Int. Id 0 always calls
 * SearchTopAccessory. Id 1 and every other id first ask the composer whether to run and skip to
 * the end of the group if not. Those other ids show a try-again PillButton that submits the
 * search.
 */
package com.valrenix

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.res.stringResource
import com.harshguruji.yt.R

// Extracted from Screens.kt
class ScreensLambda30 : (Any?, Any?) -> Any? {
  val classId: Int
  val slot0: SearchState

  constructor(slot0: SearchState, changed: Int) {
    classId = 0
    this.slot0 = slot0
  }

  constructor(slot0: SearchState, classId: Int, marker: Byte) {
    this.classId = classId
    this.slot0 = slot0
  }

  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Any?, p2: Any?): Any? {
    val composer = p1 as Composer
    val force = p2 as Int
    when (classId) {
      0 -> {
        // The changed argument from the constructor is not stored, so the flags are always derived
        // from the fixed value 7.
        val dirty = updateChangedFlags(7)
        SearchTopAccessory(slot0, composer, dirty)
      }
      1 -> {
        // The body runs when the low two bits of force are not 2, and bit 0 is passed to
        // shouldExecute as its flag.
        if (composer.shouldExecute((force and 3) != 2, force and 1)) {
          SearchTopAccessory(slot0, composer, 6)
        } else {
          composer.skipToGroupEnd()
        }
      }
      else -> {
        if (composer.shouldExecute((force and 3) != 2, force and 1)) {
          val label = stringResource(R.string.ui_try_again, composer)
          val searchState = slot0
          val changed = composer.changed(searchState)
          var onClick = composer.rememberedValue()
          // The submit reference is cached in the composer and replaced only when searchState
          // changed or nothing has been remembered yet.
          if (changed || onClick == Composer.Empty) {
            onClick = searchState::submit
            composer.updateRememberedValue(onClick)
          }
          PillButton(label, onClick as () -> Unit, composer, 0)
        } else {
          composer.skipToGroupEnd()
        }
      }
    }
    return Unit
  }
}
