package com.valrenix

import androidx.compose.runtime.MutableFloatState

/**
 * Reads or resets a float [state]: [classId] 0 and 1 return its value, any other
 * id sets it to 0.
 */
class FadingLineLambda0(
    private val state: MutableFloatState,
    private val classId: Int,
) : Function0<Any> {
    /**
     * Ids 0 and 1 read alike. A reset returns Unit so every branch yields Any.
     */
    override fun invoke(): Any = when (classId) {
        0 -> state.floatValue
        1 -> state.floatValue
        else -> {
            state.floatValue = 0f
            Unit
        }
    }
}
