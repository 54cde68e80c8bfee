package com.valrenix

import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.Utils_jvmKt

/**
 * Class 0 calls ChannelPage directly, class 1 wraps it in a text style, and class 2 is the inner
 * body that class 1 creates.
 */
class ChannelPageContent(private val state: ChannelState, private val paddingValues: PaddingValuesImpl, private val palette: ArtworkPalette, private val onFirst: (Any) -> Unit, private val onSecond: (Any) -> Unit, private val onThird: (Any) -> Unit, private val onFourth: (Any) -> Unit, private val classId: Int, marker: Byte) : Function2<ComposerImpl, Int, Unit> {
    /**
     * This constructor always builds class 0.
     */
    constructor(state: ChannelState, paddingValues: PaddingValuesImpl, palette: ArtworkPalette, onFirst: (Any) -> Unit, onSecond: (Any) -> Unit, onThird: (Any) -> Unit, onFourth: (Any) -> Unit, changed: Int) : this(state, paddingValues, palette, onFirst, onSecond, onThird, onFourth, 0, 0)

    override fun invoke(composer: ComposerImpl, changed: Int) {
        when (classId) {
            0 -> ChannelKt.ChannelPage(state, paddingValues, palette, onFirst, onSecond, onThird, onFourth, composer, AnchoredGroupPath.updateChangedFlags(1))
            1 -> {
                // The 0x3 check skips work only when the composer reports nothing changed and no
                // forced run is requested.
                if (composer.shouldExecute(changed and 0x1, changed and 0x3 != 0x2)) {
                    // The page's default text style is bodyLarge merged with OwnDirectionText, so
                    // text inside inherits it unless it overrides it.
                    val value = TextKt.LocalTextStyle.`defaultProvidedValue$runtime_release`((composer.consume(TypographyKt.LocalTypography) as Typography).bodyLarge.merge(ThemeKt.OwnDirectionText))
                    // The fixed key lets the composer keep the same class 2 lambda across
                    // recompositions rather than treating it as new content.
                    AnchoredGroupPath.CompositionLocalProvider(value, Utils_jvmKt.rememberComposableLambda(1679229452, ChannelPageContent(state, paddingValues, palette, onFirst, onSecond, onThird, onFourth, 2, 0), composer), composer, 56)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if (composer.shouldExecute(changed and 0x1, changed and 0x3 != 0x2)) {
                    // Flags are 0 here because the values come from this object, not from
                    // parameters the caller tracked.
                    ChannelKt.ChannelPage(state, paddingValues, palette, onFirst, onSecond, onThird, onFourth, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
