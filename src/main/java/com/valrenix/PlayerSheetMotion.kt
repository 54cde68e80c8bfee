package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.platform.WindowInfo
import androidx.compose.ui.unit.toSize
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Where the mini player's art and the player sheet sit, so the stage can morph between them.
 */
class PlayerDock {
    // Reads the sheet motion's position while the sheet's stage is composed; null otherwise.
    var sheetOffset: (() -> Float)? by mutableStateOf(null)
    // Height of the measured sheet: the distance from open (0) to closed. 0 until measured.
    var sheetTravel by mutableFloatStateOf(0f)
    // Screen rect a page card opened the player from, and its corner radius in pixels.
    var launchFrom: Rect? by mutableStateOf(null)
    var launchRadiusPx by mutableFloatStateOf(0f)
    var attached by mutableStateOf(false)
    // Set once the stage has been placed where the morph can start from.
    var poseReady by mutableStateOf(false)
    // Written on every placement of the mini art, so readers of its position refresh even when
    // the same coordinates are handed over again.
    var miniArt: LayoutCoordinates? by mutableStateOf(null, neverEqualPolicy())
    var miniArtCorner by mutableFloatStateOf(0f)

    // The mini art is hidden while the posed stage of the sheet stands in for it; a page launch
    // leaves it alone.
    val coversMiniArt: Boolean
        get() = attached && poseReady && launchFrom == null

    fun offset(): Float? = sheetOffset?.invoke()

    // 1 with the sheet fully open, 0 closed or not measured yet.
    fun openFraction(): Float {
        val travel = sheetTravel
        val offset = offset() ?: return 0f
        if (travel <= 0f) return 0f
        return (1f - offset / travel).coerceIn(0f, 1f)
    }

    // While the sheet is held it moves under the finger as a whole; otherwise the page follows
    // the open fraction.
    fun pageAlpha(holding: Boolean): Float = if (holding) 1f else openFraction()

    // The mini art's rect on screen, or null while it is not laid out.
    fun miniArtOnScreen(): Rect? {
        val art = miniArt ?: return null
        if (!art.isAttached) return null
        return Rect(art.localToScreen(Offset.Zero), art.size.toSize())
    }

    // Hands the mini art's placement to readers again on each frame the sheet composes.
    fun observeFrames() {
        miniArt = miniArt
    }

    // A fresh open from the flat dock drops any page launch geometry.
    fun reset() {
        launchFrom = null
        launchRadiusPx = 0f
    }

    // The open has settled: the page launch is over.
    fun settle(player: PlayerState) {
        player.openingFromPage = false
        reset()
    }
}

/**
 * Opens and closes the player sheet on [scope], and follows the finger while a drag holds it.
 * [onOpen] runs when opening starts, [onClosing] once closed, [onSettle] once fully open.
 */
class PlayerSheetMotion(
    private val scope: CoroutineScope,
    val dock: PlayerDock,
    private val onOpen: () -> Unit,
    private val onClosing: () -> Unit,
    private val onSettle: () -> Unit,
) {
    var windowInfo: WindowInfo? = null
    // Under reduced motion the sheet is shown and hidden at once, never moved: while shown it
    // stands open.
    var reduced = false
    // Pixels per second past which a release flings instead of snapping to the nearer end. The
    // sheet sets it from PLAYER_PULL_FLING_VELOCITY; 1100 is that at density 2.75.
    var flingVelocity = 1100f
    var laidOut by mutableStateOf(false)
    var placed by mutableStateOf(false)
    // The sheet's offset from open in pixels while held; NaN when not held.
    var held by mutableFloatStateOf(Float.NaN)
    var holding by mutableStateOf(false)
        private set
    var sheetSampleAt = Float.NaN
    var sheetSampleNanos = 0L
    var sheetVelocity = 0f

    // 0 closed, 1 open.
    private val progress = Animatable(0f)
    private var closing by mutableStateOf(false)
    private var job: Job? = null

    // Distance from open to closed: the sheet's height, or the window's before it is measured.
    private fun closedAt(): Float {
        val travel = dock.sheetTravel
        if (travel > 0f) return travel
        return windowInfo?.containerSize?.height?.toFloat() ?: 0f
    }

    // The sheet's offset from open, in pixels.
    fun position(): Float {
        if (reduced) return 0f
        val travel = closedAt()
        if (holding && !held.isNaN()) return held
        return (1f - progress.value) * travel
    }

    fun isClosing(): Boolean = closing

    // Hands a held sheet back to the progress at the point the finger left it.
    private suspend fun letGo() {
        if (!holding) return
        val travel = closedAt()
        progress.snapTo(if (travel > 0f && !held.isNaN()) (1f - held / travel).coerceIn(0f, 1f) else 1f)
        holding = false
        held = Float.NaN
    }

    fun open() {
        job?.cancel()
        closing = false
        onOpen()
        job = scope.launch {
            letGo()
            progress.animateTo(1f, tween(OPEN_MS, easing = Motion.Emphasized))
            onSettle()
        }
    }

    fun close() {
        if (closing) return
        job?.cancel()
        closing = true
        job = scope.launch {
            letGo()
            progress.animateTo(0f, tween(CLOSE_MS, easing = Motion.Exit))
            closing = false
            onClosing()
        }
    }

    // Moves the held sheet by delta pixels (positive is down); the first drag takes hold of it.
    fun drag(delta: Float) {
        // A drag takes over from any running animation.
        job?.cancel()
        closing = false
        if (!holding) {
            val start = position()
            val opening = progress.value < 1f
            held = start
            holding = true
            // Pulling up from the mini player shows the sheet.
            if (opening) onOpen()
        }
        held = (held + delta).coerceIn(0f, closedAt())
    }

    // Lets go of the held sheet: a fling past flingVelocity goes its way, a slower release snaps
    // to the nearer end.
    fun release(velocity: Float) {
        if (!holding) return
        job?.cancel()
        val travel = closedAt()
        val from = if (held.isNaN()) 0f else held
        val toOpen = when {
            velocity <= -flingVelocity -> true
            velocity >= flingVelocity -> false
            else -> from < travel / 2f
        }
        closing = !toOpen
        job = scope.launch {
            val settle = Animatable(from)
            settle.animateTo(
                if (toOpen) 0f else travel,
                spring(Spring.DampingRatioNoBouncy, Spring.StiffnessMediumLow),
                velocity,
            ) { held = value.coerceIn(0f, travel) }
            progress.snapTo(if (toOpen) 1f else 0f)
            holding = false
            held = Float.NaN
            if (toOpen) {
                onSettle()
            } else {
                closing = false
                onClosing()
            }
        }
    }

    // The sheet left composition: what was measured and held belongs to that showing.
    fun reset() {
        if (holding) {
            job?.cancel()
            closing = false
        }
        holding = false
        held = Float.NaN
        laidOut = false
        placed = false
        sheetSampleAt = Float.NaN
        sheetSampleNanos = 0L
        sheetVelocity = 0f
        dock.sheetTravel = 0f
    }

    private companion object {
        const val OPEN_MS = 420
        const val CLOSE_MS = 320
    }
}
