package com.valrenix

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.max
import kotlin.math.roundToInt

private val EdgeScrubTimeRowBottomPad = 6.dp

/**
 * Bottom inset applied to the speed/scrub/time column of the fullscreen controls.
 */
private val FullscreenControlsVerticalPad = 8.dp
private val FullscreenControlsLift = 68.dp

/**
 * Distance between the bottom edge and the top of the time row (speed button / elapsed / total),
 * in fullscreen: the vertical pad, the scrub time-row pad and the controls lift added together.
 */
val fullscreenTimeRowBottomFromEdge: Dp
  get() = FullscreenControlsVerticalPad + EdgeScrubTimeRowBottomPad + FullscreenControlsLift

/**
 * Sizes the content to [ratio] (width / height) inside the incoming bounds and centres it;
 * with [fill] the content covers the bounds instead of fitting inside them.
 */
fun Modifier.aspectFit(ratio: Float, fill: Boolean = false): Modifier = layout { measurable, constraints ->
  if (ratio <= 0f || !constraints.hasBoundedWidth || !constraints.hasBoundedHeight) {
    // A non-positive ratio or an unbounded side cannot be sized by ratio, so the content keeps the
    // incoming constraints and sits at the origin.
    val placeable = measurable.measure(constraints)
    return@layout layout(placeable.width, placeable.height) { placeable.place(0, 0) }
  }
  val width = constraints.maxWidth
  val height = constraints.maxHeight
  // Width leads when the ratio-sized height fits (or, when filling, overflows) the bounds.
  val widthLed = if (fill) width / ratio >= height else width / ratio <= height
  // With 1000 x 1000 bounds and ratio 2, fitting gives 1000 x 500, while filling gives 2000 x 1000
  // placed at x = -500, overflowing both sides equally.
  val contentWidth = if (widthLed) width else (height * ratio).roundToInt()
  val contentHeight = if (widthLed) (width / ratio).roundToInt() else height
  val placeable = measurable.measure(Constraints.fixed(contentWidth, contentHeight))
  layout(width, height) {
    placeable.place((width - contentWidth) / 2, (height - contentHeight) / 2)
  }
}

/**
 * Scale that makes content of aspect [ratio] cover a [width] x [height] box; 1 when any input
 * is not positive.
 */
fun fillScale(width: Float, height: Float, ratio: Float): Float {
  if (width <= 0f || height <= 0f || ratio <= 0f) return 1f
  val boxRatio = width / height
  // A 16:9 box (about 1.78) with 4:3 content (about 1.33) gives max(1.33, 0.75) = 1.33. The result
  // is never below 1.
  return max(boxRatio / ratio, ratio / boxRatio)
}

/**
 * The stream's quality tag, or null when the height falls between the data-saver range and HD.
 * "SD" itself is never returned.
 */
fun qualityTag(heightPx: Int): String? = when {
  heightPx >= QualityUhdPx -> "4K"
  heightPx >= QualityQhdPx -> "QHD"
  heightPx >= QualityFullHdPx -> "Full HD"
  heightPx >= 720 -> "HD"
  // Heights from 241 to 719 fall through to null.
  heightPx <= QualitySaverMaxPx -> "Data saver"
  else -> null
}

/**
 * Animated 0..1 visibility of the overlay drop: pops in, eases out, and snaps when reduced
 * motion is on.
 */
@Composable
fun dropShown(shown: Boolean): Float {
  val reduceMotion = rememberReducedMotion()
  val progress by animateFloatAsState(
    targetValue = if (shown) 1f else 0f,
    animationSpec = if (reduceMotion) {
      tween(durationMillis = 0)
    } else if (shown) {
      tween(420, easing = Motion.Pop)
    } else {
      tween(220, easing = Motion.Exit)
    },
    label = "overlayDrop",
  )
  return progress
}

/**
 * Fades the video out while the player marks its frame as stale or covered by the poster, and
 * back in once a fresh frame is there. Hiding is immediate; only the reveal animates.
 */
@Composable
fun Modifier.hideStaleVideo(state: PlayerState): Modifier {
  val hidden = state.hidesStaleVideo || state.blankUntilFrame || state.coverWithPoster
  // Forcing reduced motion while hidden makes the fade-out a zero-length tween, so a stale frame
  // vanishes at once and only the fade back in animates.
  val reduceMotion = if (hidden) true else rememberReducedMotion()
  val alpha by animateFloatAsState(
    targetValue = if (hidden) 0f else 1f,
    animationSpec = if (reduceMotion) tween(durationMillis = 0) else tween(220, easing = Motion.Emphasized),
    label = "freshVideo",
  )
  return this.graphicsLayer { this.alpha = alpha }
}

private const val QualityUhdPx = 2160
private const val QualityQhdPx = 1440
private const val QualityFullHdPx = 1080
private const val QualitySaverMaxPx = 240
