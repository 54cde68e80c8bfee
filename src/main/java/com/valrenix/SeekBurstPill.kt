/*
 * Three composables for video playback UI: a pill that pops in to show a seek amount, a selectable
 * row for a sheet, and a pill that offers to skip a sponsor segment. The file-level JvmName and
 * JvmMultifileClass place these functions in the VideoViewKt class on the JVM. The seek pill is
 * the only stateful one: the forward flag drives its fade and scale, and each new key replays a
 * short burst animation.
 */
@file:JvmName("VideoViewKt")
@file:JvmMultifileClass

package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.layout.layout
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.valrenix.icons.SfIcons
import kotlinx.coroutines.launch

/**
 * Shows the seek pill. Its visibility follows the forward flag, while seconds and the sign of
 * seekDelta decide what it reads; a seekDelta of 0 counts as forward and shows "+" with the
 * fast-forward icon.
 */
@Composable
fun SeekBurstPill(
    seekDelta: Int,
    seconds: Int,
    key: Int,
    forward: Boolean,
    large: Boolean,
) {
    val reduced = rememberReducedMotion()
    // Fades in over 140 ms when forward and out over 200 ms otherwise; with reduced motion the
    // duration is 0, so the change is instant.
    val alpha by animateFloatAsState(
        targetValue = if (forward) 1f else 0f,
        animationSpec = tween(
            if (reduced) 0 else if (forward) 140 else 200,
            easing = Motion.Emphasized,
        ),
        label = "seekPillAlpha",
    )
    // Showing springs to 1 with damping 0.5, which overshoots into a small bounce. Hiding shrinks
    // to 0.4, but under reduced motion the target stays 1, so the pill only fades.
    val scale by animateFloatAsState(
        targetValue = when {
            forward -> 1f
            reduced -> 1f
            else -> 0.4f
        },
        animationSpec = if (forward) {
            spring(dampingRatio = 0.5f, stiffness = 500f)
        } else {
            tween(200, easing = Motion.Emphasized)
        },
        label = "seekPillScale",
    )
    // These four Animatables keep their values across recompositions, and each starts at its
    // resting value (1, 1, 0, 1). With innerScale at 1 the ripple alpha is 0.35 × (1 − 1) = 0, so
    // nothing is drawn until a burst runs.
    val offsetX = remember { Animatable(1f) }
    val enterOffset = remember { Animatable(1f) }
    val exitAlpha = remember { Animatable(0f) }
    val innerScale = remember { Animatable(1f) }
    // Replays the burst each time the key changes.
    LaunchedEffect(key) {
        // Under reduced motion, returning early leaves all four values at rest, so the pill stays
        // static.
        if (reduced) return@LaunchedEffect
        // The three launched children run at the same time as the innerScale animation below. A
        // new key cancels this effect along with its children, and the snapTo calls restart each
        // burst from its first frame.
        launch {
            // Paired with enterOffset this gives a squash: on the first frame scaleX = scale ×
            // 1.12 and scaleY = scale × 0.92, and both then spring back to 1.
            offsetX.snapTo(1.12f)
            offsetX.animateTo(1f, spring(0.42f, 320f))
        }
        launch {
            enterOffset.snapTo(0.92f)
            enterOffset.animateTo(1f, spring(0.42f, 320f))
        }
        launch {
            // exitAlpha drives the icon nudge: at 1 the icon sits 4 dp out in the seek direction,
            // and it returns to 0 in 110 ms.
            exitAlpha.snapTo(1f)
            exitAlpha.animateTo(0f, tween(110, easing = Motion.Emphasized))
        }
        // At the halfway point innerScale is 0.5, giving a ripple with radius a quarter of the
        // pill's larger side and alpha 0.175. At 1 it spans the pill and is fully transparent.
        innerScale.snapTo(0f)
        innerScale.animateTo(1f, tween(420, easing = Motion.Emphasized))
    }
    val primary = MaterialTheme.colorScheme.primary
    val fontSize = if (large) 20.sp else 16.sp
    Row(
        modifier = Modifier
            .layout { measurable, constraints ->
                val placeable = measurable.measure(constraints)
                layout(placeable.width, placeable.height) {
                    placeable.place(0, 0)
                }
            }
            .graphicsLayer {
                this.alpha = alpha
                scaleX = scale * offsetX.value
                scaleY = scale * enterOffset.value
            }
            .drawBehind {
                // drawBehind comes before clip, so the ripple circle is not cut by the
                // CircleShape.
                drawCircle(
                    color = primary.copy(alpha = 0.35f * (1f - innerScale.value)),
                    radius = size.maxDimension / 2f * innerScale.value,
                )
            }
            .height(if (large) 48.dp else 40.dp)
            .clip(CircleShape)
            .background(Color.Black.copy(alpha = 0.42f))
            .padding(start = if (large) 14.dp else 11.dp, end = if (large) 18.dp else 15.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector =
                if (seekDelta < 0) SfIcons.FastRewind else SfIcons.FastForward,
            contentDescription = null,
            modifier = Modifier.size(if (large) 28.dp else 22.dp).graphicsLayer {
                // The sign from seekDelta moves the icon left for rewind and right for forward.
                translationX = (if (seekDelta < 0) -1f else 1f) * exitAlpha.value * 4.dp.toPx()
            },
            tint = Color.White,
        )
        Spacer(Modifier.width(8.dp))
        Text(
            text = if (seekDelta < 0) "−" else "+",
            color = Color.White,
            fontSize = fontSize,
            fontWeight = FontWeight.ExtraBold,
        )
        RollingText(
            seconds.toString(),
            Color.White,
            true,
            fontSize,
        )
    }
}

/**
 * The outer padding comes before clip and background, so the pressable area spans the full width
 * while the rounded highlight is inset by PageGutter. An unselected row uses primaryContainer with
 * alpha 0.
 */
@Composable
fun SheetRow(title: String, subtitle: String?, selected: Boolean, onClick: () -> Unit) {
    val scheme = MaterialTheme.colorScheme
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .pressable(pressedScale = 0.98f, onClick = onClick)
            .padding(horizontal = PageGutter, vertical = 2.dp)
            .clip(RoundedCornerShape(18.dp))
            .background(if (selected) scheme.primaryContainer else scheme.primaryContainer.copy(alpha = 0f))
            .padding(vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                title,
                color = if (selected) scheme.onPrimaryContainer else scheme.onSurface,
                fontSize = 16.sp,
                fontWeight = FontWeight.Bold,
            )
            // A null subtitle leaves only the title in the column.
            if (subtitle != null) {
                Text(
                    subtitle,
                    color = if (selected) scheme.onPrimaryContainer.copy(alpha = 0.75f) else scheme.onSurfaceVariant,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
        // The check icon appears only on the selected row and carries the "Selected" description.
        if (selected) {
            Icon(
                SfIcons.Check,
                "Selected",
                tint = scheme.onPrimaryContainer,
            )
        }
    }
}

/**
 * Shows a pill in the segment category's colour at 0.92 alpha, labelled with the category title.
 */
@Composable
internal fun SkipSegmentPill(
    segment: SponsorBlock.Segment,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    val category = segment.category
    Row(
        modifier = modifier
            .height(32.dp)
            .pressable(true, onClick = onClick)
            .clip(CircleShape)
            .background(category.color.copy(alpha = 0.92f))
            .padding(start = 12.dp, end = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Dark content on light category colours, white otherwise.
        Text(
            "Skip " + category.title,
            color = if (category.color.luminance() > 0.45f) Color(0xFF151515)
            else Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.Black,
        )
        // The icon uses the same 0.45 luminance threshold as the text, so both always share one
        // tint.
        Icon(
            imageVector = SfIcons.SkipNext,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = if (category.color.luminance() > 0.45f) Color(0xFF151515)
            else Color.White,
        )
    }
}
