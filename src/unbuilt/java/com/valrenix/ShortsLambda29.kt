/*
 * Holds two restart lambdas: when called with a Composer, each calls RailButton or SubscribeRow
 * again with the arguments it captured.
 */
package com.valrenix

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags

// One class holds several restart lambdas; classId selects which one runs.
class ShortsLambda29 private constructor(
    private val classId: Int,
    private val flag: Boolean,
    private val first: Any,
    private val second: Any,
    private val callback: Function<*>,
    private val changed: Int
) : Function2<Any?, Any?, Any> {

    /**
     * Fixes classId 1, storing the subscribed flag in flag, the state and details in first and
     * second, and onAction in callback.
     */
    constructor(
        state: ChannelState,
        details: ChannelDetails,
        subscribed: Boolean,
        onAction: Function1<*, *>,
        changed: Int
    ) : this(1, subscribed, state, details, onAction, changed)

    /**
     * Fixes classId 0, with the label in first, onClick in second and the content lambda in
     * callback.
     */
    constructor(
        selected: Boolean,
        label: String,
        onClick: Function0<*>,
        content: ComposableLambdaImpl,
        changed: Int
    ) : this(0, selected, label, onClick, content, changed)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as Composer
        when (classId) {
            0 -> {
                // Setting the lowest changed bit before updateChangedFlags is the Compose restart
                // convention that forces the call to recompose.
                val flags = updateChangedFlags(changed or 1)
                RailButton(
                    flag,
                    first as String,
                    second as () -> Unit,
                    callback as ComposableLambdaImpl,
                    composer,
                    flags
                )
            }
            else -> {
                val flags = updateChangedFlags(changed or 1)
                SubscribeRow(
                    first as ChannelState,
                    second as ChannelDetails,
                    flag,
                    callback as (Any?) -> Unit,
                    composer,
                    flags
                )
            }
        }
        return Unit
    }
}
