/*
 * Wraps a target and an index as a no-argument action that either toggles a short's pause or
 * reports the index to a callback.
 */
package com.valrenix

/** Class id 0 toggles pause on the current short, any other id passes the index to a callback. */
class ShortsKtExternalSyntheticLambda2(
    val target: Any,
    val index: Int,
    val classId: Int
) : Function0<Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (classId) {
            0 -> {
                val state = target as ShortsState
                // Only the short that is currently shown reacts, so a tap on any other page leaves
                // the pause flag unchanged. tick runs after the flip.
                if (state.`index$delegate`.intValue == index) {
                    val userPaused = state.`userPaused$delegate`
                    userPaused.value = !(userPaused.value as Boolean)
                    state.tick()
                }
            }
            else -> {
                (target as Function1<Int, Any?>).invoke(index)
            }
        }
    }
}
