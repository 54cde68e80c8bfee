/*
 * Wraps one MutableState whose use depends on variant. Variants 0, 24 and the fallback toggle a
 * Boolean. Variants 1, 2 and 4 read it as a Boolean, variant 18 returns it uncast, and variant 3
 * calls a function stored in it. The remaining variants overwrite it with true, false, null or an
 * empty string, and variant 25 also saves an empty search history.
 */
package com.valrenix

import androidx.compose.runtime.MutableState

class PlayerUiSyntheticLambda34(private val state: MutableState<Any?>, private val variant: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (variant) {
            0 -> {
                val mutableState = state
                // Toggling requires a Boolean in the state; null or any other type makes the cast
                // throw.
                mutableState.value = !(mutableState.value as Boolean)
                return Unit
            }
            1 -> {
                // Boolean reads cast the value, so this state must also hold a Boolean.
                return state.value as Boolean
            }
            2 -> {
                return state.value as Boolean
            }
            // Here the state holds a function instead of a flag; it is called and its result
            // dropped.
            3 -> {
                (state.value as Function0<Any?>).invoke()
                return Unit
            }
            4 -> {
                return state.value as Boolean
            }
            5 -> {
                state.value = true
                return Unit
            }
            6 -> {
                state.value = true
                return Unit
            }
            7 -> {
                // Resets to an empty string, so this variant expects a state holding text.
                state.value = ""
                return Unit
            }
            8 -> {
                state.value = true
                return Unit
            }
            9 -> {
                state.value = true
                return Unit
            }
            10 -> {
                state.value = true
                return Unit
            }
            11 -> {
                state.value = false
                return Unit
            }
            12 -> {
                state.value = true
                return Unit
            }
            13 -> {
                state.value = false
                return Unit
            }
            14 -> {
                state.value = false
                return Unit
            }
            15 -> {
                state.value = false
                return Unit
            }
            16 -> {
                // Clears the held value to null; variant 19 does the same.
                state.value = null
                return Unit
            }
            17 -> {
                state.value = false
                return Unit
            }
            18 -> {
                // Returns the value uncast, so any type or null passes through, unlike the Boolean
                // reads.
                return state.value
            }
            19 -> {
                state.value = null
                return Unit
            }
            20 -> {
                state.value = true
                return Unit
            }
            21 -> {
                state.value = true
                return Unit
            }
            22 -> {
                state.value = true
                return Unit
            }
            23 -> {
                state.value = true
                return Unit
            }
            24 -> {
                state.value = !(state.value as Boolean)
                return Unit
            }
            25 -> {
                state.value = false
                // Besides setting false, saves an empty list through SearchHistory.
                SearchHistory.save(emptyList())
                return Unit
            }
            26 -> {
                state.value = false
                return Unit
            }
            27 -> {
                state.value = true
                return Unit
            }
            28 -> {
                state.value = true
                return Unit
            }
            else -> {
                // Any variant not listed toggles, as variants 0 and 24 do.
                state.value = !(state.value as Boolean)
                return Unit
            }
        }
    }
}
