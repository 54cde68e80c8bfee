/*
 * Shows a Now Playing sheet inside a separate full-screen dialog window that joins the caller's
 * composition, so the sheet sits above the Activity. NowPlayingSheet feeds window metrics and a
 * pixel fling threshold into the shared PlayerSheetMotion. It then lays out the collapsed player
 * in a Box whose vertical offset follows motion.held and whose alpha stays zero until it has been
 * both measured and placed. On each measurement the height is stored as dock.sheetTravel, and a
 * held offset is rebased so a drag in progress keeps its distance from the bottom.
 * PlayerSheetWindow shows the dialog on entry and dismisses it on leave, forwards configuration
 * changes to it, and hides the system bars while fullscreen.
 */
package com.valrenix

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Window
import android.view.WindowManager
import androidx.activity.ComponentDialog
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCompositionContext
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.harshguruji.yt.R
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.hazeSource
import kotlin.math.abs

/**
 * Fling threshold in dp; it is converted to pixels on each composition using the current density.
 */
val PLAYER_PULL_FLING_VELOCITY = 400f.dp

// The window that hosts the player sheet.
val LocalPlayerWindow = staticCompositionLocalOf<Window?> { null }

/**
 * Now Playing sheet, hosted in its own overlay dialog window.
 */
@Composable
internal fun NowPlayingSheet(
    visible: Boolean,
    expanded: Boolean,
    state: PlayerState,
    motion: PlayerSheetMotion,
    dock: PlayerDock,
    dismissible: Boolean,
    onOpen: (VideoItem) -> Unit,
    onDismiss: () -> Unit,
    onFullscreen: () -> Unit,
    collapsedHeight: Dp,
    item: VideoItem?,
    held: HeldItem?,
    onHeldDismiss: () -> Unit,
) {
    // When this returns after an earlier composition, the effects below leave the composition, so
    // the dialog is dismissed and motion.reset runs.
    if (!visible || state.current == null) return

    motion.windowInfo = LocalWindowInfo.current
    motion.flingVelocity = with(LocalDensity.current) { PLAYER_PULL_FLING_VELOCITY.toPx() }

    // SideEffect runs after every successful recomposition, so observeFrames is called once per
    // composition pass.
    SideEffect { dock.observeFrames() }
    // Keyed on laidOut so it reruns when the first measurement sets it to true; placed then
    // follows, which lifts the alpha gate on the sheet.
    LaunchedEffect(motion.laidOut) {
        if (motion.laidOut) motion.placed = true
    }
    // Reset runs when this composable leaves composition or when a different motion instance is
    // passed in.
    DisposableEffect(motion) { onDispose { motion.reset() } }
    // Remembered so the same HazeState links the player, as the blur source, with the held-item
    // menu drawn above it.
    val hazeState = remember { HazeState() }

    PlayerSheetWindow(motion, dismissible, expanded) {
        Box(modifier = Modifier.fillMaxSize()) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .hazeSource(hazeState)
            ) {
                // Back handling order: in fullscreen it calls onFullscreen, otherwise a
                // dismissible sheet is dismissed, and a non-dismissible one is closed through
                // motion.
                BackHandler(true) {
                    if (expanded) {
                        onFullscreen()
                    } else if (dismissible) {
                        onDismiss()
                    } else {
                        motion.close()
                    }
                }
                if (expanded) {
                    FullscreenPlayer(state, onFullscreen)
                } else {
                    Box(
                        modifier = Modifier
                            .offset {
                                // NaN in motion.held means no held position, so the sheet sits at
                                // offset 0; any other value moves the top down by that many
                                // pixels, truncated to Int, e.g. 312.7 gives IntOffset(0, 312).
                                val heldY = motion.held
                                val y = if (heldY.isNaN()) {
                                    // Samples the visual top for the fling velocity; a NaN top records nothing.
                                    val visualTopPx = Float.NaN
                                    if (!visualTopPx.isNaN()) {
                                        val nanoTime = System.nanoTime()
                                        if (!motion.sheetSampleAt.isNaN()) {
                                            val seconds = (nanoTime - motion.sheetSampleNanos) / 1E9f
                                            if (seconds > 0f) {
                                                motion.sheetVelocity = (visualTopPx - motion.sheetSampleAt) / seconds * 0.6f +
                                                    motion.sheetVelocity * 0.4f
                                            }
                                        }
                                        motion.sheetSampleAt = visualTopPx
                                        motion.sheetSampleNanos = nanoTime
                                    }
                                    0
                                } else {
                                    heldY.toInt()
                                }
                                IntOffset(0, y)
                            }
                            .graphicsLayer {
                                // Hidden until the sheet has been measured and placed.
                                alpha = if (motion.placed && motion.laidOut && !(motion.dock.sheetTravel <= 0f)) 1f else 0f
                            }
                            .drawBehind { drawSheetBackdrop(dock, motion, dismissible) }
                            .onSizeChanged { size ->
                                val height = size.height.toFloat()
                                // Zero heights are skipped, so a zero-size pass never overwrites
                                // sheetTravel or marks laidOut.
                                if (!(height <= 0f)) {
                                    if (motion.holding) {
                                        val travel = dock.sheetTravel
                                        // A sheetTravel of zero or less means no earlier height
                                        // was stored, so the held offset is rebased from the
                                        // window container height instead; e.g. window 2400, sheet
                                        // 2000, held 1500 gives 1500 - 2400 + 2000 = 1100, kept
                                        // within 0..2000.
                                        if (travel <= 0f) {
                                            // First measure: rebase the held offset from the window height.
                                            val windowInfo = motion.windowInfo
                                            val windowHeight = if (windowInfo != null) windowInfo.containerSize.height.toFloat() else 0f
                                            if (windowHeight > 0f) {
                                                motion.held = (motion.held - windowHeight + height).coerceIn(0f, height)
                                            }
                                        } else if (!motion.laidOut || abs(travel - height) > 0.5f) {
                                            // Keeps the distance from the sheet's bottom when the
                                            // height changes: travel 2000, new height 1800 and
                                            // held 900 give 700. It runs on the first layout or
                                            // when the height differs from the stored travel by
                                            // more than half a pixel.
                                            motion.held = (motion.held - travel + height).coerceIn(0f, height)
                                        }
                                    }
                                    // Stored only after the rebase, so the branch above compares
                                    // against the previous height.
                                    dock.sheetTravel = height
                                    motion.laidOut = true
                                    // With a launchFrom value set, placed becomes true during
                                    // measurement instead of waiting for the LaunchedEffect.
                                    if (dock.launchFrom != null) {
                                        motion.placed = true
                                    }
                                }
                            }
                            .fillMaxSize()
                    ) {
                        CompositionLocalProvider(LocalPlayerDock provides dock) {
                            PlayerScreen(
                                state,
                                motion,
                                dock,
                                onOpen,
                                { motion.close() },
                                onFullscreen,
                                collapsedHeight,
                            )
                        }
                    }
                }
            }

            // Sits outside the hazeSource box, so it draws above the player in both expanded and
            // collapsed modes and can blur it through hazeState.
            VideoHeldMenu(item, held, hazeState, state, onOpen, onHeldDismiss)
        }
    }
}

/**
 * Hosts content in a ComponentDialog whose ComposeView takes the caller's composition context as
 * its parent, so composition locals and recomposition reach the dialog. Content is read through
 * rememberUpdatedState, so a dialog built once per view and context still shows the latest lambda.
 */
@Composable
fun PlayerSheetWindow(
    motion: PlayerSheetMotion,
    dismissible: Boolean,
    fullscreen: Boolean,
    content: @Composable () -> Unit,
) {
    val context  = LocalContext.current
    val view     = LocalView.current
    val configuration = LocalConfiguration.current
    val parent = rememberCompositionContext()
    val currentContent by rememberUpdatedState(content)
    // The dialog is rebuilt only when the view or context changes.
    val dialog = remember(view, context) {
        ComponentDialog(context, R.style.Theme_Yuno_PlayerSheet)
        .apply {
            // requestFeature has to come before setContentView, which is why the window is set up
            // first.
            val win = window ?: error("Player sheet has no window")

            // Convert this Dialog into a plain overlay window without platform animations.
            win.requestFeature(Window.FEATURE_NO_TITLE)
            win.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            win.setDimAmount(0f)
            win.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            win.setWindowAnimations(0)
            win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            // Lets the content draw behind the system bars, so the content has to handle insets
            // itself.
            WindowCompat.setDecorFitsSystemWindows(win, false)
            // On API 30 and up the window is not resized for the keyboard; older versions use
            // adjust-resize.
            win.setSoftInputMode(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING
                } else {
                    @Suppress("DEPRECATION")
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                },
            )
            // Back presses and outside taps cannot cancel the dialog, which leaves back handling
            // to the BackHandler inside the sheet.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setContentView(
                ComposeView(context).apply {
                    setParentCompositionContext(parent)
                    setContent {
                        // Everything inside the sheet sees this dialog's window as
                        // LocalPlayerWindow.
                        CompositionLocalProvider(LocalPlayerWindow provides win) {
                            currentContent()
                        }
                    }
                },
            )

            win.setWindowAnimations(0)
        }
    }

    // Shown when it enters composition and dismissed when it leaves or when a rebuilt dialog
    // replaces it.
    DisposableEffect(dialog) {
        dialog.show()
        onDispose {
            dialog.dismiss()
        }
    }

    // The dialog window does not follow the Activity's configuration on its own.
    SideEffect {
        val win = dialog.window ?: return@SideEffect
        // Pushes the composition's current configuration into the dialog's view tree on every
        // recomposition.
        win.decorView.dispatchConfigurationChanged(configuration)
    }

    // Keyed on fullscreen so that toggling it disposes the earlier effect first; while the bars
    // are hidden, a swipe shows them only for a moment.
    DisposableEffect(dialog, fullscreen) {
        val win = dialog.window
        val controller = win?.let { WindowInsetsControllerCompat(it, it.decorView) }
        if (fullscreen && controller != null) {
            controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            controller.hide(WindowInsetsCompat.Type.systemBars())
        }
        onDispose {
            // Only the fullscreen instance restores the bars, so the non-fullscreen one leaves
            // them as they are.
            if (fullscreen) controller?.show(WindowInsetsCompat.Type.systemBars())
        }
    }
}
