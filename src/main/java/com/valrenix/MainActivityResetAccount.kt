/*
 * Resets the library data and then refreshes the player's account state. Both classId branches run
 * the same two steps in that order.
 */
package com.valrenix

class MainActivityResetAccount(
    private val data: LibraryData,
    private val state: PlayerState,
    private val classId: Int,
) : () -> Unit {
    override fun invoke() {
        when (classId) {
            0 -> {
                data.reset()
                state.refreshAccountState()
            }

            else -> {
                data.reset()
                state.refreshAccountState()
            }
        }
    }
}
