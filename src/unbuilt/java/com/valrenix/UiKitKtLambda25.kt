/*
 * Re-invokes ResolvedThumbnail with the URL, modifier, alt text, rounded flag and ContentScale
 * captured at construction. Both classId branches make the same call with the same arguments, so
 * classId has no effect on the outcome. The flags come from the captured changed and changed1,
 * never from the changedFlags argument of invoke.
 */
package com.valrenix

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale

// Restarts ResolvedThumbnail with the captured arguments; classId picks the variant.
class UiKitKtLambda25 : Function2<Composer, Int, Unit> {
    val changed: Int
    val changed1: Int
    val classId: Int
    val contentScale: ContentScale
    val alt: String
    val modifier: Modifier
    val rounded: Boolean
    val url: String

    constructor(url: String, modifier: Modifier, alt: String, rounded: Boolean, contentScale: ContentScale, changed: Int, changed1: Int, classId: Int) {
        this.classId = classId
        this.url = url
        this.modifier = modifier
        this.alt = alt
        this.rounded = rounded
        this.contentScale = contentScale
        this.changed = changed
        this.changed1 = changed1
    }

    override fun invoke(composer: Composer, changedFlags: Int) {
        when (classId) {
            0 -> {
                // "or 1" keeps every captured bit and adds bit 0; for example, 0 becomes 1.
                val updatedFlags = updateChangedFlags(changed or 1)
                ResolvedThumbnail(url, modifier, alt, rounded, contentScale, composer, updatedFlags, changed1)
            }
            else -> {
                val updatedFlags = updateChangedFlags(changed or 1)
                ResolvedThumbnail(url, modifier, alt, rounded, contentScale, composer, updatedFlags, changed1)
            }
        }
    }
}
