/*
 * Calls FilterChipSlot again with the captured selected, enabled and label values, setting bit 0
 * of the changed flags before updateChangedFlags. Both classId branches make the same call.
 */
package com.valrenix

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags

class SearchPageLambda71(
  private val selected: Boolean,
  private val enabled: Boolean,
  private val label: ComposableLambdaImpl,
  private val changed: Int,
  private val classId: Int,
) : (Composer, Int) -> Unit {
  override fun invoke(p1: Composer, p2: Int) {
    when (classId) {
      0 -> FilterChipSlot(selected, enabled, label, p1, updateChangedFlags(changed or 1))
      else -> FilterChipSlot(selected, enabled, label, p1, updateChangedFlags(changed or 1))
    }
  }
}
