package com.valrenix

import java.util.concurrent.CancellationException

// Subscribe/unsubscribe a channel, reverting the local state on failure.
internal suspend fun toggleSubscribe(
    channelId: String,
    subscribe: Boolean,
    touched: LinkedHashSet<String>,
    state: ShortsState,
) {
    runCatching { InnerTube.setSubscribed(channelId, subscribe) }.onFailure { e ->
        if (e is CancellationException) throw e
        // Undo the flip in every account it touched.
        for (a in touched) state.accountStates[a]?.let {
            // Reverts to the opposite of the requested value, not to what each account held
            // before.
            state.accountStates[a] = it.copy(subscribed = !subscribe)
        }
        state.onMessage("Couldn't update your subscription.")
    }
}
