/*
 * Draws one of three small pieces of channel-page content, chosen by an integer kind and all
 * tinted with the palette's onBackgroundVariant, so they follow the artwork colours from
 * rememberArtworkPalette when those are in use. Each instance is built with its kind and palette
 * and then invoked as a composable.
 */
package com.valrenix

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.harshguruji.yt.R

// Kinds 0 and 1 are text button contents, any other kind is the empty playlist item.
// (Named apart from the lazy-item ChannelItemContent in ChannelItemContent.kt.)
class ChannelButtonContent(val kind: Int, val palette: ArtworkPalette) {
    @Composable
    operator fun invoke(p1: Any) {
        // Any kind other than 0 or 1, negative ones included, falls through to the empty-playlist
        // message.
        when(this.kind) {
            0 -> {
                Text(text = stringResource(R.string.channel_post_more), color = this.palette.onBackgroundVariant)
            }
            1 -> {
                // Kind 1 is a 20 dp share icon, whose share string also serves as its content
                // description.
                Icon(Icons.Filled.Share, stringResource(R.string.ui_share), Modifier.size(20.dp), this.palette.onBackgroundVariant)
            }
            else -> {
                // Full width, with 32 dp at the sides and 48 dp above and below, keeps the message
                // centred in a roomy block.
                Box(Modifier.fillMaxWidth(1.0F).padding(horizontal = 32.dp, vertical = 48.dp), contentAlignment = Alignment.Center, propagateMinConstraints = false) {
                    Text(
                        text = stringResource(R.string.ui_playlist_empty_body),
                        color = palette.onBackgroundVariant,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyLarge,
                    )
                }
            }
        }
    }
}
