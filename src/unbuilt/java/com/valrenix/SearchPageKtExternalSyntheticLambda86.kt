package com.valrenix

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState

/** Composable content lambdas of the search page, selected by [classId]. */
internal class SearchPageKtExternalSyntheticLambda86(
    private val state: MutableState<Any?>,
    private val classId: Int,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as ComposerImpl
        val flags = p2 as Int
        // Any classId other than 0 and 1 takes the last branch.
        when (classId) {
            // Runs the body unless the low two bits are exactly 0x2, which means no argument
            // changed and the group may be skipped.
            0 -> if (composer.shouldExecute((flags and 0x3) != 0x2, flags and 0x1)) {
                val buttonState = state
                val changed = composer.changed(buttonState)
                var rememberedValue = composer.rememberedValue()
                // The click handler is rebuilt only when the state object changes or nothing is
                // remembered yet, so the button keeps one lambda across recompositions.
                if (changed || rememberedValue == Composer.Empty) {
                    rememberedValue = PlayerUiKtExternalSyntheticLambda34(buttonState, 25)
                    composer.updateRememberedValue(rememberedValue)
                }
                TextButton(rememberedValue as Function0<Unit>, null, false, null, null, null, BellKt.`_lambda$_2099343971`, composer, 805306368, 510)
            } else {
                composer.skipToGroupEnd()
            }

            // Renders the composable content currently held by the state.
            1 -> if (composer.shouldExecute((flags and 0x3) != 0x2, flags and 0x1)) {
                (state.value as Function2<Composer, Int, Unit>).invoke(composer, 0)
            } else {
                composer.skipToGroupEnd()
            }

            else -> if (composer.shouldExecute((flags and 0x3) != 0x2, flags and 0x1)) {
                val buttonState2 = state
                val changed2 = composer.changed(buttonState2)
                var rememberedValue2 = composer.rememberedValue()
                if (changed2 || rememberedValue2 == Composer.Empty) {
                    // Differs from branch 0 only in the number passed with the state and in the
                    // button content.
                    rememberedValue2 = PlayerUiKtExternalSyntheticLambda34(buttonState2, 26)
                    composer.updateRememberedValue(rememberedValue2)
                }
                TextButton(rememberedValue2 as Function0<Unit>, null, false, null, null, null, BellKt.`_lambda$_1688733605`, composer, 805306368, 510)
            } else {
                composer.skipToGroupEnd()
            }
        }
    }
}
