package com.valrenix

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.Utils_jvmKt
import com.google.android.gms.internal.mlkit_common.zzod
import com.harshguruji.yt.R

/**
 * switchingField selects what invoke renders. 0 and 1 both draw a ShelfHeader, and any other value
 * draws the bell settings row.
 */
class ChannelExternalSyntheticLambda83 private constructor(
    val switchingField: Int,
    val title: String,
    val enabled: Boolean,
    val paletteOrToggle: Any,
    val onClickOrChannel: Any,
) : Function2<ComposerImpl, Int, Unit> {

    /**
     * changed is accepted but not stored, so it has no effect on rendering.
     */
    constructor(
        title: String,
        enabled: Boolean,
        palette: ArtworkPalette,
        onClick: Function0<Unit>,
        changed: Int,
        switchingField: Int,
    ) : this(switchingField, title, enabled, palette, onClick)

    /**
     * This always stores 2, so the bell row's casts below find the toggle and the channel in the
     * shared slots.
     */
    constructor(
        enabled: Boolean,
        title: String,
        onToggle: Function1<*, *>,
        channel: BellChannel,
    ) : this(2, title, enabled, onToggle, channel)

    override fun invoke(composer: ComposerImpl, changed: Int) {
        when (this.switchingField) {
            0 -> ChannelKt.ShelfHeader(
                title,
                enabled,
                paletteOrToggle as ArtworkPalette,
                onClickOrChannel as Function0<Unit>,
                composer,
                AnchoredGroupPath.updateChangedFlags(1)
            )
            1 -> ChannelKt.ShelfHeader(
                title,
                enabled,
                paletteOrToggle as ArtworkPalette,
                onClickOrChannel as Function0<Unit>,
                composer,
                AnchoredGroupPath.updateChangedFlags(1)
            )
            else -> {
                // The row is skipped when the composer reports its inputs unchanged and no
                // execution is required.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The subtitle switches with enabled between the bell line and the off label.
                    val stringResource = zzod.stringResource(
                        if (enabled) R.string.settings_bell_line else R.string.settings_off,
                        composer
                    )
                    val channel = onClickOrChannel as BellChannel
                    val composableLambda = Utils_jvmKt.rememberComposableLambda(-187375353, LiveExternalSyntheticLambda7(channel, title, 22), composer)
                    val onToggle = paletteOrToggle as Function1<*, *>
                    // The click handler is rebuilt only when onToggle or channel changes. enabled
                    // is not captured by it.
                    val invalid = composer.changed(onToggle) or composer.changed(channel)
                    var rememberedValue = composer.rememberedValue()
                    if (invalid || rememberedValue === Composer.Empty) {
                        rememberedValue = BellExternalSyntheticLambda4(onToggle, channel, 2)
                        composer.updateRememberedValue(rememberedValue)
                    }
                    SettingsChromeKt.SettingsRow(null, title, stringResource, false, composableLambda, rememberedValue as Function0<Unit>, false, Utils_jvmKt.rememberComposableLambda(-1720411830, RailExternalSyntheticLambda3(enabled, onToggle, channel, 5), composer), composer, 806879232, 313)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
