/*
 * Wraps an icon, a label and a click action as a Compose lambda that draws ArtistCircle for
 * classId 0 and DeckIconButton for any other value, ignoring the change flags it is given.
 */
package com.valrenix

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.graphics.vector.ImageVector

class IconButtonContent(private val vector: ImageVector, private val label: String, private val onClick: () -> Unit, changed: Int, private val classId: Int) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(composer: ComposerImpl, unused: Int) {
        when (classId) {
            // The fixed value updateChangedFlags(1) replaces the caller's flags, so the callee
            // receives the same change information on every call.
            0 -> ChannelKt.ArtistCircle(vector, label, onClick, composer, AnchoredGroupPath.updateChangedFlags(1))
            else -> TabletopKt.DeckIconButton(vector, label, onClick, composer, AnchoredGroupPath.updateChangedFlags(1))
        }
    }
}
