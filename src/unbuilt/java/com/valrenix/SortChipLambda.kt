/*
 * Calls SortChip again with the captured chip list, selected chip and two callbacks, reading the
 * Composer from its first argument and ignoring the second.
 */
package com.valrenix

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

// Recomposes SortChip with the captured arguments.
class SortChipLambda(
    val list: List<FeedChip>,
    val chip: FeedChip,
    val function: Function3<*, *, *, *>,
    val function1: Function1<FeedChip?, Unit>,
    changed: Int,
    val kind: Int,
) : Function2<Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?) {
        // Both branches make the same call, so kind does not change the result, and the flags
        // passed are always updateChangedFlags(1).
        when (kind) {
            0 -> {
                val `$composer` = p1 as Composer?
                SortChip(list, chip, function, function1, `$composer`, updateChangedFlags(1))
            }
            else -> {
                val `$composer` = p1 as Composer?
                SortChip(list, chip, function, function1, `$composer`, updateChangedFlags(1))
            }
        }
    }

}
