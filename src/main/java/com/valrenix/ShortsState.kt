package com.valrenix

import android.app.Activity
import android.content.Context
import android.os.SystemClock
import android.util.Log

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.SeekParameters

import com.harshguruji.yt.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import org.schabi.newpipe.extractor.exceptions.SignInConfirmNotBotException
import org.schabi.newpipe.extractor.stream.StreamInfo
import java.util.concurrent.CancellationException

/**
 * Owns everything one Shorts session needs: the feed, the small pool of
 * players assigned to the pages around the current one, and the playback
 * state the screen shows.
 */
class ShortsState(context: Context, val scope: CoroutineScope) {
  /** Feed to return to when [leave] is called, set while another feed is shown. */
  class Saved(val items: List<VideoItem>, val next: String?, val index: Int)

  var bankJob: Job? = null
  var bankingId: String? = null
  var commentsFor: String? = null
  /** Loads further pages of a feed other than the default one. */
  var listMore: (suspend (String) -> FeedPage?)? = null
  var loop: Job? = null
  var moreFailedAt = 0L
  var onScreenAt = 0L
  var pageJob: Job? = null
  var pendingFresh = false
  var retiring: Job? = null
  var saved: Saved? = null
  var startLogged = false
  var tickAgain = false
  var ticking = false
  var next: String? = null

  val app = context.applicationContext

  val viewed = HashSet<String>()
  val bankFailed = HashSet<String>()
  var mainBusy: () -> Boolean = { false }

  var items by mutableStateOf(emptyList<VideoItem>())
  var loading by mutableStateOf(false)
  var error by mutableStateOf<String?>(null)

  /** Bumped whenever the feed is replaced or repositioned. */
  var feedVersion by mutableIntStateOf(0)
  var index by mutableIntStateOf(0)

  val details = mutableStateMapOf<String, VideoDetails>()
  /** Short ids that can't play, with the message to show for them. */
  val failed = mutableStateMapOf<String, String>()

  /** Detail lookups in flight, keyed by id. */
  val detailJobs = HashMap<String, Job>()
  val aspects = mutableStateMapOf<String, Float>()
  val accountStates = mutableStateMapOf<String, VideoAccountState>()
  val accountAsked = HashSet<String>()
  val watched = HashSet<String>()
  var onMessage: (String) -> Unit = {}
  val comments = CommentsState(scope)

  var commentsOpen by mutableStateOf(false)
  var channelMenu by mutableStateOf(false)

  /** Set while something covers the page; playback pauses meanwhile. */
  var covered by mutableStateOf(false)

  /** At most four players, each assigned to one page near the current one. */
  val pool = ArrayList<ShortPlayer>()
  val assigned = mutableStateMapOf<Int, ShortPlayer>()

  var active by mutableStateOf(false)
  var foreground = true

  var userPaused by mutableStateOf(false)
  var playing by mutableStateOf(false)
  var buffering by mutableStateOf(false)
  var progress by mutableFloatStateOf(0f)
  /** Non-null while the bar is scrubbing: the finger's fraction. */
  var scrub by mutableStateOf<Float?>(null)
    private set

  /** Pages past the current one that may be preloaded. */
  var maxAhead = 2
  val decoderFailures = HashMap<String, Int>()
  var readyWhenShown = ""
  val glassFrames = mutableStateMapOf<Int, ImageBitmap>()
  val videoRects = mutableStateMapOf<Int, Rect>()
  val samples = HashMap<Int, Array<android.graphics.Bitmap?>>()
  val flips = HashMap<Int, Int>()
  val sampledAt = HashMap<Int, Long>()
  var pixels = IntArray(0)
  var spare = IntArray(0)

  init {
    // Start from whatever the bank already holds, so the first Shorts play at once.
    val bank = ShortsBank.entries()
    if (bank.isNotEmpty()) {
      items = bank.map { it.item }
      for (entry in bank) {
        val item = entry.item
        details[item.id] = VideoDetails(
            item, "", -1L, -1L, emptyList(), true, null, emptyList(), entry.aspect,
            emptyList(), emptyList(), emptyList(), false)
      }
      next = ShortsBank.next
      feedVersion++
    }
    scope.launch {
      // Account state belongs to whoever is signed in; ask again after a change.
      snapshotFlow { Account.signedIn }.collect {
        accountStates.clear()
        accountAsked.clear()
      }
    }
  }

  val retired = ArrayList<ShortPlayer>()
  var bankMay = true

  val current: VideoItem? get() = items.getOrNull(index)
  /**
   * Zero when there is no player or the duration isn't known yet.
   */
  val durationMs: Long get() = assigned[index]?.exo?.duration?.takeIf { it > 0 } ?: 0L

  fun scrubTo(fraction: Float) {
    val exo = assigned[index]?.exo ?: return
    val f = fraction.coerceIn(0f, 1f)
    // Keyframe seeks while the finger moves, set only on the first scrub call; endScrub switches
    // back to exact.
    if (scrub == null) exo.setSeekParameters(SeekParameters.CLOSEST_SYNC)
    scrub = f
    progress = f
    // With the duration unknown the bar moves but no seek is made.
    exo.duration.takeIf { it > 0 }?.let { exo.seekTo((f * it).toLong()) }
    tick()
  }

  fun endScrub() {
    val f = scrub ?: return
    scrub = null
    val exo = assigned[index]?.exo
    if (exo != null) {
      // Land exactly where the finger was released.
      exo.setSeekParameters(SeekParameters.EXACT)
      exo.duration.takeIf { it > 0 }?.let { exo.seekTo((f * it).toLong()) }
    }
    tick()
  }

  /**
   * Stop playback when the Shorts view goes away. A saved feed is restored;
   * otherwise a Short already shown is skipped. Only the player of the page
   * to come back to is kept, the rest are released in the background.
   */
  fun leave() {
    // Calling this twice does nothing the second time.
    if (!active) return
    active = false
    loop?.cancel()
    loop = null
    commentsOpen = false
    channelMenu = false
    covered = false
    playing = false
    buffering = false
    for (player in pool) player.exo.playWhenReady = false
    val saved = saved
    if (saved != null) {
      this.saved = null
      listMore = null
      pageJob?.cancel()
      loading = false
      items = saved.items
      next = saved.next
      index = saved.index
      feedVersion++
    } else if (current?.id in viewed && index < items.lastIndex) {
      index++
      feedVersion++
    }
    // The kept player must still hold the item now at index and be prepared; otherwise every
    // player is retired.
    val keep = assigned[index]?.takeIf { it.id == items.getOrNull(index)?.id && it.prepared }
    val gone = pool.filter { it !== keep }
    pool.removeAll(gone)
    assigned.clear()
    if (keep != null) assigned[index] = keep
    retired.addAll(gone)
    glassFrames.clear()
    samples.clear()
    // A drain still running from an earlier leave stops; this one takes its players too.
    retiring?.cancel()
    // Players are released one per yield, newest first, so other work on the scope runs between
    // releases.
    retiring = scope.launch {
      while (retired.isNotEmpty()) {
        yield()
        retired.removeAt(retired.lastIndex).exo.release()
      }
    }
  }

  fun loadMore() {
    val next = next ?: return
    // After a failed page the next attempt waits at least 10 seconds.
    if (loading || SystemClock.elapsedRealtime() - moreFailedAt < 10_000L) return
    loading = true
    val listMore = listMore
    pageJob = scope.launch {
      runCatching { if (listMore != null) listMore(next) else InnerTube.shorts(next) }.onSuccess { page ->
        items = items + page?.videos.orEmpty()
        this@ShortsState.next = page?.next
      }.onFailure {
        if (it is CancellationException) throw it
        moreFailedAt = SystemClock.elapsedRealtime()
      }
      loading = false
      tick()
    }
  }

  /** Called when the current page settles on screen. */
  fun markShown() {
    val id = current?.id
    if (id != null) {
      viewed.add(id)
      CommentFeed.prefetch(id)
    }
    onScreenAt = SystemClock.elapsedRealtime()
    startLogged = false
    val player = assigned[index]
    val shown = items.getOrNull(index)?.id
    readyWhenShown = when {
      player != null && player.firstFrame -> if (player.banked) "first frame ready, banked" else "first frame ready"
      player != null && player.prepared -> if (player.banked) "loading, banked" else "loading"
      shown != null && ShortsBank.has(shown) -> "banked, not loading"
      shown != null && shown in details -> "links ready, not loading"
      else -> "nothing ready"
    }
  }

  /** Hand [player] its media, from the bank or the cached stream info. False when nothing can play yet. */
  fun prepare(player: ShortPlayer, reason: String): Boolean {
    val id = player.id ?: return false
    val item = MediaItem.Builder()
        .setMediaId(id)
        .setUri("https://www.youtube.com/watch?v=$id")
        .build()
    val entry = synchronized(ShortsBank.entries) { ShortsBank.entries[id] }
    if (entry != null) {
      player.prepare(reason, ShortsBank.mediaSource(entry.video, entry.audio, item),
          listOf(entry.video.url, entry.audio.url), true)
      // A Short already seen doesn't need its bank entry beyond this hand-over.
      if (id in viewed) ShortsBank.forget(id)
      return true
    }
    if (id in details) {
      // A missing cache entry drops the details so want() looks them up again; info with no usable
      // tracks marks the Short failed.
      val info = StreamCache.get(id)
      val tracks = info?.let { ShortsBank.tracks(it) }
      if (tracks == null) {
        if (info == null) {
          details.remove(id)
          return false
        }
        failed[id] = "This Short can't play right now."
        return false
      }
      player.prepare(reason, ShortsBank.mediaSource(tracks.first, tracks.second, item),
          listOf(tracks.first.url, tracks.second.url), false)
      return true
    }
    return false
  }

  fun refresh() {
    pageJob?.cancel()
    loading = true
    error = null
    pageJob = scope.launch {
      runCatching { InnerTube.shorts(null) }.onSuccess {
        // The bank is reset only once a fresh first page has arrived.
        ShortsBank.reset()
        swapFeed(it.videos, it.next, 0)
        tick()
      }.onFailure {
        if (it is CancellationException) throw it
        loading = false
        // A blank message falls back to the generic load error.
        error = it.message?.takeIf(String::isNotBlank) ?: R.string.player_error_load.str()
      }
    }
  }

  fun releasePlayers() {
    retiring?.cancel()
    for (player in retired) player.exo.release()
    retired.clear()
    for (player in pool) player.exo.release()
    pool.clear()
    assigned.clear()
    glassFrames.clear()
    samples.clear()
  }

  fun swapFeed(list: List<VideoItem>, next: String?, start: Int) {
    pageJob?.cancel()
    loading = false
    for (player in pool) {
      player.exo.playWhenReady = false
      // Players stay in the pool but lose their page, so the next tick assigns them afresh.
      player.take(-1, "")
      player.id = null
    }
    assigned.clear()
    glassFrames.clear()
    samples.clear()
    items = list
    this.next = next
    index = start
    error = null
    userPaused = false
    progress = 0f
    commentsOpen = false
    channelMenu = false
    feedVersion++
    if (active) {
      markShown()
      tick()
    }
  }

  /** Runs [tickOnce] until nothing asks for another pass; re-entrant calls only ask. */
  fun tick() {
    // A call made while a pass runs only flags another pass, so a state change seen mid-pass is
    // never dropped and passes never nest.
    if (ticking) {
      tickAgain = true
      return
    }
    ticking = true
    try {
      do {
        tickAgain = false
        tickOnce()
      } while (tickAgain)
    } finally {
      ticking = false
    }
  }

  fun tickOnce() {
    val items = items
    // Nothing plays while inactive or with an empty feed.
    if (!active || items.isEmpty()) return
    val at = index.coerceIn(0, items.lastIndex)
    // Four pages, from one behind to two ahead, to match the four-player cap below.
    val window = (at - 1)..(at + 2)

    // Free players whose page left the window, then give every page in it a player.
    for (player in pool) {
      val slot = player.index
      if (slot != -1 && slot !in window) {
        assigned.remove(slot)
        player.take(-1, "")
        player.id = null
      }
    }
    for (k in window) {
      if (k < 0 || k >= items.size || assigned[k] != null) continue
      var player = pool.firstOrNull { it.index == -1 }
      if (player == null) {
        // With four players in use, later pages in the window stay without a player this pass.
        if (pool.size >= 4) break
        player = ShortPlayer(app, this)
        pool.add(player)
      }
      player.take(k, items[k].id)
      assigned[k] = player
    }

    val id = items[at].id
    val nextAt = at + 1
    // Order matters because want() starts at most three lookups: for at = 10 it asks 11 to 15
    // first, then 10, then 9.
    for (k in (nextAt..(at + 5)) + listOf(at) + (at - 1)) {
      items.getOrNull(k)?.let { want(it.id) }
    }

    val player = assigned[at]
    if (player != null && !player.prepared) prepare(player, "on screen")
    if (player != null) player.capMs = Long.MAX_VALUE
    for (other in pool) {
      // Only the current page's player may run, and only in the foreground, unpaused, uncovered
      // and not scrubbing.
      other.exo.playWhenReady = other === player && foreground && !userPaused && !covered && scrub == null
    }

    // Pages ahead may load only once the current one is past its start and
    // buffered far enough; each further page waits on the one before it.
    val settled = !(player != null && id !in failed && foreground && player.exo.currentPosition < 1000L &&
        (!userPaused || !player.firstFrame))
    // Settled unless the current page is playable, in the foreground and under one second in, with
    // one exception: a user pause after the first frame also counts. Room then also needs it fully
    // loaded or at least 5000 ms buffered ahead.
    var room = settled && (player == null || id in failed || player.loaded || player.lead >= 5000L)
    var loadedSoFar = player == null || id in failed || player.loaded
    for (k in nextAt..(at + maxAhead)) {
      val ahead = assigned[k] ?: break
      val aheadId = ahead.id ?: break
      if (aheadId in failed) continue
      if (!settled) break
      if (ShortsBank.has(aheadId) || ahead.banked) {
        ahead.capMs = Long.MAX_VALUE
        if (!ahead.prepared) prepare(ahead, if (k == nextAt) "next, banked" else "after next, banked")
        continue
      }
      if (!room) break
      // A page is capped at 5000 ms of buffer until every page before it has fully loaded.
      ahead.capMs = if (loadedSoFar) Long.MAX_VALUE else 5000L
      if (!ahead.prepared && !prepare(ahead, if (k == nextAt) "next" else "after next")) break
      // The next page needs only 4500 ms of its own lead, a little less than the 5000 ms asked of
      // the current page.
      room = ahead.loaded || ahead.lead >= 4500L
      loadedSoFar = loadedSoFar && ahead.loaded
    }
    // Banking may start only once the current page is settled and no page ahead is still waiting
    // for buffer.
    bankMay = settled && room && (player == null || player.banked || player.loaded || player.lead >= 5000L)

    for (other in pool) {
      if (!other.loadedNoted && other.loaded) {
        other.loadedNoted = true
        val exo = other.exo
        Log.i("Yuno", "shorts: ${other.id} loaded (${exo.bufferedPosition / 1000}s of ${exo.duration / 1000}s)")
      }
    }
    // Next page is fetched when within four of the end: with 20 items, from index 16 on.
    if (at >= items.size - 4) loadMore()

    playing = player?.exo?.isPlaying == true
    buffering = player != null && id !in failed &&
        (!player.prepared || player.exo.playbackState == Player.STATE_BUFFERING)
    val duration = player?.exo?.duration ?: 0L
    // While scrubbing, the bar follows the finger, not the player.
    progress = scrub
        ?: if (player != null && duration > 0L) (player.exo.currentPosition.toFloat() / duration).coerceIn(0f, 1f)
        else 0f

    // The add succeeds once per id until a sign-in change clears the set.
    if (Account.signedIn && accountAsked.add(id)) {
      scope.launch {
        loadAccountState(id, this@ShortsState)
      }
    }
    // History gets each id at most once per session, and only after it actually plays.
    if (playing && Account.signedIn && watched.add(id)) {
      scope.launch(Dispatchers.IO) {
        JoinHistoryTask(id)()
      }
    }
  }

  fun toggleLike() {
    val id = current?.id ?: return
    if (!Account.signedIn) {
      onMessage(R.string.shorts_sign_in_to_like.str())
      return
    }
    val before = accountStates[id] ?: VideoAccountState(LikeStatus.None, null, null, null)
    val status = if (before.like != LikeStatus.Like) LikeStatus.Like else LikeStatus.None
    accountStates[id] = before.copy(like = status)
    scope.launch {
      // Show the old state again if the account didn't take the change.
      com.valrenix.toggleLike(id, status, this@ShortsState, before)
    }
  }

  private var upkeep: Job? = null

  /** Starts the feed's upkeep (see [runShortsMaintenance]) for the activity's life; [detach] stops it. */
  fun attach(activity: Activity) {
    foreground = true
    upkeep?.cancel()
    upkeep = scope.launch { runShortsMaintenance(this@ShortsState) }
  }

  fun detach() {
    upkeep?.cancel()
    upkeep = null
    foreground = false
    tick()
  }

  /** Pauses the Short on screen, as a tap would. */
  fun pause() {
    if (!active) return
    userPaused = true
    tick()
  }

  /** Whether the Shorts view is on screen: showing it starts the session, hiding it [leave]s. */
  var visible = false
    set(value) {
      if (field == value) return
      field = value
      if (!value) return leave()
      active = true
      loop?.cancel()
      loop = scope.launch { runTickLoop(this@ShortsState) }
      if (items.isEmpty() && !loading) refresh() else markShown()
    }

  /** A tap on [page] pauses or resumes it. */
  fun togglePause(page: Int) {
    if (page != index) return
    userPaused = !userPaused
    tick()
  }

  fun toggleChannelMenu() {
    channelMenu = !channelMenu
  }

  fun closeChannelMenu() {
    channelMenu = false
  }

  /** The pager settled on [page]: it becomes the current Short. */
  fun select(page: Int) {
    if (page == index || page !in items.indices) return
    index = page
    userPaused = false
    progress = 0f
    commentsOpen = false
    channelMenu = false
    markShown()
    tick()
  }

  /** [page] is composed: its details are wanted. */
  fun bind(page: Int) {
    items.getOrNull(page)?.let { want(it.id) }
    tick()
  }

  /** [page] left composition: what was kept for drawing it goes. */
  fun release(page: Int) {
    glassFrames.remove(page)
    videoRects.remove(page)
    samples.remove(page)
    flips.remove(page)
    sampledAt.remove(page)
  }

  /** Where [page]'s video box lies in the root, unclipped: its top goes above the screen while it is swiped away. */
  fun reportVideoBounds(page: Int, coords: LayoutCoordinates) {
    ShortsKtExternalSyntheticLambda1(this, page, 1)(coords)
  }

  /** A double tap likes the Short on [page]; it never takes a like back. */
  fun likeByTap(page: Int) {
    if (page != index) return
    val id = current?.id ?: return
    if (accountStates[id]?.like != LikeStatus.Like) toggleLike()
  }

  /** Tries a Short that failed again, from fresh links. */
  fun retry(page: Int) {
    val id = items.getOrNull(page)?.id ?: return
    failed.remove(id)
    details.remove(id)
    StreamCache.entries.remove(id)
    want(id)
    tick()
  }

  /** Opens the comments of the Short on screen, loading them once per Short. */
  fun openComments() {
    val id = current?.id ?: return
    commentsOpen = true
    if (commentsFor != id) {
      commentsFor = id
      comments.load(id)
    }
  }

  /** Subscribes to or leaves the current Short's channel (the channel menu's action). */
  fun toggleSubscription() {
    ShortsActions(this, 3)()
  }

  /** Sends the subscription change; on failure the Shorts in [ids] go back to the old state. */
  suspend fun syncSubscription(channelId: String, subscribe: Boolean, ids: Set<String>) {
    runCatching { InnerTube.setSubscribed(channelId, subscribe) }.onFailure { e ->
      if (e is CancellationException) throw e
      Log.w("Yuno", "shorts: subscription to $channelId", e)
      for (key in ids) accountStates[key]?.let { accountStates[key] = it.copy(subscribed = !subscribe) }
      onMessage("Couldn't update the subscription.")
    }
  }

  /** Look up the details of [id] unless known, failed, or already being looked up; at most three at once. */
  fun want(id: String) {
    if (id in details || id in failed) return
    val job = detailJobs[id]
    if (job != null && job.isActive) return
    if (detailJobs.values.count { it.isActive } >= 3) return
    val started = SystemClock.elapsedRealtime()
    detailJobs[id] = scope.launch {
      com.valrenix.want(id, started, this@ShortsState)
      tick()
    }
  }

  companion object {
    /**
     * One edge-clamped, five-tap box blur pass over ARGB pixels, along rows
     * when [horizontal] and along columns otherwise. The output is opaque.
     * `dst` must not alias `src`.
     */
    @JvmStatic
    fun boxPass(src: IntArray, dst: IntArray, w: Int, h: Int, horizontal: Boolean) {
      // Rows are processed when horizontal, columns otherwise; inner runs along each line.
      val outer = if (horizontal) h else w
      val inner = if (horizontal) w else h
      for (o in 0 until outer) {
        for (i in 0 until inner) {
          var r = 0
          var g = 0
          var b = 0
          var k = -2
          while (k <= 2) {
            // Clamping repeats edge pixels: at i = 0 the taps read 0, 0, 0, 1, 2.
            val t = (i + k).coerceIn(0, inner - 1)
            val p = src[if (horizontal) o * w + t else t * w + o]
            r += p shr 16 and 0xff
            g += p shr 8 and 0xff
            b += p and 0xff
            k++
          }
          // The five-tap sums are averaged per channel and alpha is forced to 0xFF.
          dst[if (horizontal) o * w + i else i * w + o] =
              -0x1000000 or (r / 5 shl 16) or (g / 5 shl 8) or (b / 5)
        }
      }
    }
  }
}

/** The stream info the bank builds its tracks from; after a bot check, what [BotCheck.giveUp] hands over. */
fun fetchInfo(id: String): StreamInfo =
  try {
    StreamCache.getOrLoad(id)
  } catch (e: SignInConfirmNotBotException) {
    BotCheck.giveUp(id, e)
  }
