/*
 * Holds every argument of ChannelPagerBody_8u0NR3k so that the call can be made again later with
 * only a composer. Invoking it passes the stored values through unchanged, apart from the two
 * changed-flag words.
 */
package com.valrenix

import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl

public class ChannelKtExternalSyntheticLambda13(
    public val state: ChannelState,
    public val details: ChannelDetails,
    public val list: List<*>,
    public val pagerState: DefaultPagerState,
    public val palette: ArtworkPalette,
    public val padding: PaddingValuesImpl,
    public val dp: Float,
    public val number: Int,
    public val firstCallback: Function1<*, *>,
    public val secondCallback: Function1<*, *>,
    public val thirdCallback: Function1<*, *>,
    public val fourthCallback: Function1<*, *>,
    public val fifthCallback: Function1<*, *>,
    public val changedFlags: Int,
    public val changedFlags1: Int
) : (ComposerImpl, Int) -> Unit {
    public override fun invoke(composer: ComposerImpl, changed: Int) {
        // The lowest bit is set on the first flags word before updateChangedFlags. The incoming
        // changed argument plays no part in either word.
        val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changedFlags or 1)
        // The second flags word goes through updateChangedFlags without the extra bit.
        val updateChangedFlags1 = AnchoredGroupPath.updateChangedFlags(changedFlags1)
        ChannelPagerBody_8u0NR3k(
            state, details, list, pagerState, palette, padding, dp, number,
            firstCallback, secondCallback, thirdCallback, fourthCallback, fifthCallback,
            composer, updateChangedFlags, updateChangedFlags1
        )
    }
}
