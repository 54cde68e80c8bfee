/*
 * Wraps many small composable bodies and two plain callbacks in one two-argument function class,
 * so a single type can stand in for every such lambda. Each instance holds two captured values and
 * an index, and invoke switches on that index to cast the captures to what that body needs. For
 * composable cases the two call arguments are the composer and change flags, which composeWith
 * forwards by viewing the body as a two-argument function. Cases 8 and 23 are ordinary callbacks
 * instead, so their arguments are data. The captures must match the types each case casts to, or
 * that case throws ClassCastException when invoked.
 */
package com.valrenix

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Email
import androidx.compose.material.icons.rounded.SystemUpdateAlt
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.harshguruji.yt.R
import com.valrenix.icons.SfIcons
import kotlin.jvm.internal.Ref
import org.json.JSONObject

// Runs a composable body with the composer and change flags this lambda receives.
@Suppress("UNCHECKED_CAST")
internal fun composeWith(composer: Any?, changed: Any?, body: @Composable () -> Unit) {
    (body as Function2<Composer, Int, Unit>).invoke(composer as Composer, changed as Int)
}

// A compiled composable lambda implements every arity, but a checked cast to a function type
// looks only at the first one it finds (two), so wider casts go through this unchecked one.
@Suppress("UNCHECKED_CAST")
internal fun <T> Any?.asComposable(): T = this as T

// Shared two-argument lambda body; [index] selects which of the captured
// composable or callback bodies runs with [arg0] and [arg1].
class LiveComposeLambda(
    val arg0: Any?,
    val arg1: Any?,
    val index: Int,
) : Function2<Any?, Any?, Unit> {

    /**
     * The marker argument is ignored and only makes this signature distinct; the result is the
     * same as the primary constructor with arg0, arg1 and index.
     */
    constructor(arg0: Any?, arg1: Any?, @Suppress("UNUSED_PARAMETER") marker: Int, index: Int) :
        this(arg0, arg1, index)

    // The string is kept as the second capture.
    constructor(arg1: String, arg0: Any?, index: Int) : this(arg0, arg1, index)

    /**
     * Like the String-first constructor, this swaps the order: arg0 is the function and the string
     * is stored as arg1, so case bodies read the function from arg0.
     */
    constructor(arg1: String, arg0: Function<*>, @Suppress("UNUSED_PARAMETER") marker: Int, index: Int) :
        this(arg0, arg1, index)

    /**
     * In composable cases p1 must be a Composer and p2 an Int of change flags, because composeWith
     * casts them directly. In cases 8 and 23 they are the values the callback receives.
     */
    override fun invoke(p1: Any?, p2: Any?) {
        // Each branch uses a fixed pair of capture types. Reordering or renumbering a case breaks
        // every place that builds an instance with that index.
        when (index) {
            // arg0 must be a LiveChat and arg1 a String; any other pair fails the cast when the
            // body runs.
            0 -> composeWith(p1, p2) { // ChatComposer(chat, text)
                val items = arg0 as LiveChat
                val why = arg1 as String
                ChatComposer(items, why)
            }
            // Child scrollables inside program report their nested scroll deltas through conn, so
            // the pull connection sees scrolls before and after the content consumes them.
            1 -> composeWith(p1, p2) { // full-size box that forwards nested scroll to the pull connection
                @Suppress("UNCHECKED_CAST") val program = arg1 as @Composable () -> Unit
                val conn = arg0 as BarPullConnection
                Box(Modifier.fillMaxSize().nestedScroll(conn), contentAlignment = androidx.compose.ui.Alignment.TopStart) {
                    program()
                }
            }
            // The captures are reversed relative to the call: arg1 holds the query text and arg0
            // the change callback.
            2 -> composeWith(p1, p2) { // TranscriptSearch(query, onChange)
                @Suppress("UNCHECKED_CAST") val onSeek = arg0 as (String) -> kotlin.Unit
                val key = arg1 as String
                TranscriptSearch(key, onSeek)
            }
            3 -> composeWith(p1, p2) { // ChannelPostCard(post, palette)
                val q = arg0 as CommunityPost
                val c = arg1 as ArtworkPalette
                ChannelPostCard(q, c)
            }
            4 -> composeWith(p1, p2) { // ShelfChannelRow(channel, palette)
                val p = arg0 as ChannelRef
                val c = arg1 as ArtworkPalette
                ShelfChannelRow(p, c)
            }
            5 -> composeWith(p1, p2) { // CommentsCard(comments, onExpand)
                val cm = arg0 as CommentsState
                @Suppress("UNCHECKED_CAST") val onExpand = arg1 as () -> kotlin.Unit
                CommentsCard(cm, onExpand)
            }
            6 -> composeWith(p1, p2) { // PageTopFade(state, Modifier)
                val s = arg0 as LazyListState
                // The cast accepts only the bare Modifier object, so arg1 must be Modifier itself,
                // not a chained modifier.
                val tick = arg1 as Modifier.Companion
                PageTopFade(s, tick)
            }
            7 -> composeWith(p1, p2) { // two-line ellipsized text in the captured style
                val h = arg0 as TextStyle
                val item = arg1 as String
                // Text longer than two lines is cut off and ends with an ellipsis.
                Text(item, overflow = TextOverflow.Ellipsis, maxLines = 2, style = h)
            }
            // This case has no composer: p1 is the renderer key and p2 its JSON object. Each call
            // handles one key, and other keys are ignored.
            8 -> { // JSON walk: collects subscribed channels and the continuation token
                @Suppress("UNCHECKED_CAST") val m = arg0 as LinkedHashMap<String, SubscribedChannel>
                // Each continuation node that carries a token overwrites the element, so after
                // several calls the last such node visited decides the token.
                @Suppress("UNCHECKED_CAST") val onToken = arg1 as Ref.ObjectRef<String?>
                val key = p1 as String
                val r = p2 as JSONObject
                when (key) {
                    "channelRenderer", "gridChannelRenderer" -> {
                        // A missing or blank channelId returns from invoke at once, so that
                        // renderer adds nothing to the map.
                        val cid = r.optString("channelId").takeIf { it.isNotBlank() } ?: return
                        val title = text("title", r).orEmpty()
                        // The last entry in the thumbnail list is used, made absolute through
                        // InnerTube.absoluteUrl. The avatar is null when there are no thumbnails.
                        val avatar = thumbnails(r)?.lastOrNull()
                            ?.let(InnerTube::absoluteUrl)
                        val ref = ChannelRef(cid, title, avatar)
                        // putIfAbsent keeps the first entry seen for a channelId and ignores later
                        // duplicates, and the LinkedHashMap keeps that first-seen order. The bell
                        // state is null when no notification toggle renderer is found inside r.
                        m.putIfAbsent(cid, SubscribedChannel(ref, findObject("subscriptionNotificationToggleButtonRenderer", r)?.let(InnerTube::parseBell)))
                    }
                    "continuationItemViewModel", "continuationItemRenderer" ->
                        collectStrings("token", r).firstOrNull()?.let { onToken.element = it }
                }
            }
            9 -> composeWith(p1, p2) { // LiveChatCard(chat, onOpenLive)
                val q = arg0 as LiveChat
                @Suppress("UNCHECKED_CAST") val onOpenLive = arg1 as () -> kotlin.Unit
                LiveChatCard(q, onOpenLive)
            }
            // Both conditions must hold. For example, with a route open, or with the Home tab
            // selected but route not null, nothing is emitted.
            10 -> composeWith(p1, p2) { // update action only on the Home tab with no route open
                val route = arg0 as AppRoute?
                @Suppress("UNCHECKED_CAST") val tab = arg1 as MutableState<Tab>
                if (route == null && tab.value == Tab.Home) {
                    UpdateAction()
                }
            }
            // arg0 is the controller and arg1 the callback handed to its Bind composable.
            11 -> composeWith(p1, p2) { // PipController.Bind
                val host = arg0 as PipController
                @Suppress("UNCHECKED_CAST") val body = arg1 as () -> kotlin.Unit
                host.Bind(body)
            }
            // Content below this point that reads LocalPlayerWindow gets the captured window.
            // Reading content.value during composition means a new content lambda in that State
            // causes recomposition.
            12 -> composeWith(p1, p2) { // provides the player window to the player sheet dialog's content
                val window = arg0 as android.view.Window
                @Suppress("UNCHECKED_CAST") val content = arg1 as androidx.compose.runtime.State<@Composable () -> kotlin.Unit>
                CompositionLocalProvider(LocalPlayerWindow provides window) {
                    content.value()
                }
            }
            // When arg0 is null the fade follows the scroll state of data.home instead.
            13 -> composeWith(p1, p2) { // PageTopFade over the given list, else the home list
                val s = arg0 as LazyListState?
                val data = arg1 as LibraryData
                PageTopFade(s ?: data.home.scroll)
            }
            14 -> composeWith(p1, p2) { // SubscriptionsChannelStrip(channels, onOpen)
                @Suppress("UNCHECKED_CAST") val it = arg0 as List<ChannelRef>
                @Suppress("UNCHECKED_CAST") val open = arg1 as (ChannelRef) -> kotlin.Unit
                SubscriptionsChannelStrip(it, open)
            }
            15 -> composeWith(p1, p2) { // HistoryCard(video, onResume)
                val v = arg0 as VideoItem
                @Suppress("UNCHECKED_CAST") val resume = arg1 as () -> kotlin.Unit
                HistoryCard(v, resume)
            }
            // In a Box, later children draw above earlier ones, so emitting PageTopFade after
            // header keeps the fade on top of the content.
            16 -> composeWith(p1, p2) { // full-size box: content, then the top fade above it
                @Suppress("UNCHECKED_CAST") val header = arg0 as @Composable () -> Unit
                val s = arg1 as LazyListState
                Box(Modifier.fillMaxSize()) {
                    header()
                    PageTopFade(s)
                }
            }
            17 -> composeWith(p1, p2) { // SearchPlaylistCard(playlist, onClick)
                val p = arg0 as PlaylistRef
                @Suppress("UNCHECKED_CAST") val onChanged = arg1 as () -> kotlin.Unit
                SearchPlaylistCard(p, onChanged)
            }
            // Three siblings are emitted into whatever layout calls this body: the header Row, a
            // divider and the sign-out row.
            18 -> composeWith(p1, p2) { // profile header row, divider and sign-out row
                @Suppress("UNCHECKED_CAST") val sign = arg0 as () -> Unit
                val p = arg1 as Profile
                Row(
                    Modifier.fillMaxWidth(1f).padding(horizontal = 14.dp, vertical = 12.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
                ) {
                    // The avatar is drawn at size 52 beside the name and handle column.
                    ChannelAvatar(p.avatar, p.name, 52)
                    Spacer(Modifier.width(14.dp))
                    Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = androidx.compose.ui.Alignment.Start) {
                        Text(p.name, color = MaterialTheme.colorScheme.onBackground, maxLines = 1, style = MaterialTheme.typography.titleLarge)
                        // A null handle skips both the spacer and the second text line, so the
                        // name stands alone.
                        p.handle?.let {
                            Spacer(Modifier.height(2.dp))
                            Text(it, color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 1, style = MaterialTheme.typography.bodyMedium)
                        }
                    }
                }
                RowDivider()
                // remember keyed on sign keeps the same wrapper lambda across recompositions until
                // a different sign callback is captured.
                DestructiveRow(
                    stringResource(R.string.ui_sign_out),
                    false,
                    remember(sign) { { sign() } },
                )
            }
            // arg0 is the list of language tags and arg1 the label shown above them.
            19 -> composeWith(p1, p2) { // label above a horizontally scrolling row of removable language chips
                val key = arg1 as String
                @Suppress("UNCHECKED_CAST") val tags = arg0 as List<String>
                Column(Modifier.padding(horizontal = ROW_INSET, vertical = 12.dp)) {
                    Text(key, color = MaterialTheme.colorScheme.onBackground, style = MaterialTheme.typography.bodyLarge)
                    Spacer(Modifier.height(10.dp))
                    Row(
                        Modifier.horizontalScroll(rememberScrollState()),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = androidx.compose.ui.Alignment.Top,
                    ) {
                        // One chip is emitted per tag, in list order; an empty list leaves the row
                        // empty under the label.
                        tags.forEach { langTag ->
                            val locale = AppLanguage.locale
                            // The tag is named in the app locale. For example, "de" with an
                            // English app locale gives "German". A tag with no known display name
                            // falls back to the raw tag, and the first character is title-cased.
                            val name = java.util.Locale.forLanguageTag(langTag).getDisplayLanguage(locale)
                                .ifBlank { langTag }.replaceFirstChar { it.titlecase(locale) }
                            // A rounded pill filled with the outline tone and a separate ✕.
                            Row(
                                Modifier.padding(end = 8.dp).clip(RoundedCornerShape(8.dp))
                                    .background(MaterialTheme.colorScheme.outline).padding(start = 10.dp, top = 4.dp, end = 4.dp, bottom = 4.dp),
                                verticalAlignment = androidx.compose.ui.Alignment.CenterVertically,
                            ) {
                                Text(name, color = MaterialTheme.colorScheme.onSurfaceVariant, maxLines = 1, style = MaterialTheme.typography.bodyMedium)
                                // The 28dp box is the tap target. Tapping calls
                                // removeCaptionLanguage with this chip's tag, and remember keyed
                                // on the tag keeps one lambda per chip.
                                Box(
                                    Modifier.size(28.dp).pressable(onClick = remember(langTag) { { removeCaptionLanguage(langTag) } }),
                                    contentAlignment = androidx.compose.ui.Alignment.Center,
                                ) {
                                    Icon(
                                        SfIcons.Close,
                                        contentDescription = stringResource(R.string.captions_remove_language, name),
                                        modifier = Modifier.size(14.dp),
                                        tint = MaterialTheme.colorScheme.onSurfaceVariant,
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // arg1 is used as the row label, and updateStatus() is read again on each
            // recomposition for the value text.
            20 -> composeWith(p1, p2) { // update row showing the current update status
                // Tapping the row sets this flag to true; the row never sets it back to false.
                @Suppress("UNCHECKED_CAST") val showUpdate = arg0 as MutableState<Boolean>
                val id = arg1 as String
                SettingsRow(
                    icon = Icons.Rounded.SystemUpdateAlt,
                    label = id,
                    value = updateStatus(),
                    onClick = remember { { showUpdate.value = true } },
                )
            }
            // Tapping builds a SENDTO intent with a mailto Uri and starts it from the captured
            // context. The lambda is remembered per context and state pair.
            21 -> composeWith(p1, p2) { // contact row
                val context = arg0 as Context
                val state = arg1 as PlayerState
                SettingsRow(
                    icon = Icons.Rounded.Email,
                    label = "Contact",
                    value = "contact@app.example",
                    onClick = remember(context, state) { { context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:contact@app.example"))) } },
                )
            }
            // The name comes from arg1, not from the BellChannel, and the avatar is drawn at size
            // 22.
            22 -> composeWith(p1, p2) { // small avatar for a bell channel
                val avatar = arg0 as BellChannel
                val name = arg1 as String
                ChannelAvatar(avatar.avatar, name, 22)
            }
            // Like case 8, this is a plain callback: p1 is the playlist title and p2 the privacy
            // string. The captured video is passed to createPlaylist along with them.
            23 -> { // creates a playlist from title and privacy with the captured video
                val state = arg0 as PlayerState
                val item = arg1 as VideoItem
                val title = p1 as String
                val privacy = p2 as String
                state.createPlaylist(title, privacy, item)
            }
            24 -> composeWith(p1, p2) { // PlaylistChoiceRow(choice, onToggle)
                val it = arg0 as PlaylistChoice
                @Suppress("UNCHECKED_CAST") val onToggle = arg1 as () -> kotlin.Unit
                PlaylistChoiceRow(it, onToggle)
            }
            25 -> composeWith(p1, p2) { // OptionRow(icon, onClick)
                val icon = arg0 as ImageVector
                @Suppress("UNCHECKED_CAST") val onClick = arg1 as () -> kotlin.Unit
                OptionRow(icon, onClick)
            }
            26 -> composeWith(p1, p2) { // ThumbBurst(thumb, onDone)
                val audio = arg0 as TapThumb
                @Suppress("UNCHECKED_CAST") val apply = arg1 as () -> kotlin.Unit
                ThumbBurst(audio, apply)
            }
            // Here the callback is in arg0 and the message in arg1, the reverse of the order
            // ShortsProblem takes.
            27 -> composeWith(p1, p2) { // ShortsProblem(message, onRetry)
                @Suppress("UNCHECKED_CAST") val onRetry = arg0 as () -> kotlin.Unit
                val message = arg1 as String
                ShortsProblem(message, onRetry)
            }
            28 -> composeWith(p1, p2) { // SpeedReadout(option, modifier)
                // The speed is passed as a lambda, so SpeedReadout reads the current value itself
                // rather than getting a fixed Float.
                @Suppress("UNCHECKED_CAST") val option = arg0 as () -> Float
                val modifier = arg1 as Modifier
                SpeedReadout(option, modifier)
            }
            else -> composeWith(p1, p2) { // TimeRow(state, time)
                val e = arg0 as PlayerState
                val it = arg1 as Long?
                TimeRow(e, it)
            }
        }
    }
}
