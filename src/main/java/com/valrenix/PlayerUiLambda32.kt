/*
 * Draws one of three Compose screens from a single function object: the video info column, the
 * captions sheet or the quality sheet. The constructor that built the object fixes `kind`, and
 * `invoke` switches on it. Each constructor puts its arguments into the untyped slots `first` to
 * `fourth` in a different layout, and the matching branch casts them back, so a slot only means
 * something next to the kind that filled it. Every branch runs its body through `composeWith` with
 * the composer and changed values it was given, and returns `Unit`. Callbacks for rows and buttons
 * are remembered, keyed on the objects they capture, so they are rebuilt only when those change.
 */
package com.valrenix

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Subtitles
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.harshguruji.yt.R

// Composable bodies for the video info item (kind 0), the captions sheet (kind 1)
// and the quality sheet (kind 2).
@Suppress("UNCHECKED_CAST")
class PlayerUiLambda32 : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Set once per constructor: 0 for video info, 1 for captions, 2 for quality. `invoke` treats
     * any value other than 0 or 1 as the quality sheet.
     */
    @JvmField
    val kind: Int

    /**
     * Shared slot: the `CaptionsState` for kind 1, the selected height for kind 2 (null means
     * Auto) and the `VideoItem` for kind 0. `third` and `fourth` are reused across kinds in the
     * same way.
     */
    @JvmField
    val first: Any?

    @JvmField
    val colorScheme: ColorScheme

    /**
     * Holds the transcript callback for kind 1 and `VideoDetails` for kinds 0 and 2. Kind 2 casts
     * it as non-null, while kind 0 allows null.
     */
    @JvmField
    val second: Any?

    @JvmField
    val fourth: Any?

    @JvmField
    val third: Any?

    constructor(
        state: CaptionsState,
        scheme: ColorScheme,
        onTranscript: Function0<Unit>,
        showAllLanguages: MutableState<Boolean>,
        onPicked: Function0<Unit>
    ) {
        // Captions layout: `fourth` keeps the show-all-languages flag, which both feeds
        // `captionOptions` and is handed to the More row's lambda.
        kind = 1
        first = state
        colorScheme = scheme
        second = onTranscript
        fourth = showAllLanguages
        third = onPicked
    }

    constructor(
        state: PlayerState,
        details: VideoDetails,
        selected: Int?,
        onSelected: Function0<Unit>,
        scheme: ColorScheme
    ) {
        // Quality layout differs from the other two: the `PlayerState` sits in `third` and the
        // selection in `first`, and the kind 2 branch casts them in exactly this order.
        kind = 2
        third = state
        second = details
        first = selected
        fourth = onSelected
        colorScheme = scheme
    }

    constructor(
        item: VideoItem,
        details: VideoDetails?,
        state: PlayerState,
        expanded: MutableState<Boolean>,
        scheme: ColorScheme
    ) {
        // Info layout: details may be null, and every use of them in branch 0 is either
        // null-checked or safe-called.
        kind = 0
        first = item
        second = details
        third = state
        fourth = expanded
        colorScheme = scheme
    }

    /**
     * Builds the kind 1 body in this order: title row with switch, an empty-state note, one row
     * per caption option, a transcript button when tracks exist, then bottom space. The scope
     * argument is not read.
     */
    private fun captionsSheet(scope: Any?, composer: Any?, changed: Any?): Any? {
        // The body runs through the bridge, which skips it like the compiler would when nothing
        // changed.
        composeWith(composer, changed) {
            val companion = Modifier
            // Scrollable sheet column
            val gutter = 16.dp
            // The 16 dp gutter also pads the column's sides, and it is added again as start
            // padding for the section header.
            Column(companion.verticalScroll(rememberScrollState()).padding(horizontal = gutter)) {

            // Title row with the on/off switch
            val small = 4.dp
            val medium = 8.dp
            val centerVertically = Alignment.CenterVertically
            // Valid only for objects built by the captions constructor; any other layout makes
            // this cast throw.
            val state = first as CaptionsState
            val scheme = colorScheme
            Row(companion.padding(start = small, end = small, bottom = medium), verticalAlignment = centerVertically) {
            val title = stringResource(R.string.captions_title)
            val family = RoundedHeavy
            val weight = FontWeight.ExtraBold
            val titleSize = 21.sp
            // Weight 1f gives the title all width the switch does not need, which keeps the switch
            // at the row's end.
            Text(title, Modifier.weight(1f), fontSize = titleSize, fontWeight = weight, fontFamily = family)
            val on = state.on
            // The remembered turn reference is rebuilt only when the state instance changes.
            val onToggle = remember(state) { state::turn }
            // The switch stays disabled until `state.choice` is set, but its checked look still
            // follows `state.on`.
            val enabled = state.choice != null
            Switch(on, onToggle, enabled = enabled, colors = SwitchDefaults.colors(checkedTrackColor = scheme.primary))
            // Closes the title row opened above.
            }

            // With no tracks this note replaces the list, and the transcript button below is
            // hidden under the same condition.
            if (state.tracks.isEmpty()) {
                val none = stringResource(R.string.captions_none)
                Text(none, companion.padding(small), color = scheme.onSurfaceVariant, fontSize = 14.sp)
            }

            val showAllLanguages = fourth as MutableState<Boolean>
            // The options depend on the show-all-languages flag. Each option is one of Pick,
            // Section or More, and any other value throws.
            for (option in captionOptions(state, showAllLanguages.value)) {
                // Pick rows pass `state.shows(option)` as the row's flag and use `option.note` as
                // the secondary text.
                if (option is CaptionOption.Pick) {
                    val pickTitle = option.title
                    val shows = state.shows(option)
                    val onPicked = third as Function0<Unit>
                    // Keyed on state, option and callback, so each option keeps its own lambda.
                    // `pick` runs before `onPicked`, so the new choice is stored before the caller
                    // is told.
                    val onPick = remember(state, option, onPicked) {
                        {
                            state.pick(option.choice)
                            onPicked()
                        }
                    }
                    CaptionSheetRow(pickTitle, option.note, shows, onPick)
                } else if (option == CaptionOption.Section) {
                    // `Section` is compared by equality, so it acts as a single value. It draws a
                    // small, letter-spaced header with extra top space to separate groups.
                    val section = stringResource(R.string.captions_translated_on_phone)
                    val sectionSize = 11.sp
                    val sectionWeight = FontWeight.ExtraBold
                    val sectionSpacing = 0.8.sp
                    Text(
                        section, companion.padding(start = gutter, top = 14.dp, bottom = 6.dp),
                        color = scheme.onSurfaceVariant, fontSize = sectionSize, fontWeight = sectionWeight,
                        letterSpacing = sectionSpacing,
                    )
                } else {
                    // Anything other than Pick, Section or More lands here and throws.
                    if (option != CaptionOption.More) {
                        throw IllegalStateException()
                    }
                    val more = stringResource(R.string.captions_more_languages)
                    // Remembered with no keys, so the lambda captures the first `showAllLanguages`
                    // instance and keeps it for the lifetime of this slot.
                    val onMore = remember { PlayerUiSyntheticLambda34(showAllLanguages as MutableState<Any?>, 6) }
                    // The More row has no note and is always passed false as its flag.
                    CaptionSheetRow(more, null, false, onMore as Function0<Unit>)
                }
            }

            // Transcript button
            if (!state.tracks.isEmpty()) {
                // A 10 dp gap separates the list from the transcript button.
                Spacer(companion.height(10.dp))
                // The button spans the full width at 48 dp tall, and a tap anywhere on it calls
                // the transcript callback stored in `second`.
                val buttonModifier = companion.fillMaxWidth(1.0f).height(48.dp)
                    .pressable(onClick = second as Function0<Unit>)
                    .clip(CircleShape)
                val rectangle = RectangleShape
                // The background uses `RectangleShape`, but it is applied after
                // `clip(CircleShape)`, so it is drawn as a rounded pill.
                val backgroundModifier = buttonModifier.background(scheme.surfaceContainerHigh, rectangle)
                Row(backgroundModifier, horizontalArrangement = Arrangement.Center, verticalAlignment = centerVertically) {

                // Subtitles icon
                val vector = Icons.Rounded.Subtitles
                Icon(vector, null, companion.size(19.dp), tint = scheme.onSurface)
                Spacer(companion.width(medium))
                val transcript = stringResource(R.string.captions_transcript)
                val transcriptWeight = FontWeight.Bold
                Text(transcript, fontSize = 14.sp, fontWeight = transcriptWeight)
                // Closes the button row.
                }
            }
            // The 28 dp bottom space is added in both the empty and the populated sheet.
            Spacer(companion.height(28.dp))
            }
        }
        return Unit
    }

    /**
     * No branch reads scope. Kind 1 goes to `captionsSheet`, kind 0 is built inline and every
     * other kind draws the quality sheet.
     */
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        return when (kind) {
            0 -> {
                // Runs through the bridge, which skips it like the compiler would when nothing
                // changed.
                composeWith(composer, changed) {
                    val companion = Modifier
                    // `PageGutter` pads the whole info column horizontally, so every child shares
                    // the same side margins.
                    val modifier = companion.padding(horizontal = PageGutter)
                    val top = Arrangement.Top
                    val start = Alignment.Start
                    Column(modifier, verticalArrangement = top, horizontalAlignment = start) {
                    Spacer(companion.height(18.dp))
                    val item = first as VideoItem
                    val family = RoundedHeavy
                    val extraBold = FontWeight.ExtraBold
                    val titleSize = 22.sp
                    val titleLineHeight = 26.sp
                    // Negative letter spacing tightens the large title.
                    val titleSpacing = (-0.6).sp
                    Text(
                        item.title, fontSize = titleSize, fontWeight = extraBold, fontFamily = family,
                        letterSpacing = titleSpacing, lineHeight = titleLineHeight,
                    )
                    Spacer(companion.height(6.dp))
                    // The player state and details are cast from the kind 0 layout, with details
                    // nullable.
                    val state = third as PlayerState
                    val views = item.views
                    val details = second as VideoDetails?
                    val liveChat = state.liveChat

                    // Stats line: watching or views, upload date and likes
                    var audience: String?
                    if (details != null && details.live) {
                        // Live videos prefer the chat's watching text. Example: live, no watching
                        // text and 1500 views gives `formatCount(1500)` plus " watching".
                        audience = liveChat.watching
                        if (audience == null) {
                            audience = views.takeIf { it >= 0L }?.let {
                                formatCount(it) + " watching"
                            }
                        }
                    } else {
                        // For non-live videos, the audience is left to the views fallback below.
                        audience = null
                    }
                    // This also catches a live video where neither source gave text. A negative
                    // view count leaves the audience null, so it drops out of the stats line.
                    if (audience == null) {
                        audience = views.takeIf { it >= 0L }?.let {
                            formatCount(it) + " views"
                        }
                    }
                    // A blank upload date is treated as missing, and a live video never shows one.
                    var uploaded = item.uploaded
                    if (uploaded != null && uploaded.isBlank()) {
                        uploaded = null
                    }
                    if (details != null && details.live) {
                        uploaded = null
                    }
                    // Likes appear only for a positive count, so zero and null both drop out.
                    val likes = details?.likes?.takeIf { it > 0L }?.let {
                        formatCount(it) + " likes"
                    }
                    // Null parts are removed first, so only present values reach `joinDots`. A
                    // live video with 200 watching and 50 likes passes two strings.
                    val stats = joinDots(arrayOf(audience, uploaded, likes).filterNotNull())
                    val description = details?.description
                    // A description counts only when it is non-blank. This decides both whether
                    // the stats row reacts to taps and whether the less/more label is shown.
                    val hasDescription = description != null && !description.isBlank()
                    val expanded = fourth as MutableState<Boolean>
                    val statsModifier: Modifier
                    if (hasDescription) {
                        // The toggle is rebuilt when the expanded state instance changes.
                        val onToggle = remember(expanded) { PlayerUiSyntheticLambda34(expanded as MutableState<Any?>, 0) }
                        // The row responds only when there is a description, and it calls the
                        // lambda built around `expanded`.
                        statsModifier = companion.pressable(pressedScale = 0.98f, onClick = { onToggle() })
                    } else {
                        statsModifier = companion
                    }
                    val rowStart = Arrangement.Start
                    Row(statsModifier, horizontalArrangement = rowStart, verticalAlignment = Alignment.Top) {
                    val scheme = colorScheme
                    val statsSize = 13.sp
                    val semiBold = FontWeight.SemiBold
                    Text(stats, color = scheme.onSurfaceVariant, fontSize = statsSize, fontWeight = semiBold)
                    if (hasDescription) {
                        // The leading spaces separate the label from the stats text, and the
                        // wording follows the current expanded value.
                        val toggleLabel = if (expanded.value) "  less" else "  \u2026more"
                        val toggleSize = 13.sp
                        Text(toggleLabel, color = scheme.onSurface, fontSize = toggleSize, fontWeight = extraBold)
                    }
                    }

                    val scheme = colorScheme
                    val semiBold = FontWeight.SemiBold
                    // Expanded description
                    if (expanded.value && details != null) {
                        // Shown whenever `expanded` is true and details exist, whether or not
                        // `hasDescription` holds.
                        val fullDescription = details.description
                        val descriptionModifier = companion.padding(top = 10.dp)
                        val descriptionSize = 14.sp
                        val descriptionLineHeight = 20.sp
                        val medium = FontWeight.Medium
                        Text(
                            fullDescription, descriptionModifier, color = scheme.onSurfaceVariant,
                            fontSize = descriptionSize, fontWeight = medium, lineHeight = descriptionLineHeight,
                        )
                    }
                    Spacer(companion.height(16.dp))

                    // Channel row: avatar, name, subscriber count and subscribe button
                    val centerVertically = Alignment.CenterVertically
                    Row(companion, horizontalArrangement = rowStart, verticalAlignment = centerVertically) {
                    // The opener is read from a composition local, so the caller decides how a
                    // channel opens.
                    val openChannel = LocalChannelOpener.current
                    val channelUrl = item.channelUrl
                    // The details' channel URL is preferred over the item's. If both are null the
                    // channel block ignores taps.
                    val targetUrl = details?.item?.channelUrl ?: channelUrl
                    val canOpen = targetUrl != null
                    // Rebuilt only when the URL or the opener changes.
                    val onOpen = remember(targetUrl, openChannel) { PlayerUiSyntheticLambda35(targetUrl, openChannel) }
                    val channelModifier = companion.weight(1f).pressable(canOpen, 0.97f, onClick = onOpen)
                    Row(channelModifier, horizontalArrangement = rowStart, verticalAlignment = centerVertically) {
                    val avatar = item.avatar
                    // Same preference order as the URL: the details' avatar first, then the
                    // item's.
                    val channelAvatar = details?.item?.avatar ?: avatar
                    // The avatar is drawn at size 46, with the channel name passed alongside.
                    ChannelAvatar(channelAvatar, item.channel, 46)
                    Spacer(companion.width(12.dp))
                    Column(companion.weight(1f), verticalArrangement = top, horizontalAlignment = start) {
                    val nameSize = 15.sp
                    Text(
                        item.channel, fontSize = nameSize, fontWeight = extraBold,
                        overflow = TextOverflow.Ellipsis, maxLines = 1,
                    )
                    // The subscriber line is shown only for a count above zero.
                    val subscribers = details?.subscribers?.takeIf { it > 0L }
                    // A count of zero or null hides the subscriber line entirely.
                    if (subscribers != null) {
                        val subscriberText = formatCount(subscribers) + " subscribers"
                        val subscriberSize = 12.sp
                        Text(subscriberText, color = scheme.onSurfaceVariant, fontSize = subscriberSize, fontWeight = semiBold)
                    }
                    // The first brace closes the name column and the second closes the pressable
                    // channel block. The subscribe controls are then added to the outer channel
                    // row.
                    }
                    }
                    // Signed-in users with a known subscribed value get the bell variant. Every
                    // other case gets the plain subscribe button. Each path remembers its own
                    // toggle.
                    if (Account.signedIn) {
                        // The account state is nullable, and a null state or an unknown subscribed
                        // value both lead to the plain button.
                        val accountState = state.accountState
                        if (accountState?.subscribed != null) {
                            val subscribeUrl = details?.item?.channelUrl ?: channelUrl
                            var channelId = accountState.channelId
                            // Without a stored id, one is read from the URL. Example: a URL with
                            // "/channel/UCabc" gives "UCabc", while a URL without "/channel/"
                            // yields an empty string that fails the UC check, so the id stays
                            // null.
                            if (channelId == null) {
                                // Derive the id from a /channel/UC... link
                                channelId = subscribeUrl
                                    ?.substringAfter("/channel/", "")
                                    ?.takeIf { it.startsWith("UC", false) }
                            }
                            // Only an explicit true counts as subscribed.
                            val subscribed = accountState.subscribed == true
                            // A bell target exists only when an id was found. A blank channel name
                            // is passed as null, and the avatar follows the same details-first
                            // preference.
                            val bellChannel = if (channelId != null) {
                                var channelName: String? = item.channel
                                if (channelName != null && channelName.isBlank()) {
                                    channelName = null
                                }
                                BellChannel(channelId, channelName, details?.item?.avatar ?: item.avatar)
                            } else {
                                null
                            }
                            // Every subscribe path toggles through `state.toggleSubscribe`,
                            // remembered on the state.
                            val onSubscribe = remember(state) { state::toggleSubscribe }
                            // The bell callback is remembered in a separate slot from the
                            // subscribe callback, even though both are keyed on the same state.
                            // Bell messages are shown as the player's action message.
                            val onBell = remember(state) { { message: String -> state.actionMessage = message } }
                            SubscribeWithBell(subscribed, bellChannel, onSubscribe, onBell)
                        } else {
                            // Signed in but with the subscribed value unknown, the plain button is
                            // used.
                            val onSubscribe = remember(state) { state::toggleSubscribe }
                            SubscribeButton(onSubscribe)
                        }
                    } else {
                        // Signed-out users get the same plain button.
                        val onSubscribe = remember(state) { state::toggleSubscribe }
                        SubscribeButton(onSubscribe)
                    }
                    // Closes the outer channel row.
                    }
                    // The player actions, queue card and comments or chat card follow the channel
                    // row, in that order.
                    PlayerActions(state)
                    // Tapping the queue card makes the queue the player's current sheet.
                    val onQueue = remember(state) { { state.sheet = PlayerSheet.Queue } }
                    QueueCard(state, onQueue)
                    // Live videos show the live chat card and all others show the comments card,
                    // each with its own remembered callback.
                    if (details != null && details.live) {
                        // The live chat card reuses the `liveChat` object already read for the
                        // watching count.
                        val onChat = remember(state) { { state.sheet = PlayerSheet.LiveChat } }
                        LiveChatCard(liveChat, onChat)
                    } else {
                        val onComments = remember(state) { { state.sheet = PlayerSheet.Comments } }
                        // The comments card receives the state's comments together with a callback
                        // that opens the comments sheet.
                        CommentsCard(state.comments, onComments)
                    }
                    }
                }
                Unit
            }

            // Captions are delegated, and their return value is passed through unchanged.
            1 -> this.captionsSheet(scope, composer, changed)
            else -> {
                // Quality sheet: a scrollable list with an Auto row followed by one row per
                // available height.
                composeWith(composer, changed) {
                    val companion = Modifier
                    Column(companion.verticalScroll(rememberScrollState()), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    val family = RoundedHeavy
                    val extraBold = FontWeight.ExtraBold
                    val titleSize = 21.sp
                    val gutter = PageGutter
                    val below = 8.dp
                    // The title and the row labels in this sheet are written as literals instead
                    // of string resources.
                    Text(
                        "Quality", companion.padding(start = gutter, end = gutter, bottom = below),
                        fontSize = titleSize, fontWeight = extraBold, fontFamily = family,
                    )
                    val state = third as PlayerState
                    val playingFormat = state.playingFormat
                    // The playing line is shown only when the state reports a format.
                    if (playingFormat != null) {
                        val playing = "Playing " + playingFormat
                        val scheme = colorScheme
                        val playingSize = 12.sp
                        val semiBold = FontWeight.SemiBold
                        Text(
                            playing, companion.padding(start = gutter, end = gutter, bottom = below),
                            color = scheme.onSurfaceVariant, fontSize = playingSize, fontWeight = semiBold,
                        )
                    }
                    val decodedHeight = state.decodedHeight
                    val details = second as VideoDetails
                    // Prefer the decoded height over the reported quality
                    val quality = if (decodedHeight != null) "${decodedHeight}p" else details.quality
                    val playingSuffix = if (quality != null) " \u00b7 playing " + quality else ""
                    val autoNote = "Best up to 1080p" + playingSuffix
                    // A null selection means Auto.
                    val selected = first as Int?
                    val isAuto = selected == null
                    val onSelected = fourth as Function0<Unit>
                    // Clears the chosen height before calling `onSelected`, so the state is
                    // already updated when the caller runs.
                    val onAuto = remember(state, onSelected) {
                        {
                            state.setQuality(null)
                            onSelected()
                        }
                    }
                    SheetRow("Auto", autoNote, isAuto, onAuto)
                    // Heights are listed in the order `details.qualities` gives them, and each is
                    // tagged by `qualityTag`.
                    for (height in details.qualities) {
                        val label = "${height}p"
                        val tag = qualityTag(height)
                        // A null selection marks no height row. Example: a selection of 480 marks
                        // only the 480p row.
                        val isSelected = selected != null && selected == height
                        // The height is part of the key, so each row keeps a lambda that sets its
                        // own height.
                        val onSelect = remember(state, height, onSelected) {
                            {
                                state.setQuality(height)
                                onSelected()
                            }
                        }
                        SheetRow(label, tag, isSelected, onSelect)
                    }
                    Spacer(companion.height(28.dp))
                    }
                }
                // Returns `Unit`, like the other branches.
                Unit
            }
        }
    }
}
