/*
 * Holds the arguments of one HomeChipPager call and replays them when invoked, treating the first
 * argument as the composer and passing the stored flags, adjusted, along with it.
 */
package com.valrenix

import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl

class ScreensKtExternalSyntheticLambda54(
    val data: LibraryData,
    val items: List<*>,
    val padding: PaddingValuesImpl,
    val action: Function1<Any?, Unit>,
    val page: Int,
    val pullState: BarPullRefreshState,
    val changed: Int,
) : (Any?, Any?) -> Any? {

  /**
   * The second argument is never read.
   */
  override fun invoke(p1: Any?, p2: Any?): Any? {
    val composer = (p1 as ComposerImpl)
    // The lowest bit is set on the stored flags before updateChangedFlags sees them.
    val updatedChanged = AnchoredGroupPath.updateChangedFlags(this.changed or 1)
    HomeChipPager(this.data, this.items, this.padding, this.action, this.page, this.pullState, composer, updatedChanged)
    return Unit
  }
}
