/*
 * A two-argument function object with two roles chosen by classId. Id 0 is a subcompose measure
 * policy: it measures a header, a body and a fade layer, records the header height in the shared
 * slot4 state, and places all three in a box the size of the maximum constraints. Id 1 is
 * composable content. It remembers an id 0 instance built from the same captured values and passes
 * it to a SubcomposeLayout that fills its space and clips to its bounds. The two constructors take
 * the same values in different orders, and that order alone decides the id.
 */
package com.valrenix

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import kotlinx.coroutines.CoroutineScope

// Extracted from Screens.kt
class ScreensLambda3 : (Any?, Any?) -> Any? {
  val classId: Int
  val slot0: Float
  val slot1: List<*>
  val slot2: PagerState
  val slot3: CoroutineScope
  /**
   * Holds the header height in pixels from the last measure pass, so code that reads this state
   * sees the current header size.
   */
  val slot4: MutableIntState
  val slot5: LibraryData
  val slot6: PaddingValues
  val slot7: Function1<*, *>
  val slot8: Int
  val slot9: LazyListState
  val slot10: Int

  constructor(
      slot0: Float,
      slot1: List<*>,
      slot2: PagerState,
      slot3: CoroutineScope,
      slot4: MutableIntState,
      slot5: LibraryData,
      slot6: PaddingValues,
      slot7: Function1<*, *>,
      slot8: Int,
      slot9: LazyListState,
      slot10: Int,
  ) {
    classId = 0
    this.slot0 = slot0
    this.slot1 = slot1
    this.slot2 = slot2
    this.slot3 = slot3
    this.slot4 = slot4
    this.slot5 = slot5
    this.slot6 = slot6
    this.slot7 = slot7
    this.slot8 = slot8
    this.slot9 = slot9
    this.slot10 = slot10
  }

  constructor(
      slot0: Float,
      slot1: List<*>,
      slot2: PagerState,
      slot3: CoroutineScope,
      slot5: LibraryData,
      slot6: PaddingValues,
      slot7: Function1<*, *>,
      slot8: Int,
      slot9: LazyListState,
      slot10: Int,
      slot4: MutableIntState,
  ) {
    classId = 1
    this.slot0 = slot0
    this.slot1 = slot1
    this.slot2 = slot2
    this.slot3 = slot3
    this.slot5 = slot5
    this.slot6 = slot6
    this.slot7 = slot7
    this.slot8 = slot8
    this.slot9 = slot9
    this.slot10 = slot10
    this.slot4 = slot4
  }

  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Any?, p2: Any?): Any? = when (classId) {
    0 -> {
      val subcompose = p1 as SubcomposeMeasureScope
      val constraints = p2 as Constraints
      // The header and fade are measured with minimums of zero so they can be smaller than the
      // layout, while the body gets the full constraints. For example, fixed 360x640 constraints
      // become 0..360 by 0..640.
      val loose = constraints.copy(minWidth = 0, minHeight = 0)
      val header = subcompose.subcompose(
          "header",
          composableLambdaInstance(982634444, true, LiveKtExternalSyntheticLambda1(slot0, slot1, slot2, slot3)) as @Composable () -> Unit,
      ).first().measure(loose)
      // Keep the shared header height in step with the measured header.
      if (slot4.intValue != header.height) slot4.intValue = header.height
      // The header height is turned into dp and passed to the body as a Float. For example, 112 px
      // at density 2 becomes 56 dp.
      val heightDp = subcompose.run { header.height.toDp() }
      val body = subcompose.subcompose(
          "body",
          composableLambdaInstance(
              1624075809,
              true,
              ScreensKtExternalSyntheticLambda10(slot2, slot1, slot5, slot6, slot7, heightDp.value, slot8),
          ) as @Composable () -> Unit,
      ).first().measure(constraints)
      val fade = subcompose.subcompose(
          "fade",
          composableLambdaInstance(-849609605, true, LiveComposeLambda(slot9, slot5, 13)) as @Composable () -> Unit,
      ).first().measure(loose)
      // Placement receives the measured body, header and fade together with slot10, and the layout
      // always reports the maximum width and height.
      subcompose.layout(
          constraints.maxWidth,
          constraints.maxHeight,
          emptyMap(),
          ShortsKtExternalSyntheticLambda15(body, header, slot10, fade) as Placeable.PlacementScope.() -> Unit,
      )
    }
    else -> {
      composeWith(p1, p2) {
        val modifier = Modifier.fillMaxSize().clipToBounds()
        // The measure policy is built again only when one of the listed values changes, so
        // recompositions reuse the same instance.
        val measurePolicy = remember(slot0, slot1, slot2, slot3, slot5, slot6, slot7, slot8, slot9, slot10) {
          ScreensLambda3(slot0, slot1, slot2, slot3, slot4, slot5, slot6, slot7, slot8, slot9, slot10)
        }
        SubcomposeLayout(
            modifier,
            measurePolicy as SubcomposeMeasureScope.(Constraints) -> MeasureResult,
        )
      }
      Unit
    }
  }
}
