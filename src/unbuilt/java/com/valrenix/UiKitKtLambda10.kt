/*
 * Re-invokes one of three text composables with the captured text and modifier: ResumeBar,
 * SheetMessage or EmptyLine. The constructor's changed argument is not kept, so every branch
 * builds its flags from the constant 1 instead of from captured bits. The changedFlags passed to
 * invoke is never read.
 */
package com.valrenix

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

// Restarts a text composable with the captured arguments; classId picks which one.
class UiKitKtLambda10 : Function2<Composer, Int, Unit> {
    val classId: Int
    val text: String
    val modifier: Modifier

    constructor(text: String, modifier: Modifier, changed: Int, classId: Int) {
        this.classId = classId
        this.text = text
        this.modifier = modifier
    }

    override fun invoke(composer: Composer, changedFlags: Int) {
        // classId 0 and 4 call ResumeBar, 1 to 3 call SheetMessage, and any other value, including
        // negatives, falls to EmptyLine.
        when (classId) {
            0 -> {
                val updatedFlags = updateChangedFlags(1)
                ResumeBar(text, modifier, composer, updatedFlags)
            }
            1 -> {
                val updatedFlags = updateChangedFlags(1)
                SheetMessage(text, modifier, composer, updatedFlags)
            }
            2 -> {
                val updatedFlags = updateChangedFlags(1)
                SheetMessage(text, modifier, composer, updatedFlags)
            }
            3 -> {
                val updatedFlags = updateChangedFlags(1)
                SheetMessage(text, modifier, composer, updatedFlags)
            }
            4 -> {
                val updatedFlags = updateChangedFlags(1)
                ResumeBar(text, modifier, composer, updatedFlags)
            }
            else -> {
                val updatedFlags = updateChangedFlags(1)
                EmptyLine(text, modifier, composer, updatedFlags)
            }
        }
    }
}
