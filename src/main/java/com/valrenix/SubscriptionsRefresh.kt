/*
 * If signed in, makes sure subscriptions are loaded, and loads channels only when none are present
 * yet; if signed out, it does nothing.
 */
package com.valrenix

internal class SubscriptionsRefresh(
    private val signedIn: Boolean,
    private val lib: LibraryData,
) : Function0<Unit> {
    override operator fun invoke() {
        if (signedIn) {
            lib.subscriptions.ensureLoaded()
            if (lib.channels.isEmpty()) lib.ensureChannels()
        }
    }
}
