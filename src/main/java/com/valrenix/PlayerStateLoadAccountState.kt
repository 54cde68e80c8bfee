package com.valrenix

import android.util.Log

internal suspend fun PlayerState.loadAccountState(item: VideoItem) {
    val requested = item.id
    val state = try {
        InnerTube.videoState(requested)
    } catch (error: Throwable) {
        Log.w("Yuno", "account state for $requested", error)
        // A failed lookup leaves the account state untouched; it is only logged, never shown.
        return
    }
    // The user may have moved on to another video while this was loading.
    if (current?.id == requested) {
        accountState = state
        originalLike = state.like
    }
}
