/*
 * Fetches a video's details, then fills in captions, aspect, comments or live chat, the known-item
 * cache and watch history, and may start playback.
 */
package com.valrenix

import android.os.SystemClock
import android.util.Log
import java.util.concurrent.CancellationException
import org.schabi.newpipe.extractor.exceptions.SignInConfirmNotBotException

internal suspend fun PlayerState.loadDetails(item: VideoItem, startPlayback: Boolean) {
    val details = try {
        YouTube.details(item.id, true)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        Log.w("Yuno", "details failed for ${item.id}", e)
        // Only a bot-check exception sets botCheck, and any other failure clears it.
        botCheck = e is SignInConfirmNotBotException
        error = YouTube.friendlyError(e)
        comments.load(item.id)
        loading = false
        return
    }
    Log.i("YunoTime", "details +${SystemClock.elapsedRealtime() - openedAt}ms")
    this.details = details
    captions.useTracks(details.captions)
    // A frame-measured aspect overrides the one reported in details.
    if (!aspectFromFrames) details.aspect?.let { videoAspect = it.toFloat() }
    if (details.live) liveChat.start(item.id) else comments.load(item.id)
    val full = details.item
    known[item.id] = full
    WatchHistory.record(full)
    // An unplayable video gets an error even when playback was requested.
    when {
        !details.playable -> error = "No playable stream was found for this video."
        startPlayback -> startPlayback(full)
    }
    loading = false
}
