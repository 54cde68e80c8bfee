/*
 * Composes one of two kinds of row, chosen by switchingField. Values 0 and 1 draw a ShelfHeader.
 * The value 2, set by the BellChannel constructor, draws a settings row with a switch for one
 * channel's bell.
 */
package com.valrenix

import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.harshguruji.yt.R

/**
 * paletteOrToggle and onClickOrChannel hold a palette and a click action for header rows, but a
 * toggle callback and a channel for the bell row; invoke casts them by switchingField, so a
 * mismatched pair throws.
 */
internal class ChannelExternalSyntheticLambda83 private constructor(
    val switchingField: Int,
    val title: String,
    val enabled: Boolean,
    val paletteOrToggle: Any,
    val onClickOrChannel: Any,
) : Function2<Composer, Int, Unit> {

    constructor(
        title: String,
        enabled: Boolean,
        palette: ArtworkPalette,
        onClick: Function0<Unit>,
        changed: Int,
        switchingField: Int,
    ) : this(switchingField, title, enabled, palette, onClick)

    constructor(
        enabled: Boolean,
        title: String,
        onToggle: Function1<*, *>,
        channel: BellChannel,
    ) : this(2, title, enabled, onToggle, channel)

    override fun invoke(composer: Composer, changed: Int) {
        when (this.switchingField) {
            0 -> composeWith(composer, 1) {
                ShelfHeader(title, enabled, paletteOrToggle as ArtworkPalette, onClickOrChannel as Function0<Unit>)
            }
            1 -> composeWith(composer, 1) {
                ShelfHeader(title, enabled, paletteOrToggle as ArtworkPalette, onClickOrChannel as Function0<Unit>)
            }
            else -> composeWith(composer, changed) {
                // The subtitle shows the bell-line text when enabled, otherwise the off text.
                val stringResource = stringResource(if (enabled) R.string.settings_bell_line else R.string.settings_off)
                val channel = onClickOrChannel as BellChannel
                @Suppress("UNCHECKED_CAST")
                val onToggle = paletteOrToggle as Function1<BellChannel, Unit>
                // Keyed on onToggle and channel, so the row's click handler stays the same object
                // across recompositions until either changes; the switch builds its own handler
                // each time.
                val onClick = remember(onToggle, channel) { { onToggle(channel) } }
                SettingsRow(
                    null, title, stringResource,
                    // The channel's small avatar leads the row.
                    leading = { LiveComposeLambda(channel, title, 22).invoke(currentComposer, 0) },
                    onClick = onClick,
                    trailing = { IosSwitch(enabled, { onToggle(channel) }) },
                )
            }
        }
    }
}
