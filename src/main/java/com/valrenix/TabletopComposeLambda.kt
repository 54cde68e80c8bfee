/*
 * Builds composable lambdas that a screen can drop into its slots: a control deck that depends on
 * the pane width, a video surface, and a scrolling speed sheet. Each factory closes over the same
 * PlayerState, so every control reads and changes one shared player. The lambdas keep no state of
 * their own.
 */
package com.valrenix

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Pane container: one horizontal row when the pane is wide enough for every control;
// otherwise the transport on top and the speed, quality, captions and next keys in a second row.
internal fun deckLayout(state: PlayerState): @Composable BoxWithConstraintsScope.() -> Unit = {
  if (maxWidth >= OneRowMin) {
    // In the single-row layout the transport sits in the middle, with speed and quality to its
    // left and captions and next to its right.
    Row(
      Modifier.fillMaxWidth(),
      horizontalArrangement = Arrangement.spacedBy(10.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      SpeedKey(state)
      QualityKey(state)
      Transport(state)
      CaptionsKey(state)
      NextKey(state)
    }
  } else {
    // A narrow pane gives the transport its own centred row with wider 18 dp spacing, then a 20 dp
    // gap before the secondary keys.
    Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
      Row(
        horizontalArrangement = Arrangement.spacedBy(18.dp),
        verticalAlignment = Alignment.CenterVertically,
      ) {
        Transport(state)
      }
      Spacer(Modifier.height(20.dp))
      Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // The extra true argument is passed only in this stacked layout; the single row calls the
        // same keys without it.
        SpeedKey(state, true)
        QualityKey(state, true)
        CaptionsKey(state, true)
        NextKey(state, true)
      }
    }
  }
}

/**
 * The caller supplies the modifier, so sizing is left to the slot; the lambda only pairs that
 * modifier with the state's controller.
 */
internal fun videoSurfaceContent(state: PlayerState): @Composable (Modifier) -> Unit = { m: Modifier ->
  VideoSurface(state.controller, m)
}

// Bottom sheet with the speed controls under a "Speed" heading.
internal fun speedSheetContent(state: PlayerState): @Composable ColumnScope.() -> Unit = {
  Column(Modifier.verticalScroll(rememberScrollState())) {
    // The heading is padded by PageGutter on both sides, and the column scrolls so the sheet can
    // hold more than fits on screen.
    Text(
      "Speed",
      modifier = Modifier.padding(start = PageGutter, end = PageGutter, bottom = 8.dp),
      fontSize = 21.sp,
      fontWeight = FontWeight.ExtraBold,
      fontFamily = RoundedHeavy,
    )
    SpeedPanelContent(state)
    // Leaves room below the last speed control at the sheet's bottom edge.
    Spacer(Modifier.height(20.dp))
  }
}
