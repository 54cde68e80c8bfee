/*
 * Re-runs DeckKeyButton with every captured argument and the composer cast from the first
 * parameter; the second parameter is not used.
 */
package com.valrenix

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl

/** Recomposition callback for a deck key button: re-runs [DeckKeyButton] with the captured arguments. */
class TabletopLambda25(
    val key: String,
    val active: Boolean,
    val highlighted: Boolean,
    val enlarged: Boolean,
    val onClick: Function0<*>,
    val content: ComposableLambdaImpl,
    val changed: Int,
    val defaults: Int,
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as ComposerImpl
        // The lowest bit is set on the captured changed flags, while defaults is forwarded as
        // captured.
        val updateChangedFlags = AnchoredGroupPath.updateChangedFlags(changed or 1)
        DeckKeyButton(key, active, highlighted, enlarged, onClick, content, composer, updateChangedFlags, defaults)
    }
}
