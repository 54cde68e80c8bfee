package com.valrenix

import android.view.HapticFeedbackConstants
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

// iOS-style switch: a 64x28 pill with a 40x24 white capsule thumb. The thumb slides
// by a graphicsLayer translation and stretches horizontally while pressed, so the
// toggle and the stretch are render transforms only (no relayout).
private val TrackWidth = 64.dp      // pill width
private val TrackHeight = 28.dp     // pill height
private val ThumbWidth = 40.dp      // thumb width
private val ThumbHeight = 24.dp     // thumb height (TrackHeight - 2*inset)
/**
 * Thumb travel is (64 - 40) - 2*2 = 20dp, so its left edge moves from 2dp (off) to 22dp (on),
 * leaving the same 2dp inset on the far side.
 */
private val ThumbPadding = 2.dp     // thumb inset from the pill edges

/**
 * With a null onCheckedChange the switch only displays state: it is not toggleable and gets no
 * enlarged touch target.
 */
@Composable
internal fun IosSwitch(
    checked: Boolean,
    onCheckedChange: ((Boolean) -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    // Dark mode follows the resolved theme background.
    val dark = MaterialTheme.colorScheme.background.luminance() < 0.5f
    // Shared with toggleable, so pressed reflects real touches. Without onCheckedChange nothing
    // emits presses and the thumb never stretches.
    val interaction = remember { MutableInteractionSource() }
    // Indication is null below, so this stretch is the only visual press feedback.
    val pressed by interaction.collectIsPressedAsState()
    // Spring driving the thumb between off (0) and on (1).
    val thumbFraction by animateFloatAsState(
        targetValue = if (checked) 1f else 0f,
        animationSpec = spring(dampingRatio = 0.78f, stiffness = 700f),
        label = "iosSwitchThumb",
    )
    // Horizontal stretch of the thumb while pressed.
    val stretch by animateFloatAsState(
        targetValue = if (pressed) 1.18f else 1f,
        animationSpec = spring(dampingRatio = 0.7f, stiffness = 900f),
        label = "iosSwitchStretch",
    )
    // On-track #30D158 (dark) / #34C759 (light); off-track = #8E8E93 @ 0.36 (dark) / 0.22 (light) alpha.
    val trackColor by animateColorAsState(
        targetValue = when {
            checked && dark -> Color(0xFF30D158)
            checked -> Color(0xFF34C759)
            else -> Color(0xFF8E8E93).copy(alpha = if (dark) 0.36f else 0.22f)
        },
        label = "iosSwitchTrack",
    )
    // Mirrors the thumb travel in right-to-left layouts.
    val isRtl = LocalLayoutDirection.current == LayoutDirection.Rtl

    // Haptic on every change after the first composition; none for the initial state.
    val view = LocalView.current
    // Remembered, so it starts false again whenever the switch re-enters composition, and that
    // first run stays silent too.
    var hadState by remember { mutableStateOf(false) }
    LaunchedEffect(checked) {
        // The check must come before hadState is set; otherwise the initial run would also fire a
        // haptic.
        if (hadState) view.performHapticFeedback(
            if (checked) HapticFeedbackConstants.CONFIRM else HapticFeedbackConstants.CLOCK_TICK
        )
        hadState = true
    }
    // Disabled dimming rides the graphics layer, not the colours.
    val dim: GraphicsLayerScope.() -> Unit = remember(enabled) { { alpha = if (enabled) 1f else 0.7f } }
    // The layer comes first so the disabled alpha dims the track and the thumb together.
    val root = Modifier.graphicsLayer(dim)
        .then(
            if (onCheckedChange != null) Modifier.minimumInteractiveComponentSize().toggleable(
                value = checked,
                interactionSource = interaction,
                indication = null,
                enabled = enabled,
                role = Role.Switch,
                onValueChange = onCheckedChange,
            ) else Modifier
        )
        .size(TrackWidth, TrackHeight)
    // Pill clipped to a capsule; the thumb sits vertically centred at the start.
    Box(root.clip(androidx.compose.foundation.shape.CircleShape).background(trackColor, RectangleShape), contentAlignment = Alignment.CenterStart) {
        // The thumb stays anchored at the start; only its x translation animates the slide.
        val travelLtr = (TrackWidth - ThumbWidth) - ThumbPadding * 2 // dp: off-pos -> on-pos
            // One layer: translation (toggle) + pressed stretch pivoting on the outer edge.
            Box(Modifier.graphicsLayer { val p=(travelLtr.value * density) * thumbFraction + ThumbPadding.value * density; translationX = if(isRtl) -p else p; transformOrigin = androidx.compose.ui.graphics.TransformOrigin(if(checked==isRtl) 0f else 1f, 0.5f); scaleX = stretch }.size(ThumbWidth, ThumbHeight).shadow(elevation = 2.dp, shape = androidx.compose.foundation.shape.CircleShape).background(Color.White, androidx.compose.foundation.shape.CircleShape))
    }
}
