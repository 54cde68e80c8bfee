/*
 * Re-invokes Thumbnail with the URL, modifier, retryTick, alt text and rounded flag captured at
 * construction.
 */
package com.valrenix

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

// Restarts Thumbnail with the captured arguments.
class UiKitKtLambda24 : Function2<Composer, Int, Unit> {
    val url: String
    val modifier: Modifier
    val retryTick: Int
    val alt: String
    val rounded: Boolean
    val changed: Int
    val changed1: Int

    constructor(url: String, modifier: Modifier, retryTick: Int, alt: String, rounded: Boolean, changed: Int, changed1: Int) {
        this.url = url
        this.modifier = modifier
        this.retryTick = retryTick
        this.alt = alt
        this.rounded = rounded
        this.changed = changed
        this.changed1 = changed1
    }

    override fun invoke(composer: Composer, changedFlags: Int) {
        // Bit 0 is set on the captured changed before updateChangedFlags, so 2 becomes 3, while
        // changed1 is forwarded as it is. The changedFlags passed to invoke is not read.
        val updatedFlags = updateChangedFlags(changed or 1)
        Thumbnail(url, modifier, retryTick, alt, rounded, composer, updatedFlags, changed1)
    }
}
