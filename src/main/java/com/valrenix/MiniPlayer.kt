package com.valrenix

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.harshguruji.yt.R
import com.valrenix.icons.SfIcons

/**
 * The mini player: the current video's art, title and channel, and play/pause. A tap opens the
 * full player ([onOpen]); its drags come with [modifier] ([playerSheetMiniArtGesture]). With
 * [onDismiss] it shows a close button. [modifyArt] draws the art (hidden while the sheet's stage
 * stands in for it); its place goes to [dock] either way, so the stage can morph from and onto
 * it; [preferSharedArt] shows the video itself in the art while the full player is closed.
 * [outerPadding] insets it from the screen edges when it sits on its own rather than inside the
 * bar.
 */
@Composable
fun MiniPlayer(
    state: PlayerState,
    onOpen: () -> Unit,
    modifier: Modifier = Modifier,
    modifyArt: Boolean = true,
    shape: CornerBasedShape = RoundedCornerShape(16.dp),
    preferSharedArt: Boolean = false,
    dock: PlayerDock? = null,
    onDismiss: (() -> Unit)? = null,
    outerPadding: Boolean = true,
) {
    val item = state.current ?: return
    val scheme = MaterialTheme.colorScheme
    val cornerPx = with(LocalDensity.current) { 10.dp.toPx() }
    val surface = LocalVideoSurface.current
    Row(
        modifier
            .then(if (outerPadding) Modifier.padding(horizontal = 8.dp) else Modifier)
            .height(MiniHeight)
            .clip(shape)
            .background(if (outerPadding) scheme.surfaceContainerHigh else Color.Transparent)
            .pressable(pressedScale = 0.98f, onClick = onOpen)
            .padding(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            Modifier
                .fillMaxHeight()
                .aspectRatio(16f / 9f)
                .onGloballyPositioned { coordinates ->
                    if (dock != null) {
                        dock.miniArt = coordinates
                        dock.miniArtCorner = cornerPx
                    }
                }
                .graphicsLayer { alpha = if (modifyArt) 1f else 0f }
                .clip(RoundedCornerShape(10.dp))
                .background(scheme.surfaceContainerHighest),
        ) {
            if (preferSharedArt && !state.expanded && surface !== NoVideoSurface) {
                surface(Modifier.fillMaxHeight().aspectFit(state.stageAspect))
            } else {
                Thumbnail(item.thumbnail, Modifier.fillMaxHeight().aspectRatio(16f / 9f), 10, item.id)
            }
        }
        MiniDetails(state, true, Modifier.weight(1f).padding(horizontal = 10.dp))
        Box(
            Modifier
                .size(40.dp)
                .pressable(onClick = state::togglePlay),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                if (state.isPlaying) SfIcons.PauseFill else SfIcons.PlayFill,
                contentDescription = stringResource(if (state.isPlaying) R.string.video_pause else R.string.video_play),
                modifier = Modifier.size(22.dp),
                tint = scheme.onSurface,
            )
        }
        if (onDismiss != null) {
            Box(
                Modifier
                    .size(40.dp)
                    .pressable(onClick = onDismiss),
                contentAlignment = Alignment.Center,
            ) {
                Icon(SfIcons.Close, contentDescription = null, modifier = Modifier.size(20.dp), tint = scheme.onSurface)
            }
        }
    }
}

/** Title and channel of the current video; [shown] false keeps the place but draws nothing. */
@Composable
fun MiniDetails(state: PlayerState, shown: Boolean, modifier: Modifier = Modifier) {
    val item = state.current ?: return
    val scheme = MaterialTheme.colorScheme
    Column(modifier.graphicsLayer { alpha = if (shown) 1f else 0f }) {
        Text(
            item.title,
            color = scheme.onSurface,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Text(
            item.channel,
            color = scheme.onSurfaceVariant,
            fontSize = 12.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
