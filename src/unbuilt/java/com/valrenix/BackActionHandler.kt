/*
 * Runs one of two no-argument actions chosen by classId, taking its inputs as twelve untyped
 * values that each case casts. Case 0 computes a vertical offset from the pager's current page and
 * the LazyListState that listAt picks for it. Any other case handles a back press. It leaves
 * Shorts when the Shorts flag is set. Otherwise it acts on the visible route: it clears local
 * state first, such as a settings query, search typing or an open channel search, and pops the
 * navigator only when nothing is left to clear. That case returns Unit.
 */
package com.valrenix

import android.os.SystemClock
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.runtime.ParcelableSnapshotMutableFloatState

class BackActionHandler(private val first: Any, private val second: Any, private val third: Any, private val fourth: Any, private val fifth: Any, private val sixth: Any, private val seventh: Any, private val eighth: Any, private val ninth: Any, private val tenth: Any, private val eleventh: Any, private val twelfth: Any, private val classId: Int) : Function0<Any> {
    override fun invoke(): Any {
        return when (classId) {
            // Negative scroll offset of the current page's list, clamped to the given maximum.
            0 -> {
                // If the maximum is zero or negative the result is 0f, so no offset is applied.
                val maxValue = (second as ParcelableSnapshotMutableFloatState).floatValue
                if (maxValue <= 0f) {
                    0f
                } else {
                    val currentPage = (first as DefaultPagerState).currentPage
                    val lists = third as List<*>
                    val state = ChannelKt.`ChannelPagerBody_8u0NR3k$listAt`(lists, fourth as LazyListState, fifth as LazyListState, sixth as LazyListState, seventh as LazyListState, eighth as LazyListState, ninth as LazyListState, tenth as LazyListState, eleventh as LazyListState, twelfth as LazyListState, currentPage)
                    // Once the list has scrolled past its first item the full maximum is used;
                    // before that, the first item's pixel offset is used. For example, with a
                    // maximum of 120, index 0 and offset 50 give -50f, index 0 and offset 200 are
                    // clamped to -120f, and index 3 gives -120f.
                    val offset = if (state.scrollPosition.index > 0) maxValue else state.scrollPosition.scrollOffset.toFloat()
                    -offset.coerceIn(0f, maxValue)
                }
            }
            else -> {
                val inShorts = (fourth as androidx.compose.runtime.MutableState<Boolean>).value
                val navigator = first as com.valrenix.AppNavigator
                val shortsState = fifth as com.valrenix.ShortsState
                val channels = eighth as com.valrenix.PlayerState
                val watchNotes = ninth as androidx.compose.runtime.MutableState<Int?>
                val shortNoteIds = sixth as androidx.compose.runtime.MutableState<Set<String>>
                val popUpToOpApp = seventh as androidx.compose.runtime.MutableState<Boolean>
                val popUpToOps = tenth as androidx.compose.runtime.MutableState<Boolean>
                val stableRef = eleventh as androidx.compose.runtime.MutableState<Tab>
                // The Shorts flag is checked before any route, so leaving Shorts takes precedence
                // over every other back action.
                if (inShorts) {
                    MainActivityKt.`YunoApp$leaveShorts`(navigator, shortsState, shortNoteIds, popUpToOpApp, fourth as androidx.compose.runtime.MutableState<Boolean>, channels, watchNotes, popUpToOps, stableRef)
                } else {
                    // The visible route decides which screen's local state a back press clears; a
                    // null route falls through to the tab handling below.
                    val visibleRoute = navigator.visibleRoute()
                    if (visibleRoute == com.valrenix.AppRoute.Settings) {
                        val settingsQuery = twelfth as androidx.compose.runtime.MutableState<String>
                        // A non-empty settings query is cleared first, and only a later back press
                        // with an empty query pops the screen.
                        if (settingsQuery.value.length > 0) settingsQuery.value = "" else navigator.pop()
                    } else if (visibleRoute == com.valrenix.AppRoute.Search) {
                        val searchState = second as com.valrenix.SearchState
                        // Back presses within 500 ms of submittedAt do nothing, measured on the
                        // monotonic elapsedRealtime clock.
                        if (SystemClock.elapsedRealtime() - searchState.submittedAt >= 500L) {
                            // While the user is typing and a submitted query exists, back ends
                            // typing, cancels any pending suggestion job, drops the suggestions
                            // and restores query to the submitted text instead of popping.
                            if (searchState.typing && searchState.submitted.length != 0) {
                                searchState.typing = false
                                searchState.suggestJob?.cancel(null)
                                searchState.suggestions = emptyList()
                                searchState.suggestionsLoading = false
                                if (searchState.submitted.length > 0) searchState.query = searchState.submitted
                            } else navigator.pop()
                        }
                    } else if (visibleRoute is com.valrenix.AppRoute.Channel) {
                        val channelUrl = visibleRoute.url
                        val channelState = (third as Map<String, com.valrenix.ChannelState>)[channelUrl]
                        // The channel's state is looked up by url. An open search is closed before
                        // the page itself is popped, and a url with no stored state simply pops.
                        if (channelState != null && channelState.searchOpen) channelState.closeSearch() else navigator.pop()
                    } else if (visibleRoute == null) {
                        // With no pushed route, back leaves the Shorts tab through the same leave
                        // routine and sends any other tab to Home.
                        if (stableRef.value == com.valrenix.Tab.Shorts) MainActivityKt.`YunoApp$leaveShorts`(navigator, shortsState, shortNoteIds, popUpToOpApp, fourth as androidx.compose.runtime.MutableState<Boolean>, channels, watchNotes, popUpToOps, stableRef)
                        else stableRef.value = com.valrenix.Tab.Home
                    } else {
                        navigator.pop()
                    }
                }
                // This case yields Unit so that both branches fit the Any return type.
                kotlin.Unit
            }
        }
    }
}
