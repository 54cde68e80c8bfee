/*
 * A composable function object that passes all eight captured values unchanged to a screen chosen
 * by classId. Ids 0 and 1 both call SubscriptionsScreen, and every other id calls HomeScreen.
 * Whatever changed value reaches the constructor, each call passes flags derived from the fixed
 * value 12807175. The second argument to invoke is never read.
 */
package com.valrenix

import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

// Extracted from Screens.kt
class ScreensLambda37(
    val slot0: LibraryData,
    val slot1: PaddingValuesImpl,
    val slot2: Function1<*, *>,
    val slot3: Function0<*>,
    val slot4: Function0<*>,
    val slot5: Function0<*>,
    val slot6: Int,
    val slot7: BarPullRefreshState,
    changed: Int,
    val classId: Int,
) : (Any?, Any?) -> Any? {
  override fun invoke(p1: Any?, p2: Any?): Any? {
    val composer = p1 as Composer
    when (classId) {
      0 -> {
        SubscriptionsScreen(
            slot0,
            slot1,
            slot2,
            slot3,
            slot4,
            slot5,
            slot6,
            slot7,
            composer,
            updateChangedFlags(12807175),
        )
      }
      1 -> {
        SubscriptionsScreen(
            slot0,
            slot1,
            slot2,
            slot3,
            slot4,
            slot5,
            slot6,
            slot7,
            composer,
            updateChangedFlags(12807175),
        )
      }
      else -> {
        // HomeScreen receives exactly the same arguments, in the same order, as
        // SubscriptionsScreen does in the branches above.
        HomeScreen(
            slot0,
            slot1,
            slot2,
            slot3,
            slot4,
            slot5,
            slot6,
            slot7,
            composer,
            updateChangedFlags(12807175),
        )
      }
    }
    return Unit
  }
}
