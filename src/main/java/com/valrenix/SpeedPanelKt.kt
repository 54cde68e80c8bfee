/*
 * Builds the playback-speed panel: a large readout, a draggable ruler of 0.05× ticks from 0.5× to
 * 3×, a remember-as-default toggle and a 1× reset pill. One Animatable holds the speed the ruler
 * shows. Drags move it directly, while release, tap and reset start a settle coroutine that
 * animates it to a step and then commits the value to the player. A generation counter and a
 * dragging flag keep a settle, a new gesture and the effect that follows outside speed changes
 * from overwriting each other. The readout reads the same Animatable through a lambda, so it
 * updates while the ruler moves.
 */
@file:JvmName("SpeedPanelKt")

package com.valrenix

import android.view.HapticFeedbackConstants
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.harshguruji.yt.R
import com.valrenix.icons.SfIcons
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import kotlin.math.abs
import kotlin.math.roundToInt

// Distance between two adjacent 0.05× ticks on the ruler.
val RulerStep = 12.dp

// "Remember as my default playback speed" toggle: an animated rounded-square
// check, a bold label and a one-line note.
@Composable
fun RememberCheck(
    checked: Boolean,
    modifier: Modifier,
    onToggle: () -> Unit,
) {
    val colorScheme = MaterialTheme.colorScheme
    val reducedMotion = rememberReducedMotion()
    // Corner radius of the check box, 7.dp when unchecked and 9.dp when checked; with reduced
    // motion tween(0) jumps straight to the target.
    val morph by animateDpAsState(
        targetValue = if (checked) 9.dp else 7.dp,
        animationSpec = if (reducedMotion) tween(0) else spring(dampingRatio = 0.6f, stiffness = 500f),
        label = "checkShape",
    )
    // The fill colour fades over 200 ms between the scheme's primary and surfaceContainerHighest.
    val fill by animateColorAsState(
        targetValue = if (checked) colorScheme.primary else colorScheme.surfaceContainerHighest,
        animationSpec = tween(durationMillis = 200), label = "checkFill",
    )
    // Runs from 0 to 1 and drives both alpha and scale of the check mark; the underdamped spring
    // (0.5) lets it overshoot a little for a bounce.
    val reveal by animateFloatAsState(
        targetValue = if (checked) 1f else 0f,
        animationSpec = if (reducedMotion) tween(0) else spring(dampingRatio = 0.5f, stiffness = 600f),
        label = "checkMark",
    )
    // The whole row, label included, is the tap target for onToggle.
    Row(
        modifier = modifier
            .pressable(pressedScale = 0.98f, onClick = onToggle)
            .padding(vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(24.dp)
                .background(fill, RoundedCornerShape(morph)),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                SfIcons.Check,
                contentDescription = null,
                tint = colorScheme.onPrimary,
                modifier = Modifier
                    .size(18.dp)
                    .graphicsLayer {
                        alpha = reveal
                        // Scale grows linearly with reveal: 0.6 at 0, 0.8 at 0.5, 1.0 at 1.
                        scaleX = 0.6f + 0.4f * reveal
                        scaleY = 0.6f + 0.4f * reveal
                    },
            )
        }
        Spacer(Modifier.width(13.dp))
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            Text(
                stringResource(R.string.bar_speed_remember),
                fontSize = 14.5.sp, fontWeight = FontWeight.Bold,
            )
            Text(
                stringResource(R.string.bar_speed_remember_note),
                fontSize = 12.5.sp,
                fontWeight = FontWeight.SemiBold,
                color = colorScheme.onSurfaceVariant,
            )
        }
    }
}

/**
 * Hosts the readout, the ruler and the bottom row, and is the only place where ruler changes are
 * written back through player.commitSpeed.
 */
@Composable
fun SpeedPanelContent(
    player: PlayerState,
) {
    val colorScheme = MaterialTheme.colorScheme
    val scope = rememberCoroutineScope()
    val view = LocalView.current
    // The haptics helper is rebuilt only when the hosting view changes.
    val haptics = remember(view) { SpeedHaptics(view) }
    // Pixels per 1.0× of speed: one 0.05× step spans RulerStep on the ruler.
    val dragPxPerSpeed = with(LocalDensity.current) { RulerStep.toPx() } / 0.05f
    // Speed shown by the ruler while dragging, kept within 0.5×..3×.
    val dragState = remember {
        // The initial value is taken from player.speed only on first composition. The 0.01
        // visibility threshold lets animations end once within 0.01× of the target, and
        // updateBounds clamps every snapTo and animateTo into 0.5..3.
        Animatable(player.speed, 0.01f).apply {
            updateBounds(0.5f, 3f)
        }
    }
    // True while the finger is on the ruler or a settle is still running.
    val dragging = remember { mutableStateOf(false) }
    // The in-flight settle, so a new gesture can interrupt it.
    val settleJob = remember { mutableStateOf<Job?>(null) }
    // Generation counter: only the latest settle may commit its result.
    val settleGen = remember { intArrayOf(0) }

    // Cancels any running settle and starts a new one; when it is still the latest
    // once finished, the ruler value is committed to the player and the drag ends.
    fun drive(block: suspend () -> Unit) {
        settleJob.value?.cancel()
        // onDragStarted also bumps this counter. A settle started at generation 4 therefore sees 5
        // after a new drag begins and skips the commit, even if its animation had already
        // finished.
        val gen = ++settleGen[0]
        settleJob.value = scope.launch {
            block()
            if (settleGen[0] == gen) {
                // Commits the animated value, which is the target step unless the bounds clamped
                // it.
                player.commitSpeed(dragState.value)
                // Clearing the flag only here keeps haptic ticks running through the settle and
                // keeps the external-speed effect from snapping mid-animation.
                dragging.value = false
            }
        }
    }

    // Follow speed changes made elsewhere while the ruler is not being moved.
    LaunchedEffect(player.speed) {
        // The 1e-3 tolerance means the commit from drive, which makes player.speed equal
        // dragState, does not cause a redundant snap.
        if (!dragging.value && abs(dragState.value - player.speed) > 1e-3f) {
            dragState.snapTo(player.speed)
        }
    }
    // Haptic tick whenever the ruler passes a 0.05× step during a drag.
    LaunchedEffect(Unit) {
        // The step index changes as the value crosses half-steps: 1.02 gives 20.4, which rounds to
        // 20, and 1.03 gives 20.6, which rounds to 21. snapshotFlow emits only distinct indices,
        // and drop(1) skips the index present at start.
        snapshotFlow { (dragState.value / 0.05f).roundToInt() }
            .drop(1)
            .collect {
                if (dragging.value) haptics.tick()
            }
    }
    val surfaceContainer = colorScheme.surfaceContainer
    Column(
        Modifier
            .padding(top = 12.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(24.dp))
            .background(surfaceContainer, RectangleShape)
            .padding(top = 16.dp, bottom = 6.dp),
        Arrangement.Top,
        Alignment.Start,
    ) {
        // Passing a lambda instead of a value means the read happens inside SpeedReadout, not in
        // this larger scope.
        SpeedReadout({ dragState.value }, Modifier.align(Alignment.CenterHorizontally))
        // Reads the same PlaybackSpeed.remember flag that the toggle below flips, so the subtitle
        // switches with it.
        Text(
            stringResource(
                if (PlaybackSpeed.remember) R.string.bar_speed_every_video else R.string.bar_speed_this_video,
            ),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(top = 4.dp),
            color = colorScheme.onSurfaceVariant,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
        )
        // Ruler labels for 0.5×..3× in 0.5× steps, measured once per measurer.
        val measurer = rememberTextMeasurer()
        val labels = remember(measurer) {
            val style = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.ExtraBold)
            (0..5).map { i ->
                val speed = i * 0.5f + 0.5f
                // For i in 0..5 this gives 0.5, 1.0, 1.5, 2.0, 2.5 and 3.0, matching the tall
                // ticks.
                speed to measurer.measure(PlaybackSpeed.label(speed) + "×", style)
            }
        }
        // Fades the ruler out towards both edges.
        val edgeFade = remember {
            // Fully transparent at both ends and opaque between 24% and 76% of the width.
            Brush.horizontalGradient(
                0f to Color.Black.copy(alpha = 0f),
                0.24f to Color.Black,
                0.76f to Color.Black,
                1f to Color.Black.copy(alpha = 0f),
            )
        }
        // Drag deltas arrive in pixels, positive to the right. At 2× density RulerStep is 24 px,
        // so dragPxPerSpeed is 480 and a 24 px drag right lowers the speed by 0.05. Each delta
        // launches its own snapTo, and the bounds clamp the result.
        val drag = rememberDraggableState { px ->
            // The ruler follows the finger, so dragging right lowers the speed.
            scope.launch {
                dragState.snapTo(dragState.value - px / dragPxPerSpeed)
            }
        }
        val onSurfaceVariant = colorScheme.onSurfaceVariant
        val onSurface = colorScheme.onSurface
        val primary = colorScheme.primary
        // A drag start cancels any settle and marks dragging. Release rounds to the nearest 0.05
        // step, e.g. 1.37 / 0.05 = 27.4, which rounds to 27 and gives 1.35, then settles there
        // through drive.
        Canvas(
            Modifier
                .padding(top = 10.dp)
                .fillMaxWidth()
                .height(62.dp)
                .draggable(
                    drag,
                    Orientation.Horizontal,
                    onDragStarted = {
                        settleGen[0]++
                        settleJob.value?.cancel()
                        settleJob.value = null
                        dragging.value = true
                    },
                    onDragStopped = {
                        val target = ((dragState.value / 0.05f).roundToInt() * 0.05f).coerceIn(0.5f, 3f)
                        drive { dragState.animateTo(target) }
                    },
                )
                .pointerInput(dragPxPerSpeed) {
                    // A tap moves the ruler to the tapped step.
                    detectTapGestures { offset ->
                        val tapped = dragState.value + (offset.x - size.width / 2f) / dragPxPerSpeed
                        // Offset from the centre converts to speed: on a 400 px wide ruler, a tap
                        // at x = 320 is 120 px right, +0.25 at 480 px per 1×, so 1.0 becomes 1.25
                        // before rounding.
                        val target = ((tapped / 0.05f).roundToInt() * 0.05f).coerceIn(0.5f, 3f)
                        // Set before the settle so the external-speed effect leaves the animation
                        // alone and haptics tick while it runs.
                        dragging.value = true
                        drive { dragState.animateTo(target) }
                    }
                }
                .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
                .drawWithContent {
                    // DstIn keeps the drawn ruler only where the gradient is opaque. The offscreen
                    // layer set just above limits this masking to the canvas's own pixels, so what
                    // lies behind it is not cut out.
                    drawContent()
                    drawRect(edgeFade, blendMode = BlendMode.DstIn)
                },
        ) {
            // The ruler is laid out around the current value, which always sits under the centre
            // needle.
            val centerX = size.width / 2f
            val current = dragState.value
            // Ticks every 0.05×, taller on the labelled 0.5× marks.
            for (step in 0..50) {
                // Step s stands for 0.5 + s × 0.05. With current at 1.0, step 10 lands on centreX,
                // and step 11 lands one RulerStep to the right.
                val x = centerX + (0.5f + step * 0.05f - current) * dragPxPerSpeed
                // Ticks outside the canvas width are not drawn.
                if (x < 0f || x > size.width) continue
                // Every tenth step is a multiple of 0.5×, where the labels sit.
                val tall = step % 10 == 0
                drawLine(
                    onSurfaceVariant,
                    Offset(x, 0f),
                    Offset(x, if (tall) 18.dp.toPx() else 10.dp.toPx()),
                    strokeWidth = 2.dp.toPx(),
                    cap = StrokeCap.Round,
                )
            }
            // Labels sit on the bottom edge, centred on their tick's x position. Unlike the ticks,
            // they are drawn without an on-screen check.
            for ((speed, layout) in labels) {
                val x = centerX + (speed - current) * dragPxPerSpeed
                drawText(
                    layout,
                    color = onSurface,
                    topLeft = Offset(x - layout.size.width / 2f, size.height - layout.size.height),
                )
            }
            // Centre needle with a halo in the panel colour.
            drawLine(
                surfaceContainer,
                Offset(centerX, 0f),
                Offset(centerX, size.height),
                strokeWidth = 8.dp.toPx(),
                cap = StrokeCap.Round,
            )
            // The thin primary needle is drawn over the 8.dp halo so that ticks passing under it
            // are masked at the centre.
            drawLine(
                primary,
                Offset(centerX, 0f),
                Offset(centerX, size.height),
                strokeWidth = 3.dp.toPx(),
                cap = StrokeCap.Round,
            )
        }
        Row(
            Modifier
                .fillMaxWidth()
                .padding(start = 18.dp, end = 14.dp),
            Arrangement.Start,
            Alignment.CenterVertically,
        ) {
            RememberCheck(
                checked = PlaybackSpeed.remember,
                modifier = Modifier.weight(1f),
                onToggle = {
                    view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
                    PlaybackSpeed.remember = !PlaybackSpeed.remember
                },
            )

            Spacer(Modifier.width(10.dp))
            // Dim and disable the reset pill when the speed is already normal.
            val normal = PlaybackSpeed.isNormal(player.speed)
            // Fades the pill to 35% opacity when the speed is already normal, and back to full
            // opacity otherwise.
            val reset by animateFloatAsState(
                targetValue = if (normal) 0.35f else 1f,
                animationSpec = tween(200),
                label = "resetAlpha",
            )
            // A press runs a settle to 1×, and the usual commit in drive then applies it to the
            // player.
            Box(
                modifier = Modifier
                    .graphicsLayer {
                        alpha = reset
                    }
                    .height(36.dp)
                    .pressable(
                        enabled = !normal,
                        onClick = { drive { dragState.animateTo(1f) } },
                    )
                    .clip(RoundedCornerShape(18.dp))
                    .background(colorScheme.surfaceContainerHighest, RectangleShape)
                    .padding(horizontal = 14.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text("1×", fontSize = 13.sp, fontWeight = FontWeight.ExtraBold)
            }
        }
    }
}

// The large speed readout above the ruler, e.g. "1.25×".
@Composable
fun SpeedReadout(
    speed: () -> Float, modifier: Modifier,
) {
    val colorScheme = MaterialTheme.colorScheme
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Bottom,
    ) {
        // Calling speed() here subscribes this readout to the Animatable, so it recomposes on
        // every ruler change.
        Text(
            text = PlaybackSpeed.label(speed()),
            fontFamily = RoundedHeavy,
            fontSize = 44.sp, fontWeight = FontWeight.Black, letterSpacing = (-1.4).sp,
            lineHeight = 46.sp,
        )
        // The multiplier sign is smaller, in the primary colour, and lifted by bottom padding. The
        // bottom-aligned row sets it beside the large digits.
        Text(
            "×",
            modifier = Modifier.padding(start = 2.dp, bottom = 6.dp),
            fontFamily = RoundedHeavy,
            fontSize = 24.sp, fontWeight = FontWeight.Black, color = colorScheme.primary,
        )
    }
}
