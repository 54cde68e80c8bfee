package com.valrenix

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.harshguruji.yt.R

/**
 * One class serves three composable bodies chosen by kind, and the capture slots mean different
 * things per kind. Kind 0 holds chat, composer text and colour scheme. Kinds 1 and 2 hold shelf,
 * palette and selection callback.
 */
class LiveKtExternalSyntheticLambda0(
    val kind: Int,
    val capture0: Any?,
    val capture1: Any?,
    val capture2: Any?,
) : Function4<Any, Any, Any, Any, Any> {

    override fun invoke(first: Any, second: Any, third: Any, fourth: Any): Any {
        // third is the composer and fourth the change flags, handed to the bridge.
        when (kind) {
            0 -> composeWith(third, fourth) {
                // ColumnScope.(Modifier, Composer, Int) -> Unit
                val columnScope = first as ColumnScope
                val modifier = second as Modifier
                val chat = this.capture0 as LiveChat
                with(columnScope) { ChatList(chat, modifier) }
                val signedIn = Account.signedIn
                val scheme = this.capture2 as ColorScheme
                if (signedIn) {
                    ChatComposer(chat, this.capture1 as String)
                } else {
                    Text(
                        stringResource(R.string.live_chat_sign_in),
                        Modifier.fillMaxWidth(1.0f).background(scheme.surfaceContainer, RectangleShape)
                            .padding(20.dp, 14.dp),
                        color = scheme.onSurfaceVariant,
                        fontSize = 13.sp,
                    )
                }
                // The spacer is as tall as the navigation-bar inset and uses the same
                // background, so the panel ends above the system bar.
                Spacer(
                    Modifier.fillMaxWidth(1.0f).background(scheme.surfaceContainer, RectangleShape)
                        .windowInsetsBottomHeight(WindowInsets.navigationBars),
                )
            }
            1 -> composeWith(third, fourth) {
                // LazyItemScope.(Int, Composer, Int) -> Unit
                val itemIndex = second as Int
                val shelf = this.capture0 as ChannelShelf
                // itemIndex must be within shelf.videos, or the lookup throws.
                val video = shelf.videos[itemIndex]
                @Suppress("UNCHECKED_CAST") val onSelectVideo = this.capture2 as (VideoItem) -> Unit
                // The remembered click lambda captures index, shelf and callback, so it is rebuilt
                // when any of them changes. Otherwise the same instance is reused, letting the
                // row skip.
                val onPlay = remember(onSelectVideo, shelf, itemIndex) { { onSelectVideo(shelf.videos[itemIndex]) } }
                val palette = this.capture1 as ArtworkPalette
                ChannelVideoRow(video, palette, onPlay)
            }
            else -> composeWith(third, fourth) {
                // LazyItemScope.(Int, Composer, Int) -> Unit
                val itemIndex = second as Int
                val shelf = this.capture0 as ChannelShelf
                // itemIndex must be within shelf.playlists, or the lookup throws.
                val playlist = shelf.playlists[itemIndex]
                @Suppress("UNCHECKED_CAST") val onSelectPlaylist = this.capture2 as (PlaylistRef) -> Unit
                // The remembered lambda is rebuilt under the same rules as the video branch.
                val onPlay = remember(onSelectPlaylist, shelf, itemIndex) { { onSelectPlaylist(shelf.playlists[itemIndex]) } }
                val palette = this.capture1 as ArtworkPalette
                PlaylistRow(playlist, palette, onPlay)
            }
        }
        return Unit
    }
}
