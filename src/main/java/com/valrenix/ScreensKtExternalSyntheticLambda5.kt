package com.valrenix

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.harshguruji.yt.R
import kotlin.math.roundToInt
import kotlinx.coroutines.Job

/**
 * One function object for several call sites: classId picks the branch, and first/second hold that
 * branch's captured values, so their types change with classId.
 */
class ScreensKtExternalSyntheticLambda5(
    val first: Any?,
    val second: Any?,
    val classId: Int,
) : (Any?, Any?, Any?) -> Any? {

  @Suppress("UNCHECKED_CAST")
  override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
    when (classId) {
      0 -> {
        // The body runs only when the composer says it must. Otherwise the previous output and
        // slots are kept.
        composeWith(p2, p3) {
          val channels = (first as LibraryData).channels
          val onSub = second as (String) -> Unit
          // The wrapper is rebuilt only when onSub changes, so the strip gets the same callback
          // instance across recompositions. It opens the channel's page by its URL.
          val onChannel = remember(onSub) { { ref: ChannelRef -> LiveActionLambda(onSub, ref, 8)(); Unit } }
          SubscriptionsChannelStrip(
              channels,
              onChannel)
        }
        return Unit
      }
      1 -> {
        composeWith(p2, p3) {
          Text(
              stringResource(R.string.captions_transcript),
              fontSize = (21).sp, fontWeight = FontWeight.ExtraBold, fontFamily = RoundedHeavy)
          val choice = (first as CaptionsState).choice
          if (choice != null) {
            Spacer(Modifier.width(10.dp))
            val label = choice.label
            // The auto suffix applies only to automatic tracks that are not being translated.
            val auto = if (choice.track.auto && choice.translateTo == null) {
              " · " + stringResource(R.string.captions_auto)
            } else {
              ""
            }
            val scheme = second as ColorScheme
            Text(
                label + auto,
                Modifier.clip(CircleShape)
                    .background(scheme.surfaceContainerHigh, RectangleShape)
                    .padding(horizontal = 11.dp, vertical = 6.dp),
                color = scheme.onSurfaceVariant, fontSize = (12.5).sp, fontWeight = FontWeight.Bold,
                maxLines = 1)
          }
        }
        return Unit
      }
      2 -> {
        val content = p1 as @Composable () -> Unit
        composeWith(p2, p3) {
          // Box(fillMaxSize, CenterStart): the hint, then the text field over it
          Box(Modifier.fillMaxSize(), contentAlignment = Alignment.CenterStart) {
            // The hint shows only while the text is empty. It is drawn before content, so content
            // sits above it in the box.
            if ((first as String).isEmpty()) {
              Text(
                  stringResource(R.string.channel_search_hint),
                  color = (second as ColorScheme).onSurface.copy(alpha = 0.6f),
                  fontSize = (16).sp, overflow = TextOverflow.Ellipsis, maxLines = 1)
            }
            content()
          }
        }
        return Unit
      }
      3 -> {
        composeWith(p2, p3) {
          val chips = first as List<ChannelFilterGroup>
          val feed = second as FeedState
          val selected = feed.chip
          // onSelect and onOpen are remembered once and never rebuilt: this bar has no search.
          val onSelect = remember { { _: String -> } }
          val onOpen = remember { {} }
          // Not remembered, so a new instance is created on every composition.
          val onGrid: @Composable (String) -> String = { sortLabel(it) }
          // onSort is bound to this feed instance, so it is rebuilt whenever feed changes.
          val onSort = remember(feed) { { option: ChannelFilterOption -> feed.selectChip(FeedChip(option.label, option.token)) } }
          ChannelFilterBar(
              chips,
              selected,
              false,
              "",
              onSelect,
              onOpen,
              false,
              onGrid,
              onSort)
        }
        return Unit
      }
      4 -> {
        // Pull gestures and matching graphics layer for the mini player
        var modifier = (p1 as Modifier)
        val motion = (first as PlayerSheetMotion?)
        val action = (second as Function0<Unit>?)
        // With neither motion nor action, the modifier is returned unchanged.
        if (motion != null || action != null) composeWith(p2, p3) {
          // Holding these in states lets the long-lived gesture handler read the latest motion
          // and action.
          val localOpen = remember { mutableStateOf(motion) }.apply { value = motion }
          val localSetOpen = remember { mutableStateOf(action) }.apply { value = action }
          // While the sheet follows the finger, the mini player stays where it is.
          val pullProgress = remember(motion) { derivedStateOf { motion?.holding == true } }
          val scope = rememberCoroutineScope()
          val heightPx = remember { mutableFloatStateOf(0.0f) }
          val dragPx = remember { mutableFloatStateOf(0.0f) }
          // One-slot holder for a Job, shared by reference with the gesture handler.
          val springs = remember { arrayOfNulls<Job>(1) }
          // The handler is rebuilt whenever any of its inputs changes.
          val pull = remember(localSetOpen, pullProgress, localOpen, springs, scope) {
            MiniPlayerPullGestureHandler(localSetOpen, localOpen, pullProgress, scope, springs, dragPx, heightPx)
          }
          val pulled = modifier.pointerInput(Unit, pull)
          val layer = remember(pullProgress) { BellKtExternalSyntheticLambda0(8, dragPx, heightPx, pullProgress) }
          modifier = pulled.graphicsLayer(layer as GraphicsLayerScope.() -> Unit)
        }
        return modifier
      }
      5 -> {
        val layoutScope = p1 as MeasureScope
        val measurable = p2 as Measurable
        val constraints = (p3 as Constraints)
        val state = first as State<Number>
        // Rounds the state value and clamps it to at least 0. For example, 47.6 gives a fixed
        // width of 48, and -3.2 gives 0.
        val dim = state.value.toFloat().roundToInt()
        val safeDim = if (dim < 0) 0 else dim
        val maxHeight = constraints.maxHeight
        // createConstraints requires both bounds to be non-negative.
        require(maxHeight >= 0 && safeDim >= 0) { "width and height must be >= 0" }
        // Width is fixed to the state value and height to the incoming maxHeight.
        val placeable = measurable.measure(
                Constraints(safeDim, safeDim, maxHeight, maxHeight))
        // The layout always takes the full max size of the incoming constraints.
        val w = constraints.maxWidth
        val h = constraints.maxHeight
        val orbH = second as State<Number>
        return layoutScope.layout(w, h, emptyMap(), LiveLambda2(placeable, orbH, 12) as Placeable.PlacementScope.() -> Unit)
      }
      6 -> {
        val layoutScope = p1 as MeasureScope
        val measurable = p2 as Measurable
        val constraints = (p3 as Constraints)
        val sizeSource = first as Function0<Size>
        // The source size in pixels, each side rounded.
        val size = sizeSource.invoke()
        val w = size.width.roundToInt()
        // Each side is at least 1, so the child is never measured at zero. For example,
        // Size(120.4, 0.3) measures at 120 × 1.
        val danceW = if (w < 1) 1 else w
        val h = size.height.roundToInt()
        val danceH = if (h < 1) 1 else h
        require(danceW >= 0 && danceH >= 0) { "width and height must be >= 0" }
        val maxDance = measurable.measure(
                Constraints(danceW, danceW, danceH, danceH))
        // Reports the minimum size of the incoming constraints, while the child is measured at the
        // source size.
        val minW = constraints.minWidth
        val minH = constraints.minHeight
        val sourceRect = second as Function0<Offset>
        // The child goes where the source reports its top-left corner.
        return layoutScope.layout(minW, minH, emptyMap()) {
          val at = sourceRect()
          maxDance.place(at.x.roundToInt(), at.y.roundToInt())
        }
      }
      // The last id released a kotlinx mutex owned by a cancelled continuation: library code
      // R8 merged in, not the app's.
      else -> return Unit
    }
  }
}
