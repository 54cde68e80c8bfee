/*
 * Adapts a channel page to a Compose lambda that takes a Composer and change flags, with classId
 * choosing what it composes. Case 0 and every case other than 1 compose ChannelPage with the
 * stored state, padding, palette and four callbacks. Case 1 provides a text style and then runs a
 * class 2 instance inside that provider, so the same page is composed under the new style.
 */
package com.valrenix

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer

class ChannelPageContent(private val state: ChannelState, private val paddingValues: PaddingValues, private val palette: ArtworkPalette, private val onFirst: (VideoItem) -> Unit, private val onSecond: (ShortsList) -> Unit, private val onThird: (PlaylistRef) -> Unit, private val onFourth: (String) -> Unit, private val classId: Int, marker: Byte) : Function2<Composer, Int, Unit> {
    /**
     * This constructor always builds class 0, the plain page, and its changed argument is not
     * kept.
     */
    constructor(state: ChannelState, paddingValues: PaddingValues, palette: ArtworkPalette, onFirst: (VideoItem) -> Unit, onSecond: (ShortsList) -> Unit, onThird: (PlaylistRef) -> Unit, onFourth: (String) -> Unit, changed: Int) : this(state, paddingValues, palette, onFirst, onSecond, onThird, onFourth, 0, 0)

    override fun invoke(composer: Composer, changed: Int) {
        when (classId) {
            0 -> composeWith(composer, changed) { ChannelPage(state, paddingValues, palette, onFirst, onSecond, onThird, onFourth) }
            1 -> composeWith(composer, changed) {
                // merge lets any style fields set in OwnDirectionText override those of bodyLarge,
                // and the result becomes the LocalTextStyle value.
                val value = LocalTextStyle provides MaterialTheme.typography.bodyLarge.merge(OwnDirectionText)
                // The inner body is the class 2 lambda.
                val inner = ChannelPageContent(state, paddingValues, palette, onFirst, onSecond, onThird, onFourth, 2, 0)
                // inner runs inside the provider's content block, so ChannelPage and its Text
                // calls read the merged style rather than the outer one.
                CompositionLocalProvider(value) { inner(currentComposer, 0) }
            }
            else -> composeWith(composer, changed) {
                ChannelPage(state, paddingValues, palette, onFirst, onSecond, onThird, onFourth)
            }
        }
    }
}
