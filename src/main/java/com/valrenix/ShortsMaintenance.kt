package com.valrenix

import android.util.Log
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Background upkeep for the Shorts feed: keeps the feed topped up, drops
// viewed clips from the bank, readies the current clip and banks the
// upcoming ones.
internal suspend fun CoroutineScope.runShortsMaintenance(state: ShortsState) {
    // Wait before the first pass.
    delay(3000)
    // Runs until the scope is cancelled. Every pass, including one that returns early, ends with
    // the 1500 ms delay below.
    while (isActive) {
        // The run block lets each check use return@run to skip the rest of the pass without
        // leaving the loop.
        run {
            if (!ShortsSetting.enabled) return@run
            if (state.saved != null) return@run // saved views are not banked
            val all = state.items
            if (all.isEmpty()) {
                // Nothing loaded yet: reload unless a load is running or has failed.
                if (!state.active && !state.loading && state.error == null) state.refresh()
                // No other upkeep runs until some items exist.
                return@run
            }
            // Fresh-open sequence: fetch the newest page in the background and
            // put its unseen videos in front of the current list.
            if (state.pendingFresh && !state.loading) {
                // Clearing the flag and setting loading before the launch keeps the next pass,
                // 1500 ms later, from starting a second fetch while this one runs.
                state.pendingFresh = false
                state.loading = true
                state.pageJob = state.scope.launch {
                    runCatching { withContext(Dispatchers.IO) { InnerTube.shorts(null) } }
                        .onSuccess { page ->
                            val seen = state.items.mapTo(HashSet()) { it.id }
                            val cur = state.items
                            state.items =
                                page.videos.filter { seen.add(it.id) } + cur
                            state.next = page.next
                            // The bank gets the same continuation token as the state.
                            ShortsBank.setNext(state.next)
                        }
                        .onFailure {
                            // Cancellation is rethrown so that cancelling pageJob is not
                            // swallowed. In that case the reset below does not run.
                            if (it is CancellationException) throw it
                            Log.w("Yuno", "shorts: fresh sequence failed", it)
                        }
                    // Reached after a success or an ordinary failure, so the next pass may load
                    // again.
                    state.loading = false
                }
            }
            // Drop banked clips that were already viewed, unless a player for
            // that clip is still unprepared.
            ShortsBank.entries()
                .mapNotNull { it.item.id }
                .filter { it in state.viewed }
                .forEach { vid ->
                    if (state.pool?.none { it.id == vid && !it.prepared } != false)
                        ShortsBank.forget(vid)
                }
            // Up to ten clips from the current index that are neither viewed
            // nor failed.
            val upcoming =
                all.drop(state.index).filter { it.id !in state.viewed && it.id !in state.bankFailed && it.id !in state.failed }.take(10)
            // Keep the source topped up.
            if (upcoming.size < 10) state.loadMore()
            // While active, banking only runs when it is allowed; otherwise it
            // waits for the main player to be idle.
            val mainBusy = if (state.active) !state.bankMay else state.mainBusy()
            // A running resolve is cancelled once its clip was viewed or the
            // main player became busy.
            val banking = state.bankJob?.isActive == true
            // The clip this job resolves is known through bankingId, which is set just before
            // launch.
            if (banking && (state.bankingId in state.viewed || mainBusy)) {
                state.bankJob?.cancel()
            } else {
                // When the current clip is already banked, give it a player and
                // prepare it paused.
                if (!state.active && state.foreground) {
                    // getOrNull gives null when the index is past the end of the list.
                    val currentId = state.items.getOrNull(state.index)?.id
                    if (currentId != null &&
                        ShortsBank.has(currentId) &&
                        currentId !in state.viewed &&
                        state.assigned[state.index]?.id != currentId
                    ) {
                        // Player choice order: the one already assigned to this index, then a free
                        // one (index -1), then a new one added to the pool. pool must be non-null
                        // here.
                        val player = state.assigned[state.index]
                            ?: state.pool!!.firstOrNull { it.index == -1 }
                                ?: ShortPlayer(state.app, state).also { state.pool!!.add(it) }
                        player.take(state.index, currentId)
                        state.assigned[state.index] = player
                        // The player is prepared but does not start.
                        player.exo.playWhenReady = false
                        state.prepare(
                            player,
                            "ready for the tab"
                        )
                    }
                }
                if (!banking && !mainBusy) {
                    // The bank size is read under its lock and capped at 10 entries.
                    val room = synchronized(ShortsBank.entries) { ShortsBank.entries.size } < 10
                    if (room) {
                        // Resolve strictly one clip at a time: the first
                        // upcoming clip the bank does not hold yet.
                        val target = upcoming.firstOrNull { !ShortsBank.has(it.id) }
                        if (target != null) {
                            // This is set before the launch so the cancel check above can match
                            // the clip.
                            state.bankingId = target.id
                            state.bankJob = state.scope.launch {
                                // Resolve the clip, bank it, then let the bank
                                // clean up around what the pool still uses.
                                FillBankTask(state, target)()
                            }
                        }
                    }
                }
            }
        }
        delay(1500)
    }
}
