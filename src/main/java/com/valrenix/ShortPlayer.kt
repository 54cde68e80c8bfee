package com.valrenix

import android.content.Context
import android.os.SystemClock
import android.util.Log
import android.view.Surface

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.MergingMediaSource

/**
 * This player plays Shorts; one per spot in the little pool.
 */
class ShortPlayer(context: Context, private val state: ShortsState) {
    val exo: ExoPlayer = ExoPlayer
        .Builder(context, SyncedRenderersFactory(context))
        .setMediaSourceFactory(YouTubeMediaSourceFactory(context))
        .setLoadControl(CappedLoadControl { capMs } )
        .setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                .build(),
            true,
        )
        .build()
        .apply {
            // Each short loops until the player is stopped or given another short.
            repeatMode = Player.REPEAT_MODE_ONE
        }

    /** Which spot this player holds, or -1 before its first take. */
    var index = -1

    /** The short taken here, or null before the first take. */
    var id: String? = null

    /** The surface playing into, or null while detached. */
    var surface: Surface? = null

    /** Whether the prepared stream came from the bank. */
    var banked = false
        private set

    /** Whether this spot has something on it, buffered or showing. */
    var prepared = false
        private set

    /** How much the exoplayer has buffered ahead of its playhead, in ms. */
    val lead: Long
        get() =
            if (prepared) (exo.bufferedPosition - exo.currentPosition).coerceAtLeast(0L)
            else 0L

    /**
     * Whether the short here is fully buffered ahead: either buffering has
     * run out of stream, or it's a good 30s ahead and idle.
     */
    val loaded: Boolean
        get() {
            val duration = exo.duration
            if (!prepared || duration == C.TIME_UNSET || duration <= 0) return false
            val buffered = exo.bufferedPosition
            // Within 300 ms of the end counts as fully buffered: with a duration of 20_000 ms, a
            // buffered position of 19_750 ms already counts.
            return buffered >= duration - 300 ||
                (!exo.isLoading && buffered - exo.currentPosition >= 30_000)
        }

    /** The buffering cap, in ms: 5s after each take, unlimited before the first. */
    @Volatile
    var capMs = Long.MAX_VALUE

    /** The URLs handed in with the prepared source; cleared on each take. */
    var urls: List<String> = emptyList()

    /** Whether a refused stream was already retried with fresh links. */
    var retried = false

    /** Whether this take's finished loading was already noted. */
    var loadedNoted = false

    /** Whether the video's first frame is on screen. */
    var firstFrame by mutableStateOf(false)

    init {
        exo.addListener(object : Player.Listener {
            override fun onIsLoadingChanged(isLoading: Boolean) {
                if (state.active) state.tick()
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                // Logged once, for the short on screen
                if (isPlaying && !state.startLogged && index == state.index) {
                    state.startLogged = true
                    Log.i(
                        "Yuno",
                        "shorts: $id playing ${SystemClock.elapsedRealtime() - state.onScreenAt} ms after " +
                            "coming on screen (${state.readyWhenShown})",
                    )
                }
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                if (playbackState == Player.STATE_BUFFERING && exo.currentPosition > 0
                    && index == state.index
                ) {
                    Log.w(
                        "Yuno",
                        "shorts: $id stalled at ${exo.currentPosition / 1000}s (" +
                            "$lead ms loaded ahead)",
                    )
                }
                if (state.active) state.tick()
            }

            override fun onPlayerError(error: PlaybackException) {
                // Errors before the first take are ignored.
                val current = id ?: return
                if (banked) {
                    // The banked stream is dropped and the short is played live.
                    Log.w(
                        "Yuno",
                        "shorts bank: $current didn't play from the bank (${error.errorCodeName}); " +
                            "playing it live",
                    )
                    ShortsBank.forget(current)
                    // Details are dropped only when StreamCache has no entry for this short.
                    if (StreamCache.get(current) == null) current.let(state.details::remove)
                    unprepare()
                    return
                }
                // Bad HTTP status: drop the cached links once so fresh ones are fetched.
                if (error.errorCode == PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS &&
                    !retried
                ) {
                    // Set before unpreparing so a second refusal in the same take falls through to
                    // failure; only take() clears it.
                    retried = true
                    unprepare()
                    Log.i("Yuno", "shorts: stream refused for $current; fetching fresh links")
                    StreamCache.entries.remove(current)
                    state.details.remove(current)
                    return
                }
                // No video decoder free: load only one short ahead and free this
                // player, and the one before it when this is the current spot.
                if (error.errorCode == PlaybackException.ERROR_CODE_DECODING_RESOURCES_RECLAIMED ||
                    error.errorCode == PlaybackException.ERROR_CODE_DECODER_INIT_FAILED
                ) {
                    val tries = (state.decoderFailures[current] ?: 0) + 1
                    state.decoderFailures[current] = tries
                    // From the fourth decoder failure for the same short on, it falls through and
                    // is marked failed.
                    if (tries <= 3) {
                        Log.w(
                            "Yuno",
                            "shorts: no video decoder free for $current; loading one short ahead from now on",
                        )
                        state.maxAhead = 1
                        unprepare()
                        if (index == state.index) {
                            // Runs only when this player holds the current spot; the safe call
                            // skips a spot before it that has no player.
                            state.assigned[state.index - 1]?.unprepare()
                        }
                        return
                    }
                }
                Log.w("Yuno", "shorts: playback error for $current (${error.errorCodeName})", error)
                state.failed[current] = "This Short can't play right now."
            }

            override fun onRenderedFirstFrame() {
                firstFrame = true
            }

            override fun onVideoSizeChanged(videoSize: VideoSize) {
                // Sizes reported before the first take are ignored, as are zero sizes.
                val current = id ?: return
                if (videoSize.width > 0 && videoSize.height > 0) {
                    // Width scaled by pixel shape over height: 1080x1920 with square pixels gives
                    // 0.5625.
                    val aspect = videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height
                    state.aspects[current] = aspect
                }
            }
        })
        // Frames released more than 1 ms ahead give AvSync its latest release time.
        exo.setVideoFrameMetadataListener { _, releaseTimeNs, _, _ ->
            if (releaseTimeNs - System.nanoTime() > 1_000_000L) {
                AvSync.releaseNs = releaseTimeNs
            }
        }
    }

    fun take(index: Int, videoId: String) {
        // Stopped and cleared before the fields change, so the old stream no longer plays under
        // the new id.
        exo.stop()
        exo.clearMediaItems()
        this.index = index
        id = videoId
        prepared = false
        firstFrame = false
        retried = false
        loadedNoted = false
        // Read by the load control off the main thread, hence @Volatile; Long.MAX_VALUE applies
        // only until the first take.
        capMs = 5_000
        urls = emptyList()
        banked = false
    }

    fun prepare(reason: String, source: MergingMediaSource, urls: List<String>, banked: Boolean) {
        // Before the first take there is nothing to load, so it returns without touching the
        // player.
        val id = this.id ?: return
        Log.i("Yuno", "shorts: loading $id ($reason)")
        // Set before the source goes in, so lead and loaded report on this stream from now on.
        prepared = true
        this.urls = urls
        this.banked = banked
        exo.setMediaSource(source)
        exo.prepare()
    }

    fun unprepare() {
        exo.stop()
        // The short stays taken; only its stream is dropped, so it can be prepared again.
        prepared = false
        banked = false
        firstFrame = false
        loadedNoted = false
    }

    /** Plays into [surface] from now on. */
    fun attach(surface: Surface) {
        if (this.surface === surface) return
        this.surface = surface
        exo.setVideoSurface(surface)
    }

    fun detach(surface: Surface) {
        // Only our own surface is cleared.
        if (this.surface !== surface) return
        exo.clearVideoSurface(surface)
        this.surface = null
        firstFrame = false
    }
}
