/*
 * Shows one queued video as a padded row. Tapping the row opens that video through a remembered
 * ShortsShelfOpenAction, and the trailing close button removes the matching item from the player's
 * media controller.
 */
package com.valrenix

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valrenix.icons.SfIcons

@Composable
fun QueueSheetRowContent(
  video: VideoItem,
  player: PlayerState,
  index: Int,
  onDismiss: () -> Unit,
  c: ColorScheme,
) {
  Box(modifier = Modifier.padding(horizontal = PageGutter), contentAlignment = Alignment.TopStart) {
    // The close button removes media item currentMediaItemIndex + 1 + index, so index 0 is the
    // item right after the current one: with current item 3, index 0 removes item 4. With no
    // controller, the tap does nothing.
    VideoRow(
      video = video,
      onClick = remember(player, index, onDismiss) { ShortsShelfOpenAction(player, index, onDismiss) },
      trailing = {
        Box(
          Modifier.size(40.dp).pressable(onClick = {
              val controller = player.controller
              if (controller != null) controller.removeMediaItem(controller.currentMediaItemIndex + 1 + index)
          }),
          contentAlignment = Alignment.Center,
        ) {
          Icon(SfIcons.Close, contentDescription = "Remove from queue", tint = c.onSurfaceVariant)
        }
      },
    )
  }
}
