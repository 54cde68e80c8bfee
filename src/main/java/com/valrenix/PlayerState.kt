/*
 * Holds every piece of player screen state as Compose snapshot state and keeps it in step with a
 * media3 MediaController. Data flows one way for playback: show or openList sets the current item
 * and launches a details load, startPlayback or startList then hands media items to the
 * controller, and the listener's onEvents calls syncFromPlayer to copy position, buffering, live
 * and speed back. Account, playlist, comment, caption and live-chat state is reset per video in
 * show and refilled by coroutines on scope. Each of those coroutines checks that current still has
 * the id it started with, so a result that arrives after the user moved on is dropped.
 */
package com.valrenix

import android.content.ComponentName
import android.content.Context
import android.net.Uri
import android.os.SystemClock
import android.util.Log
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.core.content.ContextCompat
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import com.google.common.util.concurrent.ListenableFuture
import kotlin.coroutines.cancellation.CancellationException
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import org.schabi.newpipe.extractor.exceptions.SignInConfirmNotBotException

/**
 * Playback state for the player UI: mirrors the [MediaController] and holds the current
 * video, its details, the queue and the account actions on it.
 */
@Stable
class PlayerState(val scope: CoroutineScope) {
    /**
     * Written from outside once the controller connects; the init block watches this value to
     * trigger the first sync.
     */
    private val controllerState = mutableStateOf<MediaController?>(null)
    var controller: MediaController?
        get() = controllerState.value
        set(value) { controllerState.value = value }

    // null = nothing open (see close)
    private val currentState = mutableStateOf<VideoItem?>(null)
    var current: VideoItem?
        get() = currentState.value
        set(value) { currentState.value = value }

    /**
     * Replaced wholesale, and also rewritten by the comments and captions callbacks via copy, so a
     * null here makes those callbacks no-ops.
     */
    private val detailsState = mutableStateOf<VideoDetails?>(null)
    var details: VideoDetails?
        get() = detailsState.value
        set(value) { detailsState.value = value }

    private val loadingState = mutableStateOf<Boolean>(false)
    var loading: Boolean
        get() = loadingState.value
        set(value) { loadingState.value = value }

    private val errorState = mutableStateOf<String?>(null)
    var error: String?
        get() = errorState.value
        set(value) { errorState.value = value }

    /**
     * When true, the failure in show was a bot check, and error is set to an empty message rather
     * than the generic one.
     */
    private val botCheckState = mutableStateOf<Boolean>(false)
    var botCheck: Boolean
        get() = botCheckState.value
        set(value) { botCheckState.value = value }

    // synced from the controller in syncFromPlayer
    private val isPlayingState = mutableStateOf<Boolean>(false)
    val isPlaying: Boolean get() = isPlayingState.value
    private val isBufferingState = mutableStateOf<Boolean>(false)
    var isBuffering: Boolean
        get() = isBufferingState.value
        set(value) { isBufferingState.value = value }
    /**
     * Only syncFromPlayer and seekTo write this; seekTo writes it right away so seekBy can read
     * where the seek landed without waiting for the next event.
     */
    private val positionMsState = mutableLongStateOf(0L)
    val positionMs: Long get() = positionMsState.longValue
    private val bufferedMsState = mutableLongStateOf(0L)
    val bufferedMs: Long get() = bufferedMsState.longValue
    private val durationMsState = mutableLongStateOf(0L)
    /**
     * Falls back to the item's durationSec when the controller has no positive duration yet, e.g.
     * durationSec 300 gives 300000.
     */
    val durationMs: Long get() = durationMsState.longValue

    /**
     * True when either the controller reports a live item or the loaded details say live,
     * whichever comes first.
     */
    private val liveState = mutableStateOf<Boolean>(false)
    val live: Boolean get() = liveState.value
    // Live with a seekable window longer than 30s: the scrubber works like a normal one
    private val liveDvrState = mutableStateOf<Boolean>(false)
    val liveDvr: Boolean get() = liveDvrState.value

    /**
     * Mirrors the controller's playback speed; previewSpeed writes it directly so the UI updates
     * before the next sync.
     */
    private val speedState = mutableFloatStateOf(1.0f)
    val speed: Float get() = speedState.floatValue
    private val holdSpeedActiveState = mutableStateOf<Boolean>(false)
    var holdSpeedActive: Boolean
        get() = holdSpeedActiveState.value
        set(value) { holdSpeedActiveState.value = value }
    /**
     * Holds the speed to go back to when a hold ends; endHoldSpeed restores it, and show calls
     * endHoldSpeed so a boost never carries over to the next video.
     */
    var speedBeforeHold: Float? = null  // non-null = currently press-and-hold boosting

    // While a seek-bar drag is in progress this shadows the player's position. The seek
    // itself waits for release (endScrubDragging).
    private val scrubPreviewMsState = mutableStateOf<Long?>(null)
    var scrubPreviewMs: Long?
        get() = scrubPreviewMsState.value
        set(value) { scrubPreviewMsState.value = value }
    private val scrubDraggingState = mutableStateOf<Boolean>(false)
    var scrubDragging: Boolean
        get() = scrubDraggingState.value
        set(value) { scrubDraggingState.value = value }
    /**
     * Read once and cleared by endScrubDragging, so a drag can pause playback and have it resumed
     * only on release.
     */
    var resumePlayAfterScrub = false

    /**
     * snapshotFlow emits whenever controllerState changes; filterNotNull skips disconnects, so
     * each newly set controller gets one immediate sync before any player event arrives.
     */
    init {
        // Syncs each time a controller is connected
        scope.launch {
            snapshotFlow { controller }.filterNotNull().collect { syncFromPlayer() }
        }
    }

    // Set from decoded frame sizes (takeVideoSize); reset to 16:9 for each new video.
    private val videoAspectState = mutableFloatStateOf(16f / 9f)
    /**
     * Width over height of the decoded frames, with pixel aspect applied; show resets it to 16/9.
     */
    var videoAspect: Float
        get() = videoAspectState.floatValue
        set(value) { videoAspectState.floatValue = value }
    var aspectFromFrames = false
    /**
     * Lower bound applied last in stageAspect, so raising it can widen a portrait stage beyond
     * 0.8.
     */
    private val stageFloorState = mutableFloatStateOf(0.8f)
    var stageFloor: Float
        get() = stageFloorState.floatValue
        set(value) { stageFloorState.floatValue = value }
    /**
     * Clamps the frame aspect to [0.8, 16/9] and then lifts it to stageFloor. Example: a 9:16
     * video (0.5625) becomes 0.8, a 21:9 video (about 2.33) becomes 16/9, and with stageFloor 1.0
     * the 9:16 case becomes 1.0.
     */
    val stageAspect: Float
        get() = videoAspect.coerceIn(0.8f, 16f / 9f).coerceAtLeast(stageFloorState.floatValue)

    /**
     * Set by setBackground when video comes back on during playback; while true, syncFromPlayer
     * reports no buffering.
     */
    var suppressBufferingForVideoResume = false
    private val firstFrameRenderedState = mutableStateOf<Boolean>(false)
    var firstFrameRendered: Boolean
        get() = firstFrameRenderedState.value
        set(value) { firstFrameRenderedState.value = value }
    private val blankUntilFrameState = mutableStateOf<Boolean>(false)
    var blankUntilFrame: Boolean
        get() = blankUntilFrameState.value
        set(value) { blankUntilFrameState.value = value }
    private val coverWithPosterState = mutableStateOf<Boolean>(false)
    var coverWithPoster: Boolean
        get() = coverWithPosterState.value
        set(value) { coverWithPosterState.value = value }
    private val videoStaleState = mutableStateOf<Boolean>(false)
    var videoStale: Boolean
        get() = videoStaleState.value
        set(value) { videoStaleState.value = value }
    val hidesStaleVideo: Boolean get() = videoStaleState.value
    private val playingFormatState = mutableStateOf<String?>(null)
    val playingFormat: String? get() = playingFormatState.value
    /**
     * Holds the tier from qualityTier; describeFormat compares against it so it logs only when the
     * tier changes.
     */
    private val decodedHeightState = mutableStateOf<Int?>(null)  // quality tier of the decoded frames
    val decodedHeight: Int? get() = decodedHeightState.value

    private val expandedState = mutableStateOf<Boolean>(false)
    /** Whether the full-screen player screen is open (vs. minimized to the mini-bar) */
    var expanded: Boolean
        get() = expandedState.value
        set(value) { expandedState.value = value }
    private val openingFromPageState = mutableStateOf<Boolean>(false)
    var openingFromPage: Boolean
        get() = openingFromPageState.value
        set(value) { openingFromPageState.value = value }
    private val pendingPageOpenState = mutableStateOf(false)
    var pendingPageOpen: Boolean
        get() = pendingPageOpenState.value
        set(value) { pendingPageOpenState.value = value }
    /**
     * A counter rather than a flag, so every open request is a new value even when expanded is
     * already true and observers still react.
     */
    private val openRequestState = mutableIntStateOf(0)
    val openRequest: Int get() = openRequestState.intValue
    private val fullscreenState = mutableStateOf<Boolean>(false)
    var fullscreen: Boolean
        get() = fullscreenState.value
        set(value) { fullscreenState.value = value }

    private val sheetState = mutableStateOf<PlayerSheet?>(null)
    /** Open bottom sheet of the player; cleared on close and on each new video */
    var sheet: PlayerSheet?
        get() = sheetState.value
        set(value) { sheetState.value = value }

    /** Live-stream chat for the current video */
    internal val liveChat = LiveChat(scope)

    /**
     * A chapters callback patches them into the current details; if details is still null the copy
     * yields null and nothing changes.
     * They only fill a video that has none, so the video's own chapters are kept.
     */
    val comments = CommentsState(scope).apply {
        onChapters = { id, chapters -> if (details?.item?.id == id && details?.chapters.isNullOrEmpty()) details = details?.copy(chapters = chapters) }
    }

    /** Caption menu state - an overlay the typed PlayerSheet can't carry (the full-screen
     * path renders one sheet surface whose content slot was already taken by Settings). */
    val captions = CaptionsState(scope) { positionMs }

    // ---- account actions (full-screen page) --------------------------------------------

    private val accountStateState = mutableStateOf<VideoAccountState?>(null)
    var accountState: VideoAccountState?
        get() = accountStateState.value
        set(value) { accountStateState.value = value }
    // Like state as loaded, so displayLikes can adjust the server-side count.
    var originalLike = LikeStatus.None
    private val inWatchLaterState = mutableStateOf<Boolean>(false)
    var inWatchLater: Boolean
        get() = inWatchLaterState.value
        set(value) { inWatchLaterState.value = value }
    private val actionMessageState = mutableStateOf<String?>(null)
    var actionMessage: String?
        get() = actionMessageState.value
        set(value) { actionMessageState.value = value }

    /** Like count as shown: the user's own vote is added onto the server-side count. */
    val displayLikes: Long
        get() {
            // Returns -1 while details are unloaded, and the raw server count while account state
            // is unknown.
            val details = details ?: return -1
            val like = accountState?.like ?: return details.likes
            val you = when {
                like == LikeStatus.Like && originalLike != LikeStatus.Like -> 1
                like != LikeStatus.Like && originalLike == LikeStatus.Like -> -1
                else -> 0
            }
            return details.likes + you
        }

    /**
     * Clears the account fields first so stale values for an old video never show, then returns
     * early when signed out, leaving them cleared.
     */
    fun refreshAccountState() {
        val item = current ?: return
        accountState = null
        inWatchLater = false
        if (!Account.signedIn) return
        scope.launch {
            // Any failure or a null result leaves the state cleared; the id check below drops
            // results for a video that is no longer current.
            val account = runCatching { InnerTube.videoState(item.id) }.getOrNull() ?: return@launch
            if (current?.id == item.id) {
                originalLike = account.like ?: LikeStatus.None
                accountState = account
            }
        }
    }

    /**
     * Optimistic update: the new like state shows at once, and the previous state comes back only
     * if the request fails.
     */
    fun setLike(target: LikeStatus) {
        if (!Account.signedIn) { actionMessage = "Sign in to like videos."; return }
        val item = current ?: return
        val id = item.id ?: return
        val before = accountState ?: return
        // Tapping the state already set clears it, e.g. Like on a liked video sends None.
        val next = if (before.like == target) LikeStatus.None else target
        accountState = before.copy(like = next)
        scope.launch {
            val ok = runCatching { com.valrenix.setLike(next, id) }.isSuccess
            if (!ok) {
                // Rolls back only if the same video is still current, so a late failure does not
                // overwrite another video's state; the message is shown either way.
                if (current?.id == id) accountState = before
                actionMessage = "Could not update your rating."
            }
        }
    }

    fun toggleSubscribe() {
        if (!Account.signedIn) { actionMessage = "Sign in to subscribe."; return }
        val before = accountState ?: return
        // Uses the known channel id, else takes the part of channelUrl after "/channel/" when it
        // starts with "UC"; a URL without that segment gives "" and the method returns without
        // changing anything.
        val channel = before.channelId
            ?: (details?.item?.channelUrl?.substringAfter("/channel/", "")?.takeIf { it.startsWith("UC") })
            ?: return
        // A null subscribed value counts as not subscribed, so the toggle subscribes.
        val next = !(before.subscribed == true)
        accountState = before.copy(subscribed = next, channelId = channel)
        scope.launch {
            val ok = runCatching { InnerTube.setSubscribed(channel, next) }.isSuccess
            if (!ok) {
                // Rolls back only while the account state still points at the same channel.
                if (accountState?.channelId == channel) accountState = before
                actionMessage = "Could not update the subscription."
            }
        }
    }

    // Zoom override for one video: (video id, fill)
    private val zoomForState = mutableStateOf<Pair<String, Boolean>?>(null)
    var zoomFor: Pair<String, Boolean>?
        get() = zoomForState.value
        set(value) { zoomForState.value = value }

    /** The current video's own zoom choice if it has one, else the global setting */
    val zoomedToFill: Boolean
        get() = zoomFor?.takeIf { it.first == current?.id }?.second ?: FullscreenZoom.fill

    private val playlistTargetState = mutableStateOf<VideoItem?>(null)
    var playlistTarget: VideoItem?
        get() = playlistTargetState.value
        set(value) { playlistTargetState.value = value }
    private val playlistChoicesState = mutableStateOf<List<PlaylistChoice>?>(null)
    internal var playlistChoices: List<PlaylistChoice>?
        get() = playlistChoicesState.value
        set(value) { playlistChoicesState.value = value }
    private val playlistErrorState = mutableStateOf<String?>(null)
    var playlistError: String?
        get() = playlistErrorState.value
        set(value) { playlistErrorState.value = value }
    private var choicesJob: Job? = null

    /**
     * Clears the previous choices and error, then cancels any earlier load so only the latest
     * target's result lands.
     */
    fun openPlaylists(video: VideoItem) {
        if (!Account.signedIn) { actionMessage = "Sign in to save to a playlist."; return }
        playlistTarget = video
        playlistChoices = null
        playlistError = null
        choicesJob?.cancel()
        choicesJob = scope.launch { OpenPlaylistsTask(video, this@PlayerState).run() }
    }

    /** Updates one playlist's membership in [playlistChoices]; "WL" also drives [inWatchLater]. */
    internal fun markInPlaylist(choice: PlaylistChoice, item: VideoItem, contains: Boolean?) {
        // Rebuilds the list with a new PlaylistChoice for the matching id; a null contains is
        // stored as is.
        playlistChoices = playlistChoices?.map {
            if (it.id == choice.id) PlaylistChoice(it.id, it.title, contains, it.privacy) else it
        }
        // Only a known answer for the Watch Later entry on the current video updates inWatchLater.
        if (choice.id == "WL" && current?.id == item.id && contains != null) inWatchLater = contains
    }

    /** Hides the video (or its channel) locally right away, then sends the feedback token. */
    fun sendFeedback(item: VideoItem, token: String?, channel: Boolean) {
        // Without a token nothing is hidden locally either.
        if (token == null) return
        if (channel) {
            item.channelUrl?.let { Dismissed.channels[it] = Unit }
        } else {
            Dismissed.videos[item.id] = Unit
        }
        // A failure undoes the local hide and says so.
        scope.launch { SendFeedbackTask(token, this@PlayerState, channel, item).run() }
    }

    fun markNotInterested(item: VideoItem) = sendFeedback(item, item.feedback?.notInterested, false)

    fun markDontRecommend(item: VideoItem) = sendFeedback(item, item.feedback?.dontRecommend, true)

    /** Items after the current one, rebuilt from the controller's playlist. */
    private val queueState = mutableStateOf<List<VideoItem>>(emptyList())
    val queue: List<VideoItem> get() = queueState.value

    /**
     * Index is relative to the queue, which starts after the current item. Example: current media
     * item 2 and index 0 seeks to item 3 at position 0.
     */
    fun playFromQueue(index: Int) {
        val c = controller ?: return
        c.seekTo(c.currentMediaItemIndex + 1 + index, 0)
        // An idle player must be prepared before play has any effect.
        if (c.playbackState == Player.STATE_IDLE) c.prepare()
        c.play()
    }

    /** Rebuild the queue list from the controller's playlist */
    fun rebuildQueue() {
        val c = controller ?: return
        // Example: current item 2 of 5 gives queue items 3 and 4; at the last item the range is
        // empty.
        val start = c.currentMediaItemIndex + 1
        queueState.value = (start until c.mediaItemCount).map { itemFor(c.getMediaItemAt(it)) }
    }

    /** Items by id, so media items map back to the same VideoItem */
    internal val known = HashMap<String, VideoItem>()

    /**
     * getOrPut means an id registered earlier by open or openList keeps its full VideoItem, and an
     * unknown media item is built once from its metadata and then reused.
     */
    fun itemFor(mediaItem: MediaItem): VideoItem = known.getOrPut(mediaItem.mediaId) {
        VideoItem(
            mediaItem.mediaId,
            mediaItem.mediaMetadata.title?.toString().orEmpty(),
            mediaItem.mediaMetadata.artist?.toString().orEmpty(),
            null,
            mediaItem.mediaMetadata.artworkUri?.toString(),
            null,
            0L,
            -1L,
            null,
        )
    }

    // Neither uses the player's state; the held menu's actions (VideoMenuAction) call them on the class.
    companion object {
    /**
     * A null thumbnail leaves the artwork unset; the id must match what itemFor keys on for the
     * round trip to work.
     */
    fun mediaItemFor(item: VideoItem): MediaItem =
        MediaItem.Builder()
            .setMediaId(item.id)
            .setMediaMetadata(
                MediaMetadata.Builder()
                    .setTitle(item.title)
                    .setArtist(item.channel)
                    .setArtworkUri(item.thumbnail?.let(Uri::parse))
                    .build()
            )
            .build()

    /** Moves on to the next item if playback has ended and there is one */
    fun continueIfEnded(controller: MediaController) {
        // Only an ended player with a following item advances; at the end of the list nothing
        // happens.
        if (controller.playbackState == Player.STATE_ENDED &&
            controller.currentMediaItemIndex + 1 < controller.mediaItemCount
        ) {
            controller.seekTo(controller.currentMediaItemIndex + 1, 0L)
            controller.play()
        }
    }
    }

    /** Show a video over the tabs with no queue behind it */
    fun open(item: VideoItem, openPage: Boolean = true) {
        // A video that failed to load does not count as the same, so opening it again retries.
        val sameItem = current?.id == item.id && error == null
        if (openPage) {
            // A page open is only pending when a different video will load; for the same video the
            // page just expands.
            if (!sameItem) pendingPageOpenState.value = true
            expanded = true
            openRequestState.intValue += 1
        }
        if (sameItem) return
        known[item.id] = item
        show(item, true)
    }

    var pendingList: List<VideoItem>? = null
    var pendingIndex = 0
    var pendingStart: VideoItem? = null  // the player wasn't ready when playback was asked for
    var wantBackground = false

    // Set while the controller's items are replaced in place
    var swapping = false
    var lastLiveEdgeMs = 0L

    // Plays this list starting at [index], or shuffled from its start.
    fun openList(items: List<VideoItem>, index: Int = 0, shuffle: Boolean = false) {
        // Items with blank ids are dropped before shuffling, and a shuffled list always starts at
        // its first item.
        val list = items.filter { it.id.isNotBlank() }.let { if (shuffle) it.shuffled() else it }
        if (list.isEmpty()) return
        // Out-of-range indexes are clamped, e.g. index 9 on a 3-item list picks item 2.
        val chosenIndex = if (shuffle) 0 else index.coerceIn(0, list.lastIndex)
        // Selecting the video already playing without error only brings the page forward.
        if (!shuffle && current?.id == list[chosenIndex].id && error == null) {
            expanded = true
            openRequestState.intValue += 1
            return
        }
        list.forEach { known[it.id] = it }
        pendingPageOpenState.value = true
        expanded = true
        openRequestState.intValue += 1

        // Without a controller the list is parked in the pending fields and only the chosen item
        // is shown with play false, so details load but nothing is handed to a player.
        val c = controller
        if (c == null) {
            pendingList = list
            pendingIndex = chosenIndex
            pendingStart = null
            show(list[chosenIndex], false)
        } else {
            startList(c, list, chosenIndex)
        }
    }

    /**
     * Order matters: media items are replaced before prepare and play, show runs after
     * setMediaItems so current still names the old video during the check above, and rebuildQueue
     * runs last so it reads the new index.
     */
    fun startList(controller: MediaController, list: List<VideoItem>, index: Int) {
        Net.prewarmMediaConnection()
        val first = list[index]
        if (current != null && current?.id != first.id) {
            blankUntilFrame = true
            controller.pause()
        }
        // Resume applies to the first item only
        val resumeAt = ResumeStore.startPosition(first.id)
        swapping = true
        // The finally clears swapping even if setMediaItems throws.
        try {
            controller.setMediaItems(list.map(::mediaItemFor), index, resumeAt)
        } finally { swapping = false }
        controller.prepare()
        controller.play()
        show(first, false)
        rebuildQueue()
    }

    fun show(item: VideoItem, play: Boolean) {
        // On a real change of video, resets the sampler's poster counter and cached frame so
        // nothing from the old video is reused.
        if (current?.id != item.id) {
            VideoTopSampler.posterEpoch++
            VideoTopSampler.acceptLive = false
            VideoTopSampler.frame = null
            VideoTopSampler.topLuminance = 0f
        }
        val id = item.id
        // Only applies when playback is requested and a different video was showing; opening the
        // first video does not pause or blank.
        if (play && current != null && current?.id != id) {
            // Switching to a new video: pause the old one until the new item takes over
            blankUntilFrame = true
            controller?.pause()
        }
        endHoldSpeed()
        openedAt = SystemClock.elapsedRealtime()
        Log.i("YunoTime", "open $id")
        if (play) Net.prewarmMediaConnection()
        // current is set before the loads below launch, because their results are matched against
        // it.
        current = item
        details = null
        error = null
        botCheck = false
        firstFrameRendered = false
        videoAspectState.floatValue = 16f / 9f
        aspectFromFrames = false
        decodedHeightState.value = null
        playingFormatState.value = null
        loading = true
        // Everything tied to the old video is cleared here: sheet, comments, live chat, captions
        // and account state.
        sheet = null
        comments.job?.cancel()
        comments.videoId = id
        comments.comments = emptyList()
        comments.total = -1
        comments.disabled = false
        comments.error = null
        comments.next = null
        comments.replies.clear()
        comments.repliesLoading.clear()
        comments.replyingTo = null
        comments.draft = ""
        comments.postError = null
        comments.loading = true
        liveChat.stop()
        captions.clear()
        accountState = null
        inWatchLater = false
        WatchHistory.record(item)
        // Same lookup as refreshAccountState, but without clearing again since the lines above
        // already did.
        if (Account.signedIn) scope.launch {
            val account = runCatching { InnerTube.videoState(item.id) }.getOrNull()
            if (current?.id == item.id && account != null) {
                originalLike = account.like ?: LikeStatus.None
                accountState = account
            }
        }
        // Cancels the previous details load so at most one runs; the id check below also drops a
        // result that finishes after a switch.
        loadJob?.cancel()
        loadJob = scope.launch {
            val content = runCatching { YouTube.details(item.id) }
            if (current?.id != item.id) return@launch
            loading = false
            content.onSuccess {
                Log.i("YunoTime", "details ${SystemClock.elapsedRealtime() - openedAt}ms")
                details = it
                // The loaded item, with its title, channel, views and date, becomes the current one.
                current = it.item
                // The video's caption tracks, and its comments or (live) its chat, load with it.
                captions.useTracks(it.captions)
                if (it.live) liveChat.start(item.id) else comments.load(item.id)
                // Playback starts only after details load, so startPlayback can read details.live
                // to choose the start position.
                if (play) startPlayback(item)
            }.onFailure { error ->
                if (error !is CancellationException) {
                    Log.i("YunoTime", "details failed: $error")
                    botCheck = error is SignInConfirmNotBotException
                    this@PlayerState.error = if (error is SignInConfirmNotBotException) "" else "Couldn't load this video."
                }
            }
        }
    }

    private var loadJob: Job? = null

    /** Replace the current source in place (quality swap keeps the position) */
    fun replaceCurrent(controller: MediaController, item: VideoItem, position: Long) {
        // With an empty playlist the item is simply set at the position.
        if (controller.mediaItemCount == 0) {
            controller.setMediaItem(mediaItemFor(item), position)
        } else {
            swapping = true
            try {
                // Add the new item after the current one, move to it, then drop the old one
                val index = controller.currentMediaItemIndex
                // Inserting after the current item, moving to it, then removing the old one means
                // the playlist is never empty during the swap. Example: current index 2, the new
                // item goes to 3, playback seeks there, and removing item 2 leaves the new one at
                // index 2.
                controller.addMediaItem(index + 1, mediaItemFor(item))
                controller.seekTo(index + 1, position)
                controller.removeMediaItem(index)
            } finally { swapping = false }
        }
        // prepare is called in both branches, so the new source begins loading even from an idle
        // player.
        controller.prepare()
    }

    fun startPlayback(item: VideoItem) {
        val controller = controller
        // With no controller the item is remembered in pendingStart for later.
        if (controller == null) {
            pendingStart = item
            return
        }
        replaceCurrent(
            controller,
            item,
            // Live streams start at the default position
            if (details?.live == true) C.TIME_UNSET else ResumeStore.startPosition(item.id),
        )
        controller.play()
    }

    /** Saves the quality cap and reloads the current source at the same position to apply it */
    fun setQuality(height: Int?) {
        // A null cap is stored as 0 in the preferences.
        com.valrenix.height = height
        qualityPrefs?.edit()?.putInt("quality_height", height ?: 0)?.apply()
        val controller = controller ?: return
        // Prefers the item from loaded details over current.
        val item = details?.item ?: current ?: return
        val position = controller.currentPosition
        val playWhenReady = controller.playWhenReady
        replaceCurrent(controller, item, position)
        // Restores the play or pause state captured before the swap, so a paused video stays
        // paused at the same position.
        controller.playWhenReady = playWhenReady
        val stream = StreamCache.get(item.id) ?: return
        // Example: a picked stream with playedHeight 720 labels the details "720p"; with no cached
        // stream the label is left as is.
        details = details?.copy(quality = pick(stream).playedHeight?.let { "${it.toInt()}p" })
    }

    fun close() {
        loadJob?.cancel()
        // Stops the player and empties its playlist before clearing the state that mirrors it.
        controller?.run { stop(); clearMediaItems() }
        queueState.value = emptyList()
        expanded = false
        openingFromPage = false
        pendingPageOpenState.value = false
        fullscreen = false
        sheet = null
        current = null
        details = null
        error = null
        botCheck = false
        loading = false
        blankUntilFrame = false
        coverWithPoster = false
        captions.clear()
        comments.job?.cancel()
        liveChat.stop()
        pendingList = null
        pendingStart = null
    }

    fun togglePlay() {
        val controller = controller ?: return
        // Pausing returns at once; the steps below only run when starting playback.
        if (controller.isPlaying) {
            controller.pause()
            return
        }
        // An ended video restarts from the beginning, and an idle player is prepared before play.
        if (controller.playbackState == Player.STATE_ENDED) controller.seekTo(0L)
        if (controller.playbackState == Player.STATE_IDLE) controller.prepare()
        controller.play()
    }

    fun seekBy(delta: Long): Long {
        // Plain live streams can't be seeked; DVR ones can
        if (live && !liveDvr) return 0
        val controller = controller ?: return 0
        val before = controller.currentPosition
        seekTo(before + delta)
        // Compare against what actually landed (clamped at both ends), not the raw target
        return positionMs - before
    }

    fun seekTo(position: Long) {
        if (live && !liveDvr) return
        val controller = controller ?: return
        // Clamps to [0, duration]; when the duration is not positive, as while it is unknown, the
        // upper bound is Long.MAX_VALUE.
        val clamped = position.coerceIn(0L, controller.duration.takeIf { it > 0L } ?: Long.MAX_VALUE)
        // Falls back to an item-index seek when seeking within the current item is not an
        // available command.
        if (controller.isCommandAvailable(Player.COMMAND_SEEK_IN_CURRENT_MEDIA_ITEM)) {
            controller.seekTo(clamped)
        } else {
            controller.seekTo(controller.currentMediaItemIndex, clamped)
        }
        positionMsState.longValue = controller.currentPosition
    }

    /** Ends a seek-bar drag: seeks to [hoverMs] if given, and resumes playback if
     * [resumePlayAfterScrub] was set. */
    fun endScrubDragging(hoverMs: Long?) {
        // Returns early if no drag is in progress, so repeated release events do nothing.
        if (!scrubDragging) return
        val controller = controller
        // The resume flag is read before it is cleared; seeking happens after dragging ends, so
        // position reads come from the player again.
        val shouldResume = resumePlayAfterScrub
        resumePlayAfterScrub = false
        scrubDragging = false
        scrubPreviewMs = null
        if (hoverMs != null) seekTo(hoverMs)
        if (shouldResume && controller != null) controller.play()
    }

    fun endHoldSpeed() {
        // Does nothing unless a hold is active; restores through previewSpeed so the temporary
        // speed is never saved.
        val previous = speedBeforeHold ?: return
        speedBeforeHold = null
        holdSpeedActive = false
        previewSpeed(previous)
    }

    /** Applies the snapped speed to the player without saving it */
    fun previewSpeed(value: Float) {
        val controller = controller ?: return
        val snapped = PlaybackSpeed.snap(value)
        // Only calls the controller when its speed differs, but the mirrored speed is always
        // updated.
        if (controller.playbackParameters.speed != snapped) controller.setPlaybackSpeed(snapped)
        speedState.floatValue = snapped
    }

    /** Applies the speed and, when speeds are remembered, saves it; going back to normal
     * from a saved non-normal speed stops remembering. */
    fun commitSpeed(value: Float) {
        // Applied first; the steps below only decide what gets saved.
        previewSpeed(value)
        val snapped = PlaybackSpeed.snap(value)
        if (!PlaybackSpeed.remember) return
        // Example: remember on and saved 1.5, committing 1.0 turns remembering off and resets
        // saved to 1.0. Committing 1.0 while saved is already normal just saves it again.
        if (PlaybackSpeed.isNormal(snapped) && !PlaybackSpeed.isNormal(PlaybackSpeed.saved)) {
            PlaybackSpeed.remember = false
            PlaybackSpeed.saved = PlaybackSpeed.snap(1.0f)
            PlaybackSpeed.persist()
            return
        }
        PlaybackSpeed.saved = PlaybackSpeed.snap(snapped)
        PlaybackSpeed.persist()
    }

    /** When the current video was opened, for timing logs */
    internal var openedAt = 0L

    /**
     * True only after a background request has taken effect; the foreground path reads it to
     * decide whether video was actually turned off.
     */
    internal var backgroundVideoOff = false
    private var backgroundVideoOffJob: Job? = null

    /**
     * Going to the background launches a job that disables video only if wantBackground is still
     * true when it runs. Returning to the foreground cancels that job and re-enables video.
     */
    fun setBackground(background: Boolean) {
        wantBackground = background
        if (background) {
            backgroundVideoOffJob?.cancel()
            backgroundVideoOff = false
            backgroundVideoOffJob = scope.launch { SetBackgroundTask(this@PlayerState).run() }
            return
        }

        backgroundVideoOffJob?.cancel()
        backgroundVideoOffJob = null
        val disabled = backgroundVideoOff
        backgroundVideoOff = false
        // Video is re-enabled while playing, so the brief rebuffer is hidden from the buffering
        // indicator.
        if (disabled && isPlaying) suppressBufferingForVideoResume = true
        applyVideoTrack()
    }

    /** Disables or re-enables the video track to match [backgroundVideoOff]. */
    fun applyVideoTrack() {
        val shouldDisable = backgroundVideoOff
        val controller = controller ?: return
        // Skips the change when the video track is already in the wanted state; syncFromPlayer
        // calls this on every player event.
        if (controller.trackSelectionParameters.disabledTrackTypes.contains(C.TRACK_TYPE_VIDEO) == shouldDisable) return
        Log.i("Yuno", if (shouldDisable) "video off (background playback)" else "video on")
        controller.trackSelectionParameters = controller.trackSelectionParameters
            .buildUpon()
            .setTrackTypeDisabled(C.TRACK_TYPE_VIDEO, shouldDisable)
            .build()
    }

    /** Title of the chapter active at [atMs], if the video has chapters */
    fun chapterAt(atMs: Long): String? =
        details?.chapters?.lastOrNull { it.startMs <= atMs }?.title?.takeIf(String::isNotBlank)

    /** The SponsorBlock segment under the playhead whose action is a skip button */
    internal val askSegment: SponsorBlock.Segment?
        get() {
            if (!SponsorBlock.enabled) return null
            // Only segments for the current video are considered, and a category's own default
            // action applies when no action is set for it.
            val segments = current?.id?.let { SponsorBlock.forUi[it] }.orEmpty()
            return segments.firstOrNull {
                (SponsorBlock.actions[it.category] ?: it.category.defaultAction) ==
                    SponsorBlock.Action.Button &&
                    positionMs in it.startMs until (it.endMs - 500)
            }
        }

    internal fun syncFromPlayer() {
        val controller = controller ?: return
        isPlayingState.value = controller.isPlaying
        // Also reports buffering while stream recovery is working on the current video, unless
        // suppressBufferingForVideoResume is set.
        isBufferingState.value = !suppressBufferingForVideoResume &&
            (controller.playbackState == Player.STATE_BUFFERING || StreamRecovery.recovering == current?.id)
        // Negative positions from the controller are floored at 0.
        positionMsState.longValue = controller.currentPosition.coerceAtLeast(0L)
        bufferedMsState.longValue = controller.bufferedPosition.coerceAtLeast(0L)
        durationMsState.longValue = controller.duration.takeIf { it > 0L }
            ?: (1000L * (current?.durationSec ?: 0L))
        val isLive = controller.isCurrentMediaItemLive || details?.live == true
        liveState.value = isLive
        // DVR needs live, seekable and a window over 30000 ms; a 20000 ms live window stays plain
        // live.
        liveDvrState.value = isLive && controller.isCurrentMediaItemSeekable && controller.duration > 30000L
        speedState.floatValue = controller.playbackParameters.speed
        // Re-applies the background video setting on every sync, so a new source or controller
        // picks it up.
        applyVideoTrack()
    }

    fun takeVideoSize(size: VideoSize) {
        // Sizes with a zero side are ignored, leaving the previous aspect.
        if (size.width > 0 && size.height > 0) {
            // Applies pixel aspect to the width. Example: 1440x1080 with ratio 4/3 gives width
            // 1920 and aspect about 1.78.
            videoAspectState.floatValue = size.width * size.pixelWidthHeightRatio / size.height
            aspectFromFrames = true
            describeFormat((size.width * size.pixelWidthHeightRatio).roundToInt(), size.height)
        }
    }

    fun describeFormat(width: Int, height: Int) {
        val tier = qualityTier(width, height)
        if (decodedHeightState.value != tier) {
            val elapsed = SystemClock.elapsedRealtime() - openedAt
            Log.i("YunoTime", "now ${tier}p (${width}×$height) at +${elapsed}ms")
        }
        decodedHeightState.value = tier

        // Gathers every video track format the controller reports, from all video groups.
        val formats = (controller?.currentTracks?.groups ?: emptyList())
            .filter { it.type == C.TRACK_TYPE_VIDEO }
            .flatMap { videoGroup -> (0 until videoGroup.length).map(videoGroup::getTrackFormat) }
        // With no format matching the decoded height, the label is only the tier, e.g. "720p".
        val format = formats.find { it.height == height } ?: run {
            playingFormatState.value = "${tier}p"
            return
        }
        // Builds a label joined with " · ": "Auto" when several formats exist, the tier, a codec
        // name, and the text after the last colon of the format id. Example: codecs "avc1.64001F"
        // and id "a:42" give "720p · H.264 · itag 42".
        playingFormatState.value = listOfNotNull(
            if (formats.size > 1) "Auto" else null,
            "${qualityTier(format.width, format.height)}p",
            format.codecs?.let { codec ->
                when {
                    codec.startsWith("avc") -> "H.264"
                    codec.startsWith("vp9") || codec.startsWith("vp09") -> "VP9"
                    codec.startsWith("av01") -> "AV1"
                    else -> codec
                }
            } ?: format.sampleMimeType ?: "?",
            format.id?.let { "itag " + it.substringAfterLast(":") },
        ).joinToString(" · ")
    }

    /**
     * Runs one sync per batch of player events, not per event.
     */
    val listener = object : Player.Listener {
        override fun onEvents(player: Player, events: Player.Events) {
            syncFromPlayer()
        }
    }

    /** Stream recovery as the bot-check observer reads it: the id being recovered, and the last failure. */
    internal val botError: Pair<String?, Pair<String, Throwable>?>
        get() = StreamRecovery.recovering to StreamRecovery.failed

    private var controllerFuture: ListenableFuture<MediaController>? = null

    /** Connects a [MediaController] to [PlaybackService]; any parked list or item is handed over once it connects. */
    fun attach(context: Context) {
        val token = SessionToken(context, ComponentName(context, PlaybackService::class.java))
        val future = MediaController.Builder(context, token).buildAsync()
        controllerFuture = future
        future.addListener({
            val c = runCatching { future.get() }.getOrNull() ?: return@addListener
            if (controllerFuture !== future) return@addListener
            c.addListener(PlayerStateListener(this))
            controller = c
            val list = pendingList
            val start = pendingStart
            pendingList = null
            pendingStart = null
            when {
                list != null -> startList(c, list, pendingIndex)
                start != null -> startPlayback(start)
                // A video the service still holds (the window started again) shows with its page,
                // and its loaded details' item (views, date) becomes the current one.
                c.mediaItemCount > 0 -> { rebuildQueue(); c.currentMediaItem?.let { if (current == null) { show(itemFor(it), false); scope.launch { loadDetails(itemFor(it)) } } } }
            }
            setBackground(wantBackground)
        }, ContextCompat.getMainExecutor(context))
    }

    /** Lets go of the controller; playback goes on in the service. */
    fun detach() {
        controllerFuture?.let { MediaController.releaseFuture(it) }
        controllerFuture = null
        controller = null
    }

    fun pause() {
        controller?.pause()
    }

    /** While playing: keeps position in step and saves where to resume (the resume saver). */
    suspend fun tick() = coroutineScope {
        launch { syncPlayback(this@PlayerState) }
        while (isActive && isPlaying) {
            val id = current?.id
            if (id != null && !live) ResumeStore.save(positionMs, durationMs, id)
            delay(5_000)
        }
    }

    /** Shows [message] as the action message. */
    fun enqueue(message: String) {
        actionMessage = message
    }

    /** Lets the action message stand a moment, then clears it. */
    suspend fun expireMessage() = QueueMessageAction(this)()

    /** Skips to the next video: the queue's first, else the first related one. */
    fun playNext() {
        if (queue.isNotEmpty()) return playFromQueue(0)
        details?.related?.firstNotNullOfOrNull { it as? VideoItem }?.let { open(it, false) }
    }

    /** Puts [item] right after the current video (the held menu's Play next). */
    fun playNext(item: VideoItem) = VideoMenuAction(this, item, {}, 1)()

    /** Adds [item] to the end of the queue (the held menu's Add to queue). */
    fun addToQueue(item: VideoItem) = VideoMenuAction(this, item, {}, 2)()

    fun saveToWatchLater(item: VideoItem) {
        if (!Account.signedIn) { actionMessage = "Sign in to save to Watch later."; return }
        scope.launch { SaveToWatchLaterTask(item, this@PlayerState).run() }
    }

    fun openPlaylistPickerFor(item: VideoItem) = openPlaylists(item)

    /** Flips [item]'s membership of [choice] at once; the request undoes it if it fails. */
    internal fun togglePlaylistChoice(item: VideoItem, choice: PlaylistChoice) {
        val add = choice.contains != true
        markInPlaylist(choice, item, add)
        scope.launch { SetInPlaylistTask(choice, item, add, this@PlayerState).run() }
    }

    /** Makes a new playlist holding [item]; it joins the choices when made. */
    fun createPlaylist(title: String, privacy: String, item: VideoItem) {
        scope.launch { createPlaylistChoice(title, privacy, item) }
    }

    fun closePlaylists() {
        choicesJob?.cancel()
        playlistTarget = null
        playlistChoices = null
        playlistError = null
    }
}
