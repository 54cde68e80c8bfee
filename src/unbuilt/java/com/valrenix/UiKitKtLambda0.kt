/*
 * Holds a Composer callback that re-invokes DurationPill with the arguments stored at
 * construction. The constructor stores every value, and invoke ignores its own changedFlags
 * argument. The flags come only from the captured changed, and changed1 is passed through
 * unchanged.
 */
package com.valrenix

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

// Restarts DurationPill with the captured arguments; classId picks the variant.
class UiKitKtLambda0 : Function2<Composer, Int, Unit> {
    val changed: Int
    val changed1: Int
    val classId: Int
    val enabled: Boolean
    val highlighted: Boolean
    val durationMs: Long
    val modifier: Modifier

    constructor(durationMs: Long, modifier: Modifier, highlighted: Boolean, enabled: Boolean, changed: Int, changed1: Int, classId: Int) {
        this.classId = classId
        this.durationMs = durationMs
        this.modifier = modifier
        this.highlighted = highlighted
        this.enabled = enabled
        this.changed = changed
        this.changed1 = changed1
    }

    override fun invoke(composer: Composer, changedFlags: Int) {
        when (classId) {
            0 -> {
                // "or 1" sets bit 0 and keeps the other captured bits before updateChangedFlags;
                // for example, changed 4 becomes 5.
                val updatedFlags = updateChangedFlags(changed or 1)
                DurationPill(durationMs, modifier, highlighted, enabled, composer, updatedFlags, changed1)
            }
            else -> {
                // This is the same call with the same arguments as the classId 0 branch, so
                // classId does not alter the result.
                val updatedFlags = updateChangedFlags(changed or 1)
                DurationPill(durationMs, modifier, highlighted, enabled, composer, updatedFlags, changed1)
            }
        }
    }
}
