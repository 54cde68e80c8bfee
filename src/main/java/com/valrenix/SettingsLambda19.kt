/*
 * Chooses which settings section body to draw from classId. 0 gives PlaybackBody, 1 gives
 * AboutBody, and anything else gives NotificationsBody, each with the same state and search.
 */
package com.valrenix

import androidx.compose.runtime.Composable

class SettingsLambda19(private val state: PlayerState, private val search: SettingsSearch, flags: Int,
    private val classId: Int) {
    @Composable fun invoke() {
        when (classId) {
            0 -> {
                PlaybackBody(
                    state = state, search = search
                )
            }
            1 -> {
                AboutBody(
                    state = state, search = search
                )
            }
            else -> {
                // Negative or larger classId values also fall through to this branch.
                NotificationsBody(
                    state = state, search = search
                )
            }
        }
    }
}
