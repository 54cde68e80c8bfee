/*
 * Runs one shorts-screen action chosen by type: closing the comments sheet, closing the channel
 * menu, or toggling the current channel's subscription, while any other type returns the item
 * count. A subscription change is written into accountStates first and only then synced in
 * state.scope, so the screen shows the new state before the sync finishes.
 */
package com.valrenix

import kotlinx.coroutines.launch

internal class ShortsActions(
    private val state: ShortsState,
    private val type: Int,
) : () -> Any {
    override fun invoke(): Any {
        return when (type) {
            0 -> {
                state.commentsOpen = false
                Unit
            }

            1 -> {
                state.commentsOpen = false
                Unit
            }

            2 -> {
                state.channelMenu = false
                Unit
            }

            3 -> {
                // Toggle the subscription of the current short's channel
                val current = state.current
                if (current != null) {
                    val id = current.id
                    if (id != null) {
                        if (!Account.signedIn) {
                            state.onMessage("Sign in to subscribe.")
                        } else {
                            val accountStates = state.accountStates
                            val accountState = accountStates[id]
                            if (accountState != null) {
                                // The channel id comes from the account state, or else from the
                                // part of the details' channelUrl after "/channel/" when that part
                                // starts with UC; with neither, the menu closes and the action
                                // returns without changes.
                                val channelId = accountState.channelId
                                    ?: state.details[id]?.item?.channelUrl
                                        ?.substringAfter("/channel/", "")
                                        ?.takeIf { it.startsWith("UC") }
                                    ?: run {
                                        state.channelMenu = false
                                        return Unit
                                    }
                                // A null subscribed value counts as not subscribed, so the tap
                                // subscribes.
                                val subscribe = accountState.subscribed != true
                                // Every loaded video of the same channel follows the new state
                                val ids = accountStates.filter { it.value.channelId == channelId }.keys + id
                                // Only keys already in accountStates are updated, and each one
                                // also gets the resolved channelId stored.
                                for (key in ids) {
                                    val existing = accountStates[key]
                                    if (existing != null) {
                                        accountStates[key] = existing.copy(subscribed = subscribe, channelId = channelId)
                                    }
                                }
                                state.scope.launch {
                                    state.syncSubscription(channelId, subscribe, ids)
                                }
                            }
                        }
                    }
                }
                // Reached with no current short, no id, no sign-in or no account state, so the
                // menu closes on every path.
                state.channelMenu = false
                Unit
            }

            else -> state.items.size
        }
    }
}
