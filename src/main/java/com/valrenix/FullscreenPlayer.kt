/*
 * Builds the fullscreen player screen and two overlays it can host. FullscreenPlayer creates one
 * FullscreenSliders per context and player window, attaches and syncs it while on screen, and on
 * disposal restores system visibility and resets the window brightness. One drag detector on the
 * video decides, per gesture, whether vertical movement feeds the slider found at the touch point
 * or becomes a pull that moves and shrinks the video and can exit. ErrorPanel dims the player and
 * shows either the given message or a bot-check explanation with an extra action, and
 * HoldSpeedPill is a fixed 2× label.
 */
package com.valrenix

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.harshguruji.yt.R
import com.valrenix.icons.SfIcons
import kotlin.math.abs
import kotlinx.coroutines.delay

@Composable
fun BoxScope.ErrorPanel(message: String, state: PlayerState, onRetry: () -> Unit) {
    // Read during composition because composition locals cannot be read inside the click lambda
    // that uses it below.
    val context = LocalContext.current
    // The scrim fills the parent and is emitted before the column, so it is drawn beneath the text
    // and buttons.
    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = .72f)),
    )
    Column(
        Modifier
            .align(Alignment.Center)
            .padding(horizontal = 32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Icon(SfIcons.ErrorOutline, null, Modifier.size(28.dp), tint = Color.White)
        Spacer(Modifier.height(8.dp))
        if (state.botCheck) {
            Text(
                stringResource(R.string.player_error_bot_check),
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                lineHeight = 19.sp,
            )
            Spacer(Modifier.height(4.dp))
            Text(
                stringResource(R.string.player_error_bot_check_hint),
                color = Color.White.copy(alpha = .78f),
                fontSize = 13.sp,
                textAlign = TextAlign.Center,
                lineHeight = 18.sp,
            )
        } else {
            Text(
                message,
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                lineHeight = 19.sp,
            )
        }
        Spacer(Modifier.height(12.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The retry button is shown in both branches and only forwards to the caller's
            // onRetry.
            Box(
                Modifier
                    .pressable(onClick = onRetry)
                    .clip(CircleShape)
                    .background(Color.White)
                    .padding(horizontal = 18.dp, vertical = 9.dp),
            ) {
                Text(
                    stringResource(R.string.video_try_again),
                    color = Color(0xFF141414),
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                )
            }
            // The second button exists only for the bot-check case, reusing the context captured
            // at the top.
            if (state.botCheck) {
                Box(
                    Modifier
                        .pressable(onClick = { openInYoutube(state, context) })
                        .clip(CircleShape)
                        .background(Color.White.copy(alpha = .2f))
                        .padding(horizontal = 18.dp, vertical = 9.dp),
                ) {
                    Text(
                        stringResource(R.string.video_open_in_youtube),
                        color = Color.White,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                    )
                }
            }
        }
    }
}

@Composable
fun FullscreenPlayer(state: PlayerState, onExit: () -> Unit) {
    val reducedMotion = rememberReducedMotion()
    var dragY by remember { mutableStateOf(0f) }
    val context = LocalContext.current
    val playerWindow = LocalPlayerWindow.current
    // Keyed on context and window, so a change in either builds a new sliders object and re-runs
    // the effect below with it.
    val sliders = remember(context, playerWindow) { FullscreenSliders(context, playerWindow) }
    // Setup runs attach before the two syncs, and disposal undoes visibility and brightness for
    // this sliders instance.
    DisposableEffect(sliders) {
        sliders.attach()
        sliders.syncLevels()
        sliders.syncSystemVisibility()
        onDispose {
            sliders.restoreSystemVisibility()
            // Back to the system brightness; the attributes are assigned back to the window, as
            // editing the returned object alone does not apply the change.
            sliders.window?.let { it.attributes = it.attributes.apply { screenBrightness = -1f } }
        }
    }
    // Restarts whenever the sliders are touched or the active one changes.
    LaunchedEffect(sliders.touchedAt, sliders.active) {
        // Clears the active slider 3 s after the last touch; each new touch changes touchedAt,
        // cancels this coroutine and starts the wait again.
        if (sliders.active != null) {
            delay(3_000)
            sliders.active = null
        }
    }
    Box(Modifier.fillMaxSize()) {
        // Remembered so the lambda captured by pointerInput, which restarts only when sliders
        // changes, keeps writing the same dragY state.
        val onPull = remember { { offset: Float -> dragY = offset } }
        VideoContent(
            state = state,
            fullscreen = true,
            onExit = onExit,
            onBack = onExit,
            modifier = Modifier
                .fillMaxSize()
                .pointerInput(sliders) {
                    // Per-gesture state, reset in onDragStart and kept across the drag callbacks
                    // of one gesture.
                    var pull = 0f
                    var vertical = false
                    var kind: FullscreenSliders.Kind? = null
                    detectDragGestures(
                        onDragStart = { offset ->
                            pull = 0f; vertical = false
                            kind = sliders.kindAt(offset)
                        },
                        onDragEnd = {
                            // A vertical pull past half the screen leaves fullscreen.
                            if (vertical && kind == null && abs(pull) > size.height / 2f) onExit()
                            onPull(0f)
                        },
                        onDragCancel = { onPull(0f) },
                    ) { change, drag ->
                        change.consume()
                        // A move counts as vertical when its y exceeds 1.5 times its x, e.g. dy 30
                        // and dx 15 gives 30 > 22.5. Once set it stays set until the next drag
                        // starts, and horizontal drags do nothing.
                        if (abs(drag.y) > abs(drag.x) * 1.5f) vertical = true
                        if (vertical) {
                            val current = kind
                            if (current != null) {
                                // Negated so an upward drag, which has negative y, raises the
                                // level.
                                sliders.adjust(current, -drag.y)
                            } else {
                                // The signed total is what onDragEnd checks: on a 2000 px tall
                                // area, a pull beyond 1000 px either way exits.
                                pull += drag.y
                                onPull(pull)
                            }
                        }
                    }
                }
                .then(
                    if (reducedMotion || dragY == 0f) {
                        // With reduced motion or no active pull, no graphics layer is added.
                        Modifier
                    } else {
                        Modifier.graphicsLayer {
                            translationY = dragY             // fullscreen: follow the finger 1:1
                            // Shrinks by a quarter per full height of pull, e.g. dragY 500 on 2000
                            // px gives 1 − 0.25 × 0.25 = 0.9375.
                            val s = 1f - abs(dragY) / size.height * 0.25f; scaleX = s; scaleY = s
                        }
                    },
                ),
        )
        // Placed after VideoContent in the Box, so the level indicator draws above the video.
        SliderLevel(sliders)
    }
}

// Pill label showing the 2× hold speed.
@Composable
fun HoldSpeedPill(modifier: Modifier) {
    // The line height equals the font size, so the vertical padding alone sets the pill's height.
    Text(
        "2×",
        modifier
            .clip(CircleShape)
            .background(Color.Black.copy(alpha = .55f))
            .padding(horizontal = 12.dp, vertical = 4.dp),
        fontSize = 13.sp,
        fontWeight = FontWeight.Black,
        color = Color.White,
        lineHeight = 13.sp,
    )
}
