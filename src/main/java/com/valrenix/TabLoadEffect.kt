/*
 * Loads the given tab's content, but only once the channel details are present.
 */
package com.valrenix

suspend fun tabLoadEffect(s: ChannelState, tab: ChannelTab) {
    if (s.details == null) return
    s.ensureLoaded(tab)
}
