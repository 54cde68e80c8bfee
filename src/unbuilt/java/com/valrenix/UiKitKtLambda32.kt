/*
 * VideoRow and ChannelTabRow share this callback. Each constructor fixes classId and fills the
 * same three untyped fields with different kinds of object. invoke casts those fields back to the
 * types its branch needs, so a field's name does not tell what it holds. For ChannelTabRow,
 * onVideo holds an ArtworkPalette and onWatchLater a Function1.
 */
package com.valrenix

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags

// Restarts VideoRow (classId 0) or ChannelTabRow (classId 1) with the captured arguments.
@Suppress("UNCHECKED_CAST")
class UiKitKtLambda32 : Function2<Composer, Int, Unit> {
    val classId: Int
    val number: Int
    val first: Any?
    val onVideo: Any?
    val onWatchLater: Function<*>
    val changed1: Int

    constructor(number: Int, list: ArrayList<*>, palette: ArtworkPalette, function: Function1<*, *>, changed1: Int) {
        this.classId = 1
        this.number = number
        this.first = list
        this.onVideo = palette
        this.onWatchLater = function
        this.changed1 = changed1
    }

    constructor(item: VideoItem, function: () -> Unit, content: ComposableLambdaImpl, number: Int, changed1: Int) {
        this.classId = 0
        this.first = item
        this.onVideo = function
        this.onWatchLater = content
        this.number = number
        this.changed1 = changed1
    }

    override fun invoke(composer: Composer, changedFlags: Int) {
        when (classId) {
            0 -> {
                val updatedFlags = updateChangedFlags(number or 1)
                VideoRow(first as VideoItem, onVideo as () -> Unit, onWatchLater as ComposableLambdaImpl, composer, updatedFlags, changed1)
            }
            else -> {
                // In this branch changed1 supplies the flags and number is a plain argument.
                // Branch 0 is the reverse: number 6 there gives flags 7, and changed1 is forwarded
                // separately.
                val updatedFlags = updateChangedFlags(changed1 or 1)
                ChannelTabRow(number, first as ArrayList<String>, onVideo as ArtworkPalette, onWatchLater as (Any?) -> Unit, composer, updatedFlags)
            }
        }
    }
}
