package com.valrenix

/** Once the pager settles on a tab, selects and loads it, unless the channel is still loading
 *  or has no details yet. */
fun channelPageSettle(state: ChannelState, settled: ChannelTab?) {
    // While loading or before details arrive, settling changes nothing; a null tab is ignored.
    if (!state.loading && state.details != null) {
        settled?.let {
            state.tab = it
            state.ensureLoaded(it)
        }
    }
}
