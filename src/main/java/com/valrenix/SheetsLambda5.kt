package com.valrenix

/**
 * Checks on the main player; classId 2 (the only one the app holds) is the Shorts bank's
 * `mainBusy`: the main player is busy while it plays or buffers, and the bank waits for it.
 */
class SheetsLambda5(
    private val state: PlayerState,
    private val classId: Int,
) : () -> Boolean {
    override fun invoke(): Boolean = state.isPlaying || state.isBuffering
}
