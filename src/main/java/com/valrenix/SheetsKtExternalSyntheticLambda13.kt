/*
 * Holds six untyped captures and a classId, and invoke casts the captures to whatever the chosen
 * branch needs. Branch 0 clears the upcoming queue: it saves the queue into a state, trims the
 * MediaController after the current item, then runs the row sweep and the empty-text animation
 * before releasing the saved queue. Branch 1 builds a SortMenuRequest for a SortMenuHost with the
 * matching option preselected. Branch 2 copies the settled chip page's scroll position to every
 * other page while the pager scrolls, and any other classId settles a speed drag behind a
 * generation counter.
 */
package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import androidx.media3.session.MediaController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The captures mean different things in each branch, and a capture of the wrong type throws
 * ClassCastException only when that branch runs.
 */
class SheetsKtExternalSyntheticLambda13(
    val capture0: Any?,
    val capture1: Any?,
    val capture2: Any?,
    val capture3: Any?,
    val capture4: Any?,
    val capture5: Any?,
    val classId: Int
) : Function0<Unit> {

    /**
     * Reorders its arguments so they line up with the default branch's casts (capture0 the
     * IntArray, capture4 the Animatable) and fixes classId at 3.
     */
    constructor(
        animatable: Animatable<*, *>,
        intArray: IntArray,
        scope: CoroutineScope,
        state: MutableState<*>,
        player: PlayerState,
        otherState: MutableState<*>
    ) : this(intArray, player, scope, state, animatable, otherState, 3)

    override fun invoke() {
        when (classId) {
            0 -> {
                // Clears the upcoming queue and animates the list out
                val size = (capture0 as LazyListState).layoutInfo.visibleItemsInfo.size
                val visibleCount = if (size < 1) 1 else size
                val player = capture1 as PlayerState
                val queue = player.queue
                val savedQueue = capture3 as MutableState<List<*>?>
                // Stored before the controller is trimmed; while this is non-null the sheet keeps
                // the clear control disabled.
                savedQueue.value = queue
                val controller: MediaController? = player.controller
                // With no controller, the queue is still saved and the animation still runs; only
                // the media items are left alone.
                if (controller != null) {
                    val nextIndex = controller.currentMediaItemIndex + 1
                    if (nextIndex < controller.mediaItemCount) {
                        // The end index is exclusive, so with the current item at index 2 of 5,
                        // items 3 and 4 are removed; when the current item is last, the call is
                        // skipped.
                        controller.removeMediaItems(nextIndex, controller.mediaItemCount)
                    }
                }
                (capture2 as CoroutineScope).launch {
                    // The rows sweep out 40 ms apart (queueRowExitProgress), then the empty text
                    // grows in; only then is the saved queue dropped and the sweep reset.
                    val sweep = capture4 as Animatable<Float, AnimationVector1D>
                    // With 6 visible rows this gives 300 + 40 * 5 = 500 ms; because the sweep
                    // animates linearly to that same number over that many ms, its value tracks
                    // elapsed milliseconds.
                    val sweepMs = 300 + 40 * (visibleCount - 1)
                    sweep.snapTo(0f)
                    sweep.animateTo(sweepMs.toFloat(), tween(sweepMs, easing = LinearEasing))
                    (capture5 as Animatable<Float, AnimationVector1D>).animateTo(1f, QueueCloseSpec)
                    savedQueue.value = null
                    sweep.snapTo(0f)
                }
            }
            1 -> {
                // With no host, nothing happens.
                val host = capture0 as SortMenuHost?
                if (host != null) {
                    val value = (capture3 as MutableState<Rect>).value
                    val options = capture2
                    val iterator = (options as List<*>).iterator()
                    val defaultIndex = 0
                    // The loop leaves index at the first option whose label matches capture4's
                    // label, or at -1 when none does.
                    var index = 0
                    while (true) {
                        if (!iterator.hasNext()) {
                            index = -1
                            break
                        }
                        if ((iterator.next() as ChannelFilterOption).label == (capture4 as ChannelFilterOption).label) {
                            break
                        }
                        index++
                    }
                    // For options labelled A, B, C and a current label B this selects 1; an
                    // unknown label falls back to 0.
                    val selected = if (index >= 0) index else defaultIndex
                    val lambda = LiveLambda2(options, capture5 as Function1<*, *>, 2)
                    val request = SortMenuRequest(value, capture1 as List<String>, selected) { lambda(it) }
                    host.request = request
                }
            }
            2 -> {
                // Keeps the scroll position of all chip pages in sync while the pager is dragged
                val pagerState = capture0 as PagerState
                val scrollInProgress = pagerState.isScrollInProgress
                val activePage = capture2 as MutableIntState
                // Resetting to -1 makes the next scroll start treat its page as new and reload the
                // reference position.
                if (!scrollInProgress) {
                    activePage.intValue = -1
                } else {
                    val settledPage = pagerState.settledPage
                    val chips = capture1 as List<*>
                    val lastIndex = chips.lastIndex
                    var index = 0
                    // Clamped into the chip indices so a settled page past the list end maps to
                    // the last chip.
                    val page = settledPage.coerceIn(0, lastIndex)
                    val current = activePage.intValue
                    val data = capture3 as LibraryData
                    val scrollIndex = capture4 as MutableIntState
                    val scrollOffset = capture5 as MutableIntState
                    // The reference position is read only when the page changes, so during one
                    // drag every page is synced to where that page stood when it became active.
                    if (current != page) {
                        activePage.intValue = page
                        val pageChip = chips.getOrNull(page) as FeedChip?
                            ?: return
                        val pageList = homeChipPagerOpenedScroll(data, pageChip)
                            ?: return
                        scrollIndex.intValue = pageList.firstVisibleItemIndex
                        scrollOffset.intValue = pageList.firstVisibleItemScrollOffset
                    }
                    for (item in chips) {
                        val chip = item as FeedChip
                        if (index != page) {
                            val otherList = homeChipPagerOpenedScroll(data, chip)
                            if (otherList != null) {
                                // Only pages that differ get a request; with a reference of (12,
                                // 40), a page at (12, 40) is left alone and one at (3, 0) is asked
                                // to scroll to item 12, offset 40.
                                if (otherList.firstVisibleItemIndex != scrollIndex.intValue ||
                                    otherList.firstVisibleItemScrollOffset != scrollOffset.intValue
                                ) {
                                    otherList.requestScrollToItem(
                                        scrollIndex.intValue,
                                        scrollOffset.intValue
                                    )
                                }
                            }
                        }
                        index++
                    }
                }
            }
            else -> {
                val player = capture1 as PlayerState
                val animatable = capture4 as Animatable<Float, AnimationVector1D>
                // Every classId other than 0 to 2 lands here. SpeedPanelContent's drive toward
                // 1.0f on the animatable, written out: a newer drive cancels this one, and only the
                // latest settle commits the speed and ends the drag.
                val settleGen = capture0 as IntArray
                val settleJob = capture3 as MutableState<Job?>
                val dragging = capture5 as MutableState<Boolean>
                // Cancelling first means at most one settle job from this state runs at a time.
                settleJob.value?.cancel()
                // The IntArray is shared by reference with whoever built this object, so the
                // increment here is visible to every holder of it.
                val gen = ++settleGen[0]
                settleJob.value = (capture2 as CoroutineScope).launch {
                    animatable.animateTo(1.0f)
                    if (settleGen[0] == gen) {
                        // After animateTo completes normally the value is 1.0, so that is the
                        // speed committed.
                        player.commitSpeed(animatable.value)
                        dragging.value = false
                    }
                }
            }
        }
    }
}
