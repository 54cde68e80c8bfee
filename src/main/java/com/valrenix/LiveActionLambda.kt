/*
 * Packs many small UI callbacks into one zero-argument function type: each instance holds a
 * target, an argument and a variant number, and invoke runs the action chosen by that number. Each
 * branch casts target and argument to the types it expects, so the pair must match the variant or
 * the cast throws. Most branches return Unit, variant 2 returns a Boolean and variant 28 returns
 * an Int. Work that must not block, such as posting a chat message or changing a subscription, is
 * launched into the coroutine scope held by the state object.
 */
package com.valrenix

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Configuration
import android.view.View
import androidx.activity.ComponentDialog
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.platform.AndroidUriHandler
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class LiveActionLambda(
    private val target: Any?,
    private val argument: Any?,
    private val variant: Int,
) : Function0<Any> {

    /**
     * Builds variant 24 with the state as target and the text as argument, so invoking it writes
     * that text into the state.
     */
    constructor(text: String, state: MutableState<String>) : this(state, text, 24)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        // Any variant number not matched below, including negative ones, falls to the SponsorBlock
        // skip branch at the end.
        return when (variant) {
            0 -> {
                val chat = target as LiveChat
                val videoId = chat.videoId
                // Without a video id nothing happens and no error is shown.
                if (videoId != null) {
                    // The draft is trimmed first, so "  hi  " is sent as "hi" and a draft of only
                    // spaces counts as empty.
                    val text = chat.draft.trim()
                    // Skipping while a send is in flight keeps a second invoke from posting the
                    // same message twice.
                    if (text.isNotEmpty() && !chat.sending) {
                        if (Account.signedIn) {
                            // Reaching the error line below takes a signed-out account, a null
                            // token or a blank token.
                            val token = argument as String?
                            if (token != null && !token.isBlank()) {
                                // Messages over 200 characters are not sent.
                                if (text.length > 200) {
                                    return Unit
                                }
                                // The sending flag is set before the launch, so any invoke that
                                // follows already sees the send as running.
                                chat.sending = true
                                chat.sendError = null
                                chat.scope.launch(Dispatchers.IO) {
                                    chat.postMessage(token, videoId, text)
                                }
                                return Unit
                            }
                        }
                        // Reached only for a non-empty draft while no send is running; an
                        // over-long draft returns earlier without setting this.
                        chat.sendError = "Sign in to chat."
                    }
                }
                Unit
            }
            1 -> {
                // Converts the threshold into pixels with the density passed in, so the value
                // follows the screen's density.
                val thresholdPx = with(argument as Density) { BarPullThreshold.toPx() }
                (target as BarPullRefreshState).thresholdPx = thresholdPx
                Unit
            }
            2 -> {
                (target as MutableState<Boolean>).value || (argument as BarPullRefreshState).shimmer >= 0.0f
            }
            3 -> {
                val uriHandler = target as AndroidUriHandler
                val link = argument as ChannelLink
                // Any exception thrown while opening the link is caught and dropped, so the
                // callback never throws from here.
                runCatching { uriHandler.openUri(link.url) }
                Unit
            }
            4 -> {
                val state = target as ChannelState
                if (state.details != null) {
                    val tab = argument as ChannelTab?
                    if (tab != null && tab != state.current) {
                        state.tab = tab
                    }
                }
                Unit
            }
            5 -> {
                val state = target as ChannelState
                val onError = argument as (String) -> Unit
                val details = state.details
                if (details != null) {
                    val id = details.id
                    // The value is read before the flip, so updateSubscription receives the state
                    // from before the tap.
                    val subscribed = state.subscribed
                    // While the subscription state is unknown (null), the tap does nothing.
                    if (subscribed != null) {
                        // Flip the state right away; the request runs in the background.
                        state.subscribed = !subscribed
                        state.scope.launch {
                            state.updateSubscription(id, subscribed, onError)
                        }
                    }
                }
                Unit
            }
            6 -> {
                (target as (ShelfLink) -> Unit).invoke(argument as ShelfLink)
                Unit
            }
            7 -> {
                val link = (target as ChannelShelf).link
                // A shelf without a link ignores the tap.
                if (link != null) {
                    (argument as (ShelfLink) -> Unit).invoke(link)
                }
                Unit
            }
            8 -> {
                val url = "https://www.youtube.com/channel/" + (argument as ChannelRef).id
                (target as (String) -> Unit).invoke(url)
                Unit
            }
            9 -> {
                val state = target as SearchState
                // The counter is bumped and both running jobs are cancelled before the fields are
                // cleared.
                state.request++
                state.job?.cancel()
                state.suggestJob?.cancel()
                state.query = ""
                state.submitted = ""
                state.hits = emptyList()
                state.next = null
                state.suggestions = emptyList()
                state.suggestionsLoading = false
                state.loading = false
                state.error = null
                // Filters go back to a fresh default object, and the field is left in typing mode
                // with the filter panel closed.
                state.filter = SearchFilter()
                state.typing = true
                state.filtersOpen = false
                state.resultsList.requestScrollToItem(0, 0)
                state.shortsGrid.requestScrollToItem(0, 0)
                (argument as AppNavigator).push(AppRoute.Search)
                Unit
            }
            10 -> {
                val route = target as AppRoute
                // Only channel and playlist routes build a link here.
                val link = when (route) {
                    is AppRoute.Channel -> route.url
                    is AppRoute.Playlist -> "https://www.youtube.com/playlist?list=" + route.ref.id
                    else -> ""
                }
                val intent = Intent("android.intent.action.SEND")
                intent.setType("text/plain")
                intent.putExtra("android.intent.extra.TEXT", link)
                (argument as Context).startActivity(Intent.createChooser(intent, null))
                Unit
            }
            11 -> {
                (target as PlayerState).openingFromPage = false
                val dock = argument as PlayerDock
                // Clearing the launch origin and radius on the dock goes together with clearing
                // the page-opening flag above.
                dock.launchFrom = null
                dock.launchRadiusPx = 0.0f
                Unit
            }
            12 -> {
                goBack(target as MutableIntState, argument as View)
                Unit
            }
            13 -> {
                val orientation = (target as Configuration).orientation
                val window = (argument as ComponentDialog).window
                if (window != null) {
                    // -1 is the match-parent layout value, so the dialog window fills the screen
                    // in both dimensions.
                    window.setLayout(-1, -1)
                }
                Unit
            }
            14 -> {
                val item = target as VideoItem?
                if (item != null) {
                    // The share also carries the video's title; a null item shares nothing.
                    shareLink("https://youtu.be/" + item.id, argument as Context, item.title)
                }
                Unit
            }
            15 -> {
                (target as (List<*>, Int) -> Unit).invoke(argument as List<*>, 0)
                Unit
            }
            16 -> {
                (target as (List<*>) -> Unit).invoke(argument as List<*>)
                Unit
            }
            17 -> {
                (target as (Tab) -> Unit).invoke(argument as Tab)
                Unit
            }
            18 -> {
                (target as (PlaylistRef) -> Unit).invoke((argument as SearchHit.Playlist).ref)
                Unit
            }
            19 -> {
                val url = "https://www.youtube.com/channel/" + (argument as SearchHit.Channel).ref.id
                (target as (String) -> Unit).invoke(url)
                Unit
            }
            20 -> {
                (target as (Any?) -> Unit).invoke(argument)
                Unit
            }
            21 -> {
                (target as (SettingsPage) -> Unit).invoke(argument as SettingsPage)
                Unit
            }
            22 -> {
                // Unwrap the context until the hosting activity is found.
                var context = target as Context
                var activity: Activity? = null
                // For example, a theme wrapper around an activity is not an activity, so the loop
                // moves to its base context and finds the activity on the next pass.
                while (true) {
                    if (context is Activity) {
                        activity = context
                        break
                    }
                    if (context !is ContextWrapper) {
                        // A context that is neither an activity nor a wrapper ends the search with
                        // no activity, and no language is picked.
                        break
                    }
                    context = context.baseContext
                }
                if (activity != null) {
                    AppLanguage.pick(activity, argument as String)
                }
                Unit
            }
            23 -> {
                (target as PlayerState).openPlaylists(argument as VideoItem)
                Unit
            }
            24 -> {
                (target as MutableState<String>).value = argument as String
                Unit
            }
            25 -> {
                (target as SnapshotStateList<TapThumb>).remove(argument as TapThumb)
                Unit
            }
            26 -> {
                // Clock tick when turning the option off, confirm when turning it on.
                (target as View).performHapticFeedback(if (PlaybackSpeed.remember) 4 else 16)
                val state = argument as PlayerState
                val remember = !PlaybackSpeed.remember
                val speed = state.speed
                PlaybackSpeed.remember = remember
                // The current player speed is snapped and saved whether the option is being turned
                // on or off.
                PlaybackSpeed.saved = PlaybackSpeed.snap(speed)
                // Persisted after both fields are written, so the stored pair stays consistent.
                PlaybackSpeed.persist()
                Unit
            }
            27 -> {
                (target as PlayerState).setQuality(null)
                (argument as () -> Unit).invoke()
                Unit
            }
            28 -> {
                // Position of the shown caption track, counting "off" as 0.
                val state = target as CaptionsState
                if (state.on) {
                    (argument as List<CaptionOption.Pick>).indexOfFirst { state.shows(it) } + 1
                } else {
                    0
                }
            }
            else -> {
                val state = target as PlayerState
                val skip = argument as SponsorBlock.Skip
                // The seek happens only when the skip belongs to the video now playing, so a skip
                // left over from another video is not applied.
                if (skip.videoId == state.current?.id) {
                    state.seekTo(skip.segment.startMs)
                }
                // The pending skip is cleared whether or not the seek ran.
                SponsorBlock.lastSkip = null
                Unit
            }
        }
    }
}
