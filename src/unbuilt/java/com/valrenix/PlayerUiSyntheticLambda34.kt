package com.valrenix

import androidx.compose.runtime.MutableState

/**
 * Each variant acts on one shared MutableState. Reading variants cast the value, so it must hold
 * the type that variant expects or the cast throws.
 */
class PlayerUiSyntheticLambda34(private val state: MutableState<Any?>, private val variant: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (variant) {
            0 -> {
                val mutableState = state
                // Toggling needs a non-null Boolean. Null or any other type throws.
                mutableState.value = !(mutableState.value as Boolean)
                return Unit
            }
            1 -> {
                return state.value as Boolean
            }
            2 -> {
                return state.value as Boolean
            }
            3 -> {
                (state.value as Function0<Any?>).invoke()
                return Unit
            }
            4 -> {
                return state.value as Boolean
            }
            5 -> {
                state.setValue(true)
                return Unit
            }
            6 -> {
                state.setValue(true)
                return Unit
            }
            7 -> {
                // Variant 7 stores an empty string, so this state holds text, not a flag.
                state.setValue("")
                return Unit
            }
            8 -> {
                state.setValue(true)
                return Unit
            }
            9 -> {
                state.setValue(true)
                return Unit
            }
            10 -> {
                state.setValue(true)
                return Unit
            }
            11 -> {
                state.setValue(false)
                return Unit
            }
            12 -> {
                state.setValue(true)
                return Unit
            }
            13 -> {
                state.setValue(false)
                return Unit
            }
            14 -> {
                state.setValue(false)
                return Unit
            }
            15 -> {
                state.setValue(false)
                return Unit
            }
            16 -> {
                state.setValue(null)
                return Unit
            }
            17 -> {
                state.setValue(false)
                return Unit
            }
            18 -> {
                // Variant 18 returns the value unchecked, including null.
                return state.value
            }
            19 -> {
                state.setValue(null)
                return Unit
            }
            20 -> {
                state.setValue(true)
                return Unit
            }
            21 -> {
                state.setValue(true)
                return Unit
            }
            22 -> {
                state.setValue(true)
                return Unit
            }
            23 -> {
                state.setValue(true)
                return Unit
            }
            24 -> {
                state.setValue(!(state.getValue() as Boolean))
                return Unit
            }
            25 -> {
                state.setValue(false)
                // The flag is cleared first, then saved search history is replaced with an empty
                // list.
                SearchHistory.save(emptyList())
                return Unit
            }
            26 -> {
                state.setValue(false)
                return Unit
            }
            27 -> {
                state.setValue(true)
                return Unit
            }
            28 -> {
                state.setValue(true)
                return Unit
            }
            else -> {
                // Variants above 28 toggle the Boolean just like variant 24.
                state.setValue(!(state.getValue() as Boolean))
                return Unit
            }
        }
    }
}
