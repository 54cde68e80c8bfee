/*
 * Compose controls for a video overlay: a text pill, a play/pause button and a seek button, all
 * drawn as round, accent-or-surface coloured boxes. Each control turns its caller's onClick into a
 * handler that first fires a haptic tick on the current view and then calls onClick, remembers
 * that handler, and hands it to pressable. The seek button also passes a coroutine scope, the
 * reduced-motion setting and an Animatable to its handler; the handler moves that Animatable and
 * the icon reads it as rotation.
 */
@file:JvmName("VideoViewKt")
@file:JvmMultifileClass

package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.harshguruji.yt.R

@Composable
fun OverlayPill(
    label: String,
    contentDescription: String,
    enabled: Boolean,
    size: Dp,
    selected: Boolean = false,
    containerColor: Color = MaterialTheme.colorScheme.surfaceVariant,
    modifier: Modifier,
    onClick: () -> Unit
) {
    val accent = MaterialTheme.colorScheme.primary
    val view = LocalView.current
    // The handler is rebuilt only when the view or onClick changes, so a caller passing a fresh
    // lambda on every recomposition gets a new handler each time.
    val clickHandler = remember(view, onClick) { feedbackClick(view, onClick) }
    // height plus widthIn(min = size) keeps the pill at least square and lets it widen with the
    // label. CircleShape on a wider box rounds both ends fully. Padding comes after background, so
    // the 11dp inset keeps the text off the coloured edge.
    Box(
        modifier = modifier
            .squishOn(selected)
            .height(size)
            .widthIn(min = size)
            .pressable(enabled = enabled, onClick = clickHandler)
            .clip(CircleShape)
            .background(if (selected) accent else containerColor)
            .padding(horizontal = 11.dp)
            .semantics { this.contentDescription = contentDescription },
        contentAlignment = Alignment.Center
    ) {
        // The text colour follows selected so it contrasts with the accent or container
        // background; maxLines = 1 keeps the pill at its fixed height.
        Text(
            text = label,
            color = if (selected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface,
            fontSize = 12.sp,
            fontWeight = FontWeight.ExtraBold,
            maxLines = 1
        )
    }
}

@Composable
fun OverlayPlay(
    isPlaying: Boolean,
    loading: Boolean,
    size: Dp,
    enabled: Boolean,
    onClick: () -> Unit
) {
    val accent = MaterialTheme.colorScheme.primary
    val view = LocalView.current
    val clickHandler = remember(view, onClick) { feedbackClick(view, onClick) }
    Box(
        modifier = Modifier
            .size(size)
            .pressable(enabled = enabled, onClick = clickHandler)
            .clip(CircleShape)
            .background(accent),
        contentAlignment = Alignment.Center
    ) {
        // loading wins over isPlaying: while loading, no icon is shown and this code sets no
        // content description.
        if (loading) {
            // The spinner scales with the button, so a 48dp button gets a 19.2dp spinner.
            CircularProgressIndicator(
                modifier = Modifier.size(size * 0.4f),
                color = MaterialTheme.colorScheme.onPrimary,
                strokeWidth = 3.dp
            )
        } else {
            Icon(
                imageVector = if (isPlaying) Icons.Rounded.Pause else Icons.Rounded.PlayArrow,
                contentDescription = stringResource(if (isPlaying) R.string.video_pause else R.string.video_play),
                modifier = Modifier.size(size * 0.46f).squishOn(isPlaying),
                tint = MaterialTheme.colorScheme.onPrimary
            )
        }
    }
}

/**
 * Round seek button. A positive [seekSeconds] shows the forward icon, any
 * other value the backward one. The click handler also gets the reduced
 * motion setting and drives the icon's animation.
 */
@Composable
fun OverlaySeek(
    seekSeconds: Int,
    enabled: Boolean,
    size: Dp,
    containerColor: Color = MaterialTheme.colorScheme.surfaceVariant,
    onClick: () -> Unit
) {
    val view = LocalView.current
    // Zero and negative values both count as backward.
    val forward = seekSeconds > 0
    val scope = androidx.compose.runtime.rememberCoroutineScope()
    // Animated by the click handler and read by the icon's graphics layer.
    val fill = remember { Animatable(0f) }
    val reduced = rememberReducedMotion()
    val clickHandler = remember(view, onClick, reduced, scope, fill) {
        OverlaySeekClick(view, onClick, reduced, scope, fill, seekSeconds)
    }
    Box(
        modifier = Modifier
            .size(size)
            .pressable(enabled = enabled, onClick = clickHandler)
            .clip(CircleShape)
            .background(containerColor),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            imageVector = seekIcon(forward),
            contentDescription = seekLabel(seekSeconds),
            modifier = Modifier.size(size * 0.51f).graphicsLayer { rotationZ = fill.value },
            tint = MaterialTheme.colorScheme.onSurface
        )
    }
}

/** A tap's haptic tick, then [onClick]. */
internal fun click(view: android.view.View, onClick: () -> Unit) {
    // The tick comes before onClick, so it still fires if onClick throws; the Boolean that
    // performHapticFeedback returns is ignored.
    view.performHapticFeedback(android.view.HapticFeedbackConstants.CONTEXT_CLICK)
    onClick()
}

/** [click] as a handler for a pressable. */
internal fun feedbackClick(view: android.view.View, onClick: () -> Unit): () -> Unit = { click(view, onClick) }
