/*
 * Re-invokes one of six composables with two captured objects and an int, casting each object to
 * the type the chosen composable expects. The two constructors differ only in argument order, and
 * the first also accepts a changed value that it does not store. Branches 0, 1, 3 and the default
 * use the int as the source of changed flags. Branch 2 passes the int as a plain argument with
 * flags from the constant 1. Branch 4 passes it as a plain argument with a constant flag value.
 */
package com.valrenix

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.media3.session.MediaController

// Restarts one of several composables with two captured objects and an int; classId picks which one.
@Suppress("UNCHECKED_CAST")
class UiKitKtLambda20 : Function2<Composer, Int, Unit> {
    val classId: Int
    val first: Any?
    val number: Int
    val second: Any?

    constructor(first: Any?, number: Int, second: Any?, changed: Int, classId: Int) {
        this.classId = classId
        this.first = first
        this.number = number
        this.second = second
    }

    constructor(first: Any?, second: Any?, number: Int, classId: Int) {
        this.classId = classId
        this.first = first
        this.second = second
        this.number = number
    }

    override fun invoke(composer: Composer, changedFlags: Int) {
        when (classId) {
            0 -> {
                val updatedFlags = updateChangedFlags(number or 1)
                // Because generics are erased, a cast to a function type checks only the matching
                // Function interface at runtime, and a mismatched object fails here with
                // ClassCastException.
                PillButton(first as String, second as () -> Unit, composer, updatedFlags)
            }
            1 -> {
                val updatedFlags = updateChangedFlags(number or 1)
                WhiteCopy(first as Shape, second as ComposableLambdaImpl, composer, updatedFlags)
            }
            2 -> {
                val updatedFlags = updateChangedFlags(1)
                // The List<String> cast only checks that first is a List, so the types of its
                // elements are not verified at this point.
                HomeChips(first as List<String>, number, second as (Any?) -> Unit, composer, updatedFlags)
            }
            3 -> {
                val updatedFlags = updateChangedFlags(number or 1)
                AccountRow(first as SettingsSearch, second as (Any?) -> Unit, composer, updatedFlags)
            }
            4 -> {
                val updatedFlags = updateChangedFlags(385)
                ShortVideo(first as ShortsState, number, second as Modifier, composer, updatedFlags)
            }
            else -> {
                val updatedFlags = updateChangedFlags(number or 1)
                VideoSurface(first as MediaController, second as Modifier, composer, updatedFlags)
            }
        }
    }
}
