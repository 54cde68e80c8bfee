/*
 * Re-invokes ChannelAvatar with the title, image URL, size and verified flag captured at
 * construction.
 */
package com.valrenix

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

// Restarts ChannelAvatar with the captured arguments.
class UiKitKtLambda21 : Function2<Composer, Int, Unit> {
    val title: String
    val imageUrl: String
    val size: Int
    val verified: Boolean
    val changed: Int
    val changed1: Int

    constructor(size: Int, changed: Int, changed1: Int, title: String, imageUrl: String, verified: Boolean) {
        this.title = title
        this.imageUrl = imageUrl
        this.size = size
        this.verified = verified
        this.changed = changed
        this.changed1 = changed1
    }

    override fun invoke(composer: Composer, changedFlags: Int) {
        // The flags are the captured changed with bit 0 set, so 8 becomes 9. changed1 goes through
        // untouched, and the changedFlags argument is not used.
        val updatedFlags = updateChangedFlags(changed or 1)
        ChannelAvatar(title, imageUrl, size, verified, composer, updatedFlags, changed1)
    }
}
