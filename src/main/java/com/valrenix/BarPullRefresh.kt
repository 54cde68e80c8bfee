package com.valrenix

import android.os.Build
import android.os.VibrationAttributes
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive

/**
 * Pull-to-refresh without a drawn indicator. As the user pulls, [BarPullReveal] clips a
 * white copy of its content that grows with the pull. While a refresh runs the copy
 * pulses; once the pulse has played out, a haptic fires and the state's jump value
 * animates up and back.
 */

internal val BarPullThreshold = 68.dp  // drag needed to commit
internal val BarPullExtra = 24.dp
internal val BarPullExtraMore = 6.dp
/** [BarPullExtra] and [BarPullExtraMore] in dp for BarPullRefreshState.java, which can't read a Dp. */
@JvmField internal val BarPullExtraDp = BarPullExtra.value
@JvmField internal val BarPullExtraMoreDp = BarPullExtraMore.value

/** The extra top padding of the pull, as a Dp. */
fun BarPullRefreshState.extraPadding(): Dp = extraPadding_D9Ej5fM().dp

val LocalBarPullRefresh = staticCompositionLocalOf<BarPullRefreshState?> { null }

@Composable
fun BarPullRefresh(
    refreshing: Boolean,
    onRefresh: () -> Unit,
    enabled: Boolean = true,
    state: BarPullRefreshState? = null,
    content: @Composable () -> Unit,
) {
    val density = LocalDensity.current
    // A density change creates a fresh state, so any pull in progress is lost.
    val ownState = remember(density) {
        BarPullRefreshState().apply { thresholdPx = with(density) { BarPullThreshold.toPx() } }
    }
    val ctl = state ?: ownState
    // A shared state gets its threshold rewritten after every composition, from this composable's
    // density.
    if (ctl != ownState) SideEffect { ctl.thresholdPx = with(density) { BarPullThreshold.toPx() } }
    val view = LocalView.current
    val scope = rememberCoroutineScope()
    val reduceMotion = rememberReducedMotion()

    // The connection is remembered per state, scope and view, so it reads the latest
    // arguments through these states.
    val onRefreshNow by rememberUpdatedState(onRefresh)
    val enabledNow by rememberUpdatedState(enabled)
    val reduceMotionNow by rememberUpdatedState(reduceMotion)
    val refreshingNow by rememberUpdatedState(refreshing)
    val connection = remember(ctl, scope, view) {
        BarPullConnection(ctl, scope, view, { enabledNow }, { reduceMotionNow }, { refreshingNow }, { onRefreshNow() })
    }

    // Pulses the shimmer while a refresh runs, then plays the haptic and the jump.
    LaunchedEffect(ctl, reduceMotion) {
        // With reduced motion the shimmer stays off and this effect ends, so no haptic or jump
        // plays for later refreshes until the flag changes and the effect restarts.
        if (reduceMotion) { ctl.shimmer = -1f; return@LaunchedEffect }
        while (isActive) {
            // Wait until a refresh is running.
            snapshotFlow { refreshingNow }.first { it }
            val t0 = withFrameNanos { it }
            var endMs = -1f
            var tMs = 0f
            // Pulse until the refresh has ended and the current cycle has played out.
            while (isActive) {
                tMs = (withFrameNanos { it } - t0) / 1_000_000f
                val s = if (tMs < 1340f) {
                    burstPhase(tMs, first = true)
                } else {
                    // After the 1340 ms first cycle, cycles repeat every 1060 ms. Each plays 560
                    // ms of motion, then holds at 0.5 for 500 ms (the first holds from 840 ms).
                    val u = (tMs - 1340f) % 1060f
                    burstPhase(u, first = false)
                }
                // If refreshing resumes before the play-out ends, the end time is dropped and
                // pulsing continues.
                if (refreshingNow) {
                    endMs = -1f
                } else if (endMs < 0f) {
                    // The end time is fixed once, on the first frame after refreshing stops. The
                    // pulse then finishes until the phase next reaches 0.5.
                    val outLen = if (tMs < 1340f) playOutIn(tMs, true)
                    else playOutIn((tMs - 1340f) % 1060f, false)
                    endMs = tMs + outLen.toFloat()
                }
                // The loop breaks before writing the shimmer, so the frame at or past the end time
                // is never shown.
                if (endMs >= 0f && tMs >= endMs) break
                ctl.shimmer = s
            }
            ctl.shimmer = -1f

            pullClick(view)
            if (!reduceMotion) {
                // Jump up, then spring back to rest.
                Animatable(0f, 0.01f).also { j ->
                    try {
                        j.animateTo(1f, tween(70, easing = Motion.Emphasized)) { ctl.jump = value }
                        j.animateTo(0f, spring(0.58f, 1100f)) { ctl.jump = value }
                    } finally {
                        // Resets the jump even if the effect is cancelled mid-animation, so the
                        // state does not stay displaced.
                        ctl.jump = 0f
                    }
                }
            }
        }
    }

    CompositionLocalProvider(LocalBarPullRefresh provides ctl) {
        Box(Modifier.nestedScroll(connection)) { content() }
    }
}

/**
 * Wraps content. With a [BarPullRefreshState] in scope it dims the content and overlays
 * a white copy clipped to the reveal shape, driven by the pull and the refresh pulse.
 */
@Composable
fun BarPullReveal(modifier: Modifier, content: @Composable () -> Unit) {
    val ctl = LocalBarPullRefresh.current
    if (ctl == null) { Box(modifier, contentAlignment = Alignment.TopStart) { content() }; return }

    // The user's pull, 0→1.
    val pull = if (ctl.stretch <= 0f) 0f else (ctl.stretch / 1.22f).coerceIn(0f, 1f)
    val sh = ctl.shimmer
    val atRestStretch = ctl.atSizeLimit() && sh < 0f

    // Alpha of the underlying content: low while pulsing, fading with the pull otherwise.
    val gAlpha = when {
        sh >= 0f -> 0.2f
        atRestStretch -> 1f
        else -> 1f - (pull / 0.22f).coerceIn(0f, 1f) * 0.80f
    }
    Box(modifier, contentAlignment = Alignment.TopStart) {
        // No layer is added while the content is fully opaque.
        Box(if (gAlpha == 1f) Modifier else Modifier.graphicsLayer { alpha = gAlpha }) { content() }
        if (sh >= 0f) {
            // Pulse: each half of the phase drives the reveal from 0 to 1 with its own shape.
            val phase = if (sh < 0.5f) sh * 2f else (sh - 0.5f) * 2f
            WhiteCopy(if (sh < 0.5f) RightClear(1, phase) else RightClear(0, phase)) { content() }
        } else if (pull > 0f) {
            // Reveal follows the pull.
            WhiteCopy(RightClear(1, pull)) { content() }
        }
    }
}

@Composable
private fun BoxScope.WhiteCopy(shape: Shape, content: @Composable () -> Unit) {
    // The children are laid out but never drawn, because drawContent is not called. Only white
    // fills the clipped area.
    Box(
        Modifier
            .matchParentSize()
            // Hidden from accessibility: it only duplicates the content.
            .clearAndSetSemantics { }
            .graphicsLayer { }
            .clip(shape)
            .drawWithContent { drawRect(Color.White) },
        contentAlignment = Alignment.TopStart,
    ) { content() }
}

/** One short click on the vibrator, or a view haptic where there is none. */
internal fun pullClick(view: View) {
    val v = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        (view.context.getSystemService(VibratorManager::class.java))?.defaultVibrator
    } else {
        @Suppress("DEPRECATION")
        view.context.getSystemService(Vibrator::class.java)
    }
    if (v == null || !v.hasVibrator()) {
        view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
    } else {
        // Stops any vibration already running so the click is felt on its own.
        v.cancel()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
            v.areAllPrimitivesSupported(VibrationEffect.Composition.PRIMITIVE_CLICK)
        ) {
            val effect = VibrationEffect.startComposition()
                .addPrimitive(VibrationEffect.Composition.PRIMITIVE_CLICK).compose()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                v.vibrate(effect, VibrationAttributes.createForUsage(VibrationAttributes.USAGE_TOUCH))
            } else {
                @Suppress("DEPRECATION")
                v.vibrate(effect)
            }
        } else {
            @Suppress("DEPRECATION")
            v.vibrate(VibrationEffect.createOneShot(16L, 140))
        }
    }
}

/**
 * Shimmer phase [t] ms into a pulse cycle, 280 ms per half; the first cycle leads with
 * a rise from 0 to 0.5.
 */
fun burstPhase(t: Float, first: Boolean): Float {
    val upperStart = if (first) 280f else 0f
    val lowerStart = if (first) 560f else 280f
    val end = if (first) 840f else 560f
    if (first && t < 280f) {
        // First cycle, for example: t = 140 gives 0.25, t = 420 gives 0.75, t = 700 gives 0.25.
        return t / 280f * 0.5f
    }
    if (t < upperStart + 280f && t >= upperStart) {
        return (t - upperStart) / 280f * 0.5f + 0.5f
    }
    if (t < end) {
        return (t - lowerStart) / 280f * 0.5f
    }
    return 0.5f
}

/** Milliseconds from [t] until [burstPhase] next reaches 0.5. */
fun playOutIn(t: Float, first: Boolean): Float {
    val upperStart = if (first) 280f else 0f
    val end = if (first) 840f else 560f
    if (first && t < 280f) {
        return 280f - t
    }
    val upperEnd = upperStart + 280f
    if (t < upperEnd && !(first && t < 280f)) {
        // Runs to the end of the upper half, then a full lower half. For example, first cycle at t
        // = 400 gives 560 - 400 + 280 = 440.
        return upperEnd - t + 280f
    }
    if (t < end) {
        return end - t
    }
    // Past the moving part the phase is already held at 0.5.
    return 0f
}
