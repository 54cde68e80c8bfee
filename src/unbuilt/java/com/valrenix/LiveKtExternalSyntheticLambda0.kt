/*
 * Provides three composable bodies that share one four-argument function, chosen by kind. Kind 0
 * fills a column with the live chat list, then either the chat composer or a sign-in notice, then
 * a spacer as tall as the navigation bar. Kinds 1 and 2 draw one lazy-list row for the video or
 * playlist at the given index of a ChannelShelf. Each body first records which inputs changed,
 * skips itself when nothing relevant changed, and otherwise draws its content.
 */
package com.valrenix

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.`Arrangement$End$1`
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.WindowInsetsHolder
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.unit.TextUnitKt

import com.google.android.gms.internal.mlkit_common.zzod
import com.harshguruji.yt.R

/**
 * The capture casts must match the kind. Kind 0 needs a LiveChat, a String and a ColorScheme.
 * Kinds 1 and 2 need a ChannelShelf, an ArtworkPalette and a Function1.
 */
class LiveKtExternalSyntheticLambda0(
    val kind: Int,
    val capture0: Any?,
    val capture1: Any?,
    val capture2: Any?,
) : Function4<Any, Any, Any, Any, Any> {

    override fun invoke(first: Any, second: Any, third: Any, fourth: Any): Any {
        val composer = third as ComposerImpl
        val flags = fourth as Int
        when (kind) {
            0 -> {
                // ColumnScope.(Modifier, Composer, Int) -> Unit
                val columnScope = first as ColumnScopeInstance
                val modifier = second as Modifier
                var dirty = flags
                // A slot the caller left unset is filled from the composer's own check. The scope
                // slot gets 4 when the scope changed and 2 when it did not; the modifier slot
                // below uses 32 and 16.
                if ((flags and 0x6) == 0) {
                    dirty = dirty or if (composer.changed(columnScope)) 4 else 2
                }
                if ((flags and 0x30) == 0) {
                    dirty = dirty or if (composer.changed(modifier)) 32 else 16
                }
                // The body is skipped only when the masked bits equal 0x92. That needs the 1 bit
                // clear, 2 and 16 set for an unchanged scope and modifier, and 128 already present
                // in the incoming flags. A change sets 4 or 32 in place of 2 or 16, so the body
                // runs.
                if (!composer.shouldExecute(
                        (dirty and 0x93) != 0x92,
                        dirty and 0x1,
                    )
                ) {
                    composer.skipToGroupEnd()
                } else {
                    val chat = this.capture0 as LiveChat
                    // The flags keep the scope bits and move the modifier bits up three places, to
                    // the slot of ChatList's third parameter. For example, dirty 0x12 gives 0x2 |
                    // (0x90 and 0x380) = 0x82.
                    BellKt.ChatList(
                        columnScope,
                        chat,
                        modifier,
                        composer,
                        (dirty and 0xE) or (dirty shl 0x3 and 0x380),
                    )
                    val signedIn = Account.signedIn
                    val rectangleShape = ColorKt.RectangleShape
                    val companion = Modifier.Companion
                    val scheme = this.capture2 as ColorScheme
                    // The two branches use different replace-group keys, so switching sign-in
                    // state swaps whole groups instead of reusing the other branch's slots.
                    if (signedIn) {
                        composer.startReplaceGroup(-1468261069)
                        BellKt.ChatComposer(chat, this.capture1 as String, composer, 0x0)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(1728588814)
                        // The signed-out notice is a full-width strip on surfaceContainer, padded
                        // by 20 and 14, in onSurfaceVariant at 13 sp.
                        TextKt.Text__4IGK_g(
                            zzod.stringResource(R.string.live_chat_sign_in, composer),
                            OffsetKt.padding_VpY3zN4(
                                ImageKt.background_bw27NRU(
                                    SizeKt.fillMaxWidth(companion, 1.0f),
                                    scheme.surfaceContainer,
                                    rectangleShape,
                                ),
                                20f,
                                14f,
                            ),
                            scheme.onSurfaceVariant,
                            TextUnitKt.getSp(13),
                            null,
                            null,
                            0L,
                            null,
                            0L,
                            0,
                            false,
                            0,
                            0,
                            null,
                            null,
                            composer,
                            3072,
                            0,
                            131056,
                        )
                        composer.end(false)
                    }
                    val bottomModifier = ImageKt.background_bw27NRU(
                        SizeKt.fillMaxWidth(companion, 1.0f),
                        scheme.surfaceContainer,
                        rectangleShape,
                    )
                    val viewMap = WindowInsetsHolder.viewMap
                    // The spacer's height equals the navigationBars bottom inset, and its
                    // background matches the composer area, so the panel colour reaches under the
                    // navigation bar.
                    OffsetKt.Spacer(
                        composer,
                        OffsetKt.windowInsetsBottomHeight(
                            bottomModifier,
                            `Arrangement$End$1`.current(composer).navigationBars,
                        ),
                    )
                }
            }
            1 -> {
                // LazyItemScope.(Int, Composer, Int) -> Unit
                val lazyItemScope = first as LazyItemScopeImpl
                val itemIndex = second as Int
                var dirty = flags
                // Only the index slot is tracked here: 32 marks a changed index and 16 an
                // unchanged one.
                if ((dirty and 0x30) == 0) {
                    dirty = dirty or if (composer.changed(itemIndex)) 32 else 16
                }
                // The body runs when the 1 bit is set or when 16 or 128 is missing. In practice
                // that means a changed index or a forced recomposition.
                if (!composer.shouldExecute(
                        (dirty and 0x91) != 0x90,
                        dirty and 0x1,
                    )
                ) {
                    composer.skipToGroupEnd()
                } else {
                    val shelf = this.capture0 as ChannelShelf
                    // itemIndex must lie within shelf.videos, or the list access throws.
                    val video = shelf.videos[itemIndex]
                    val onSelectVideo = this.capture2 as Function1<*, *>
                    // The tap callback is rebuilt when the selection callback, the shelf or the
                    // index changed, or when nothing is stored yet (Empty). Otherwise the
                    // remembered instance is reused across recompositions.
                    val query = (composer.changed(onSelectVideo) or composer.changed(shelf)) or ((dirty and 0x70) == 0x20)
                    var found = composer.rememberedValue()
                    if (query || found === Composer.Companion.Empty) {
                        found = ChannelKtExternalSyntheticLambda76(onSelectVideo, shelf, itemIndex, 1)
                        composer.updateRememberedValue(found)
                    }
                    val onPlay = found as () -> Unit
                    val palette = this.capture1 as ArtworkPalette
                    ChannelFlowKt.ChannelVideoRow(video, palette, onPlay, composer, 0x0)
                }
            }
            else -> {
                // LazyItemScope.(Int, Composer, Int) -> Unit
                val lazyItemScope = first as LazyItemScopeImpl
                val itemIndex = second as Int
                var dirty = flags
                if ((dirty and 0x30) == 0) {
                    dirty = dirty or if (composer.changed(itemIndex)) 32 else 16
                }
                if (!composer.shouldExecute(
                        (dirty and 0x91) != 0x90,
                        dirty and 0x1,
                    )
                ) {
                    composer.skipToGroupEnd()
                } else {
                    // Mirrors kind 1 for shelf.playlists. It passes 0 instead of 1 as the last
                    // argument of the callback holder and draws a PlaylistRow.
                    val shelf = this.capture0 as ChannelShelf
                    val playlist = shelf.playlists[itemIndex]
                    val onSelectPlaylist = this.capture2 as Function1<*, *>
                    val query = (composer.changed(onSelectPlaylist) or composer.changed(shelf)) or ((dirty and 0x70) == 0x20)
                    var found = composer.rememberedValue()
                    if (query || found === Composer.Companion.Empty) {
                        found = ChannelKtExternalSyntheticLambda76(onSelectPlaylist, shelf, itemIndex, 0)
                        composer.updateRememberedValue(found)
                    }
                    val onPlay = found as () -> Unit
                    val palette = this.capture1 as ArtworkPalette
                    ChannelKt.PlaylistRow(playlist, palette, onPlay, composer, 0x0)
                }
            }
        }
        return Unit
    }
}
