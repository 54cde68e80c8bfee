/*
 * Keeps seven captured values in an untyped array plus a kind, and replays them into one
 * composable when invoked with a composer. The general constructor stores its values in argument
 * order and takes the kind from the caller. The SearchBarField constructor always sets kind 1 and
 * stores its arguments in a shuffled order, which invoke reverses. Neither constructor keeps its
 * changed argument.
 */
package com.valrenix

import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.vector.ImageVector

import com.valrenix.floatingtabbar.FloatingTabBarScrollConnection

// Recomposes a composable with its captured arguments: ChannelScreen for kind 0,
// SearchBarField for kind 1, SuggestionRow for kind 2 and SearchScreen otherwise.
class ChannelSyntheticLambda94 private constructor(
    private val kind: Int,
    private val values: Array<Any?>,
) : (Any?, Any?) -> Any? {

    // The changed flags are not used.
    @Suppress("UNUSED_PARAMETER")
    constructor(
        value0: Any?,
        value1: Any?,
        value2: Any?,
        value3: Any?,
        value4: Any?,
        value5: Function<*>?,
        value6: Any?,
        changed: Int,
        kind: Int,
    ) : this(kind, arrayOf(value0, value1, value2, value3, value4, value5, value6))

    // SearchBarField arguments; the changed flags are not used.
    @Suppress("UNUSED_PARAMETER")
    constructor(
        text: String,
        onText: Function1<*, *>,
        firstAction: Function0<*>,
        secondAction: Function0<*>,
        focusRequester: FocusRequester,
        callback: Function1<*, *>,
        extraText: String,
        changed: Int,
    ) : this(1, arrayOf(text, firstAction, onText, callback, secondAction, focusRequester, extraText))

    /**
     * The array is untyped, so each entry is cast back to its parameter type; a kind paired with
     * values of the wrong types fails with a ClassCastException only here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg1: Any?, arg2: Any?): Any? {
        // The first argument must be the composer; the second argument is never read.
        val composer = arg1 as ComposerImpl
        // Each branch passes a fixed constant through updateChangedFlags, so the dropped changed
        // value has no effect on the call.
        when (kind) {
            0 -> ChannelScreen(
                values[0] as ChannelState,
                values[1] as PaddingValuesImpl,
                values[2] as (Any?) -> Unit,
                values[3] as (Any?) -> Unit,
                values[4] as (Any?) -> Unit,
                values[5] as (Any?) -> Unit,
                values[6] as (Any?) -> Unit,
                composer,
                AnchoredGroupPath.updateChangedFlags(1597441),
            )
            // The SearchBarField constructor stores firstAction at 1, onText at 2, callback at 3
            // and secondAction at 4, so reading 2, 1, 4, 5, 3 restores the parameter order.
            1 -> SearchBarField(
                values[0] as String,
                values[2] as (Any?) -> Unit,
                values[1] as () -> Unit,
                values[4] as () -> Unit,
                values[5] as FocusRequester,
                values[3] as (Any?) -> Unit,
                values[6] as String,
                composer,
                AnchoredGroupPath.updateChangedFlags(24577),
            )
            // Built through the general constructor, so indices follow its argument order; value5
            // was declared Function<*>? and is cast to () -> Unit.
            2 -> SuggestionRow(
                values[0] as String,
                values[1] as String,
                values[2] as ImageVector,
                values[3] as ImageVector,
                values[4] as String,
                values[5] as () -> Unit,
                values[6] as () -> Unit,
                composer,
                AnchoredGroupPath.updateChangedFlags(1),
            )
            else -> SearchScreen(
                values[0] as SearchState,
                values[1] as PaddingValuesImpl,
                values[2] as (Any?) -> Unit,
                values[3] as (Any?) -> Unit,
                values[4] as (Any?) -> Unit,
                values[5] as (Any?) -> Unit,
                values[6] as FloatingTabBarScrollConnection,
                composer,
                AnchoredGroupPath.updateChangedFlags(24583),
            )
        }
        // Returns Unit for every kind.
        return Unit
    }
}
