package com.valrenix

import android.os.SystemClock
import android.util.Log
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.datasource.HttpDataSource
import kotlin.math.roundToInt

// The state's MediaController listener.
internal class PlayerStateListener(private val state: PlayerState) : Player.Listener {
    override fun onEvents(player: Player, events: Player.Events) {
        // Syncs on every event batch, before any queue rebuild.
        state.syncFromPlayer()
        // Only rebuild the queue when the timeline or the current item changed.
        if (events.containsAny(
                Player.EVENT_TIMELINE_CHANGED,
                Player.EVENT_MEDIA_ITEM_TRANSITION,
            )
        ) {
            state.rebuildQueue()
        }
    }

    override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
        if (mediaItem != null) {
            // Guard the `show` path with the swap flag and trim the queue to
            // just what's at or after the new position.
            val device = state.controller
            // Nothing runs while swapping or without a controller, and blank media IDs are
            // ignored.
            if (!state.swapping && device != null) {
                val id = mediaItem.mediaId
                if (id.isNotBlank()) {
                    if (device.currentMediaItemIndex > 0) {
                        // Drops every item before the new one, so it ends up at index 0.
                        device.removeMediaItems(0, device.currentMediaItemIndex)
                    }
                    // show runs only when the new item differs from current.
                    if (id != state.current?.id) {
                        state.show(state.itemFor(mediaItem), false)
                    }
                }
            }
        }
    }

    override fun onPlaybackStateChanged(@Player.State playbackState: Int) {
        // Ready again: flip the suppress flag off so real stalls again reflect
        // in isBuffering.
        if (playbackState == Player.STATE_READY) {
            state.suppressBufferingForVideoResume = false
            // A successful READY clears any stale error so the UI stops
            // showing it.
            if (state.error != null) state.error = null
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        // Null unless the cause is an HTTP response-code error, in which case the log omits the
        // HTTP part.
        val status = (error.cause as? HttpDataSource.InvalidResponseCodeException)?.responseCode
        Log.w(
            "Yuno",
            "playback error ${error.errorCodeName}${status?.let { " (HTTP $it)" }.orEmpty()} for " +
                "${state.current?.id}",
            error,
        )
        // Treat the player as a live stream if any of three signals say so:
        // PlayerState.live, the loaded VideoDetails.live, or Media3's own
        // isCurrentMediaItemLive.
        val isLiveNow =
            state.live || state.details?.live == true ||
                (state.controller?.isCurrentMediaItemLive == true)
        // Leave a bad HTTP status to StreamRecovery while it works on this
        // item, and ignore it on live streams.
        if (error.errorCode == PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS &&
            (StreamRecovery.recovering == state.current?.id || isLiveNow)
        ) return
        // Rewind to live edge on ERROR_CODE_BEHIND_LIVE_WINDOW so we resume
        // cleanly instead of looping. Debounce so a tight BEHIND_LIVE spike
        // can't stack rapid rewinds.
        if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
            val now = System.currentTimeMillis()
            val device = state.controller
            // At most one rewind every 15 seconds. A second BEHIND_LIVE_WINDOW within that window
            // falls through and sets the generic error message.
            if (device != null && now - state.lastLiveEdgeMs > 15_000L) {
                state.lastLiveEdgeMs = now
                device.seekToDefaultPosition()
                device.prepare()
                device.play()
                return
            }
        }
        // A bad HTTP status only gets here when recovery isn't working on the current item and the
        // stream isn't live.
        state.error = when (error.errorCode) {
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
            PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT,
            -> "Lost the connection. Check your network and try again."
            PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS ->
                "YouTube refused the stream. Try again."
            else -> "This video couldn't be played."
        }
    }

    override fun onRenderedFirstFrame() {
        // Only act on a frame for the current item; a late callback from the
        // prior video is ignored.
        if (state.controller?.currentMediaItem?.mediaId != state.current?.id) return
        // The elapsed time is measured from openedAt.
        Log.i("YunoTime", "first frame +${SystemClock.elapsedRealtime() - state.openedAt}ms")
        // The first frame is up: drop the poster cover, the blanking and the
        // stale-frame flag.
        state.firstFrameRendered = true
        state.videoStale = false
        state.blankUntilFrame = false
        state.coverWithPoster = false
        // From here the sampler is allowed to paint the bar; tick now if it's
        // running.
        VideoTopSampler.acceptLive = true
        // Ticks only while the sampler runs and the status bar height is known.
        if (VideoTopSampler.running && VideoTopSampler.statusBarPx > 0) {
            VideoTopSampler.tick()
        }
        // Further buffering spans in this session are genuine stalls again.
        // Clear the video-resume suppress so `isBuffering` starts reflecting
        // reality.
        state.suppressBufferingForVideoResume = false
    }

    override fun onTracksChanged(tracks: Tracks) {
        // Track the current video size, corrected by its pixel aspect ratio.
        val size = state.controller?.videoSize ?: return
        // A zero width or height is skipped.
        if (size.width > 0 && size.height > 0) {
            state.describeFormat(
                (size.width * size.pixelWidthHeightRatio).roundToInt(),
                size.height,
            )
        }
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        state.takeVideoSize(videoSize)
    }
}
