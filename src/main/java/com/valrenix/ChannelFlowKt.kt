/*
 * Builds the Compose parts of a channel screen: the about page, two video card layouts, community
 * post cards, the scrollable tab row, and a filter bar whose sort chip opens a shared popover
 * menu. The sort menu's state lives in a SortMenuHost provided through LocalSortMenu. SortChip
 * calls show to set a request carrying the chip's measured bounds. ChannelSortMenuOverlay reads
 * that request to draw the popover, and a pick or dismiss sets it back to null.
 * channelFilterGroups turns native filter groups or plain feed chips into the groups that
 * ChannelFilterBar and ChipGroup render. Most colors come from the ArtworkPalette passed in; the
 * glass chips, search button and search field use the theme's onSurface over translucent white
 * instead.
 */
package com.valrenix

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.TrendingUp
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.ChatBubbleOutline
import androidx.compose.material.icons.outlined.Language
import androidx.compose.material.icons.outlined.Link
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material.icons.outlined.Public
import androidx.compose.material.icons.outlined.ThumbUp
import androidx.compose.material.icons.outlined.VideoLibrary
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SecondaryScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabIndicatorScope
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import android.content.Context
import coil.compose.AsyncImage
import com.harshguruji.yt.R
import com.valrenix.backdrop.backdrops.SnapshotBackdrop
import com.valrenix.icons.SfIcons
import dev.chrisbanes.haze.HazeState

/**
 * Chip titles treated as sort options by channelFilterGroups. Titles are lowercased before the
 * check, so "Latest" and "LATEST" both count.
 */
private val SortTitles = setOf("latest", "popular", "oldest")

/**
 * Defaults to no host. Without a provided SortMenuHost, ChannelSortMenuOverlay draws nothing and a
 * SortChip tap does nothing, because it calls host?.show. Being a static local, swapping the
 * provided host recomposes everything below the provider.
 */
val LocalSortMenu = staticCompositionLocalOf<SortMenuHost?> { null }

@Composable
fun ChannelAboutPage(
    description: String,
    handle: String?,
    owner: String?,
    info: ChannelAboutInfo?,
    palette: ArtworkPalette,
) {
    val uriHandler = LocalUriHandler.current
    // Rows are added in a fixed order: site, handle, owner, video count, views, country, join
    // date. Each null value is skipped, so the list may be empty, and then the whole third section
    // is left out.
    val rows = buildList {
        info?.canonical?.let {
            add(Icons.Outlined.Language to it.removePrefix("https://").removePrefix("http://"))
        }
        handle?.let { add(Icons.Outlined.Person to it) }
        owner?.let { add(Icons.Outlined.Person to it) }
        info?.videos?.let { add(Icons.Outlined.VideoLibrary to it) }
        info?.views?.let { add(Icons.AutoMirrored.Outlined.TrendingUp to it) }
        info?.country?.let { add(Icons.Outlined.Public to it) }
        info?.joined?.let { add(Icons.Outlined.CalendarMonth to it) }
    }
    // A null info and a null links list both become an empty list, which hides the links section
    // and the divider before it.
    val links = info?.links.orEmpty()
    val sectionDivider = palette.onBackgroundVariant.copy(alpha = 0.35f)
    val padding = PageGutter
    // The three sections are spaced 20dp apart. Each divider is a child of this column, so the
    // 20dp spacing applies on both sides of it.
    Column(
        Modifier.fillMaxWidth().padding(start = padding, end = padding, bottom = padding),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        // isNotBlank means a whitespace-only description hides this section. The same test decides
        // whether a divider goes above the links and the info rows.
        if (description.isNotBlank()) {
            Column(horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    stringResource(R.string.channel_about_heading),
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold,
                    color = palette.onBackground,
                )
                Text(
                    description,
                    style = MaterialTheme.typography.bodyMedium,
                    color = palette.onBackground,
                )
            }
        }
        if (links.isNotEmpty()) {
            // A divider is drawn only when a section already sits above. When the description is
            // blank, the links section opens the page with no leading line.
            if (description.isNotBlank()) HorizontalDivider(thickness = 0.5.dp, color = sectionDivider)
            Column(horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.spacedBy(14.dp)) {
                Text(
                    stringResource(R.string.channel_about_links),
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold,
                    color = palette.onBackground,
                )
                // The whole row is clickable and passes link.url unchanged to the platform URI
                // handler. The title and display text shown in the row are not used to open the
                // link.
                links.forEach { link ->
                    Row(
                        Modifier.fillMaxWidth().clickable { uriHandler.openUri(link.url) },
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.spacedBy(14.dp),
                    ) {
                        // A null or blank icon URL falls back to the outlined link icon. Both
                        // branches are 24dp, so titles line up whichever branch each row takes.
                        if (!link.icon.isNullOrBlank()) {
                            AsyncImage(link.icon, contentDescription = null, modifier = Modifier.size(24.dp), contentScale = ContentScale.Fit)
                        } else {
                            Icon(Icons.Outlined.Link, contentDescription = null, tint = palette.onBackgroundVariant, modifier = Modifier.size(24.dp))
                        }
                        // weight(1f) gives this column the width left after the icon. The
                        // single-line title and display text then ellipsize instead of widening
                        // the row.
                        Column(Modifier.weight(1f), horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top) {
                            Text(link.title, style = MaterialTheme.typography.bodyMedium, color = palette.onBackground, maxLines = 1, overflow = TextOverflow.Ellipsis)
                            Text(link.display, style = MaterialTheme.typography.bodyMedium, color = palette.onBackgroundVariant, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        }
                    }
                }
            }
        }
        if (rows.isNotEmpty()) {
            // The info section gets a divider when either earlier section is shown. This matches
            // the rule used above the links.
            if (description.isNotBlank() || links.isNotEmpty()) HorizontalDivider(thickness = 0.5.dp, color = sectionDivider)
            Column(horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.spacedBy(14.dp)) {
                Text(
                    stringResource(R.string.channel_about_more),
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.SemiBold,
                    color = palette.onBackground,
                )
                // Each pair is split into icon and label. The label is not limited in lines, so a
                // long value wraps.
                rows.forEach { (icon, label) ->
                    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(14.dp), modifier = Modifier.fillMaxWidth()) {
                        Icon(icon, contentDescription = null, tint = palette.onBackgroundVariant, modifier = Modifier.size(24.dp))
                        Text(label, style = MaterialTheme.typography.bodyMedium, color = palette.onBackground)
                    }
                }
            }
        }
    }
}

/**
 * Full-width feed card: the thumbnail spans the width inside the page gutter, and the avatar and
 * text sit below it. Long-press opens the video menu; a tap goes through the anchor before calling
 * onClick.
 */
@Composable
fun ChannelFeedVideo(video: VideoItem, palette: ArtworkPalette, onClick: () -> Unit) {
    val videoMenu = LocalVideoMenu.current
    val menuAnchor = rememberVideoAnchor(9.dp)
    val padding = PageGutter
    // Remembered with the menu and video as keys, so the long-press lambda keeps the same identity
    // across recompositions until one of them changes.
    val contextMenuAction = remember(videoMenu, video) { videoMenuAction(videoMenu, video) }
    // Keyed on the anchor and onClick for the same reason. A new onClick from the caller produces
    // a new tap action.
    val pressableAction = remember(menuAnchor, onClick) { videoPressAction(menuAnchor, onClick) }
    // The press scale covers the whole card. prefetchOnPress receives the video id before any
    // click handler runs.
    Column(
        Modifier.fillMaxWidth().padding(bottom = 16.dp).prefetchOnPress(video.id).pressable(pressedScale = 0.97f, pressPadding = PaddingValues(horizontal = padding), onLongClick = contextMenuAction, onClick = pressableAction),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        // The anchor is attached to the thumbnail box after its horizontal padding and before the
        // clip, so the bounds it records are the thumbnail's. The 9dp given to rememberVideoAnchor
        // matches this 9dp corner.
        Box(Modifier.padding(horizontal = padding).videoAnchor(menuAnchor).clip(RoundedCornerShape(9.dp))) {
            // The 16:9 ratio sets the height from the width. For example, 360dp of width gives a
            // thumbnail 202.5dp tall.
            Thumbnail(video.thumbnail, Modifier.fillMaxWidth().aspectRatio(16f / 9f), cornerDp = 9, videoId = video.id)
            DurationPill(video.durationSec, Modifier.align(Alignment.BottomEnd).padding(5.dp), isLive = video.live)
            // Box children draw in order, so the resume bar at the bottom-left draws over the
            // thumbnail. It is placed after the duration pill.
            ResumeBar(video.id, Modifier.align(Alignment.BottomStart))
        }
        Row(Modifier.padding(horizontal = padding, vertical = 12.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            ChannelAvatar(feedAvatar(video), video.channel)
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f), horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top) {
                FadingTitle(video.title, TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium, lineHeight = 20.sp), palette.onBackground)
                Spacer(Modifier.height(1.dp))
                // This card passes the channel name into metaLine. ChannelVideoRow passes an empty
                // string instead, leaving only views and upload time.
                Text(metaLine(video.views, video.channel, video.uploaded), color = palette.onBackgroundVariant, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
    }
}

@Composable
fun ChannelFilterBar(
    groups: List<ChannelFilterGroup>,
    chip: FeedChip?,
    searchActive: Boolean,
    query: String,
    onQuery: (String) -> Unit,
    onToggleSearch: () -> Unit,
    canSearch: Boolean = true,
    chipLabel: @Composable (String) -> String,
    onPick: (ChannelFilterOption) -> Unit,
) {
    // The row holds either the search field or the chip strip, and the search toggle sits at its
    // end.
    Row(
        Modifier.fillMaxWidth().padding(PageGutter),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // While search is active, the text field replaces the chips and takes all width left
        // beside the toggle.
        if (searchActive) {
            FilterField(query, onQuery, Modifier.weight(1f))
        } else {
            LazyRow(
                Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Each group is one lazy item. A dropdown group renders as a single sort chip; any
                // other group renders as a row of chips.
                items(groups) { group ->
                    ChipGroup(group, chip, onPick, chipLabel)
                }
            }
        }
        // With canSearch false the toggle is left out. If searchActive is still true, the field
        // shows with no button to close it.
        if (canSearch) FilterSearch(searchActive, onToggleSearch)
    }
}

@Composable
fun ChannelPostCard(post: CommunityPost, palette: ArtworkPalette) {
    val ctx = LocalContext.current
    // rememberSaveable keyed on post.id keeps the flag across configuration changes. When the card
    // shows a different post id, the flag starts again at false.
    var liked by rememberSaveable(post.id) { mutableStateOf(false) }
    var hasLikeAction by rememberSaveable(post.id) { mutableStateOf(false) }
    val pad = 12.dp
    Column(
        Modifier.fillMaxWidth().padding(top = pad),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(pad),
    ) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ChannelAvatar(post.avatar, post.author, 40)
            Spacer(Modifier.width(pad))
            Column(Modifier.weight(1f), horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top) {
                Text(
                    post.author,
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.SemiBold,
                    color = palette.onBackground,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                // A blank age string leaves only the author name in the header column.
                if (post.ago.isNotBlank()) {
                    Text(
                        post.ago,
                        style = MaterialTheme.typography.bodySmall,
                        color = palette.onBackgroundVariant,
                    )
                }
            }
        }
        if (post.text.isNotBlank()) {
            Column(
                Modifier.padding(horizontal = 16.dp),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
            ) {
                // The post text can be selected and copied.
                SelectionContainer {
                    Text(post.text, color = palette.onBackground)
                }
                // The button shows only while liked is false and hasLikeAction is true. Tapping it
                // sets liked, which hides the button.
                if (!liked && hasLikeAction) {
                    TextButton(onClick = { liked = true }) {
                        Text(stringResource(R.string.player_like), color = palette.onBackground)
                    }
                }
            }
        }
        // The image URL goes through ThumbnailUrlResolver before loading. The height is held
        // between 120dp and 520dp with Fit scaling, so images that do not fill the box leave the
        // palette.elevated background visible.
        post.image?.let { url ->
            val resolved = ThumbnailUrlResolver.resolveCommunityPostImage(url)
            AsyncImage(
                model = resolved,
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().heightIn(min = 120.dp, max = 520.dp).background(palette.elevated, RectangleShape),
                contentScale = ContentScale.Fit,
            )
        }
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                Icons.Outlined.ThumbUp,
                contentDescription = null,
                tint = palette.onBackgroundVariant,
                modifier = Modifier.size(20.dp),
            )
            Spacer(Modifier.width(8.dp))
            // When the like count is blank, the localized Like label is shown in its place.
            Text(
                post.likes.ifBlank { stringResource(R.string.player_like) },
                style = MaterialTheme.typography.labelLarge,
                color = palette.onBackgroundVariant,
            )
            // The weighted spacer pushes the share button and the comment count to the end of the
            // row.
            Spacer(Modifier.weight(1f))
            // The share button calls openPost with the composition's Context.
            TextButton(onClick = { openPost(ctx, post) }) {
                Text(stringResource(R.string.ui_share), color = palette.onBackground)
            }
            // The comment icon and count appear only when the count string is not blank.
            if (post.comments.isNotBlank()) {
                Icon(
                    Icons.Outlined.ChatBubbleOutline,
                    contentDescription = null,
                    tint = palette.onBackgroundVariant,
                    modifier = Modifier.size(20.dp),
                )
                Spacer(Modifier.width(8.dp))
                Text(
                    post.comments,
                    style = MaterialTheme.typography.labelLarge,
                    color = palette.onBackgroundVariant,
                )
            }
        }
        // Each card ends with its own hairline divider, so a list of cards needs no separators of
        // its own.
        HorizontalDivider(thickness = 0.5.dp, color = palette.onBackgroundVariant.copy(alpha = 0.35f))
    }
}

@Composable
internal fun ChannelSortMenuOverlay(state: HazeState, backdrop: SnapshotBackdrop) {
    // Without a provided host there is nothing to show, so the function returns before any effect
    // starts.
    val host = LocalSortMenu.current ?: return
    // Reading host.request here makes the overlay recompose whenever show or dismiss changes it.
    val request = host.request
    // The card's glass shows the page: its snapshot is asked for as the menu opens and dropped after.
    LaunchedEffect(request != null) { SortBackdropRefresh(request != null, backdrop)() }
    // The popover is always composed. Its anchor is the request itself, which is null while the
    // menu is closed; in that case the rect falls back to Rect.Zero.
    IosMenuPopover(
        anchor = request,
        anchorRect = request?.anchor ?: Rect.Zero,
        onDismiss = { host.dismiss() },
        backdrop = backdrop,
        hazeState = state,
        alignEnd = false,
        content = { sortMenuContent(host, it) },
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChannelTabRow(
    selected: Int,
    order: List<String>,
    palette: ArtworkPalette,
    onTabSelected: (Int) -> Unit,
) {
    // The wash background sits behind both the tab row and the hairline, so nothing from the page
    // shows between them.
    Column(Modifier.fillMaxWidth().background(palette.wash, RectangleShape), horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top) {
        // edgePadding of 0dp starts the first tab flush with the column's start edge.
        SecondaryScrollableTabRow(
            selectedTabIndex = selected,
            containerColor = palette.wash,
            contentColor = palette.onBackground,
            edgePadding = 0.dp,
            indicator = { tabIndicator(selected, palette) },
            divider = { tabDivider() },
            tabs = { tabItems(order, selected, onTabSelected, palette) },
        )
        // Full-width hairline below the tab row.
        HorizontalDivider(thickness = 0.5.dp, color = palette.onBackgroundVariant.copy(alpha = 0.35f))
    }
}

/** The sort menu's rows for [request], drawn by [ShortsScopeContent] kind 1; a pick goes back through [host]. */
@Composable
fun sortMenuContent(host: SortMenuHost, request: SortMenuRequest) {
    ShortsScopeContent(host, 1).invoke(request, currentComposer, 0)
}

/** Opens the sort menu at [anchor] over [options]; a pick is handed to [onPick] and closes it. */
fun SortMenuHost.show(
    anchor: Rect, labels: List<String>, options: List<ChannelFilterOption>, selected: ChannelFilterOption,
    onPick: (ChannelFilterOption) -> Unit,
) {
    // The selected option's index is found with indexOf, which gives -1 if it is not in options.
    // The pick callback clears the request first, so the menu closes even when no option is
    // picked.
    request = SortMenuRequest(anchor, labels, options.indexOf(selected)) { index ->
        request = null
        // getOrNull turns an out-of-range index into no pick at all. For example, index 3 with
        // three options calls nothing.
        options.getOrNull(index)?.let(onPick)
    }
}

/**
 * Clearing the request closes the popover and ends the backdrop refresh started by
 * ChannelSortMenuOverlay.
 */
fun SortMenuHost.dismiss() {
    request = null
}

/** The indicator under the selected tab: [SecondaryTabIndicator]'s 2 dp line. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TabIndicatorScope.tabIndicator(selected: Int, palette: ArtworkPalette) = SecondaryTabIndicator(selected, palette)(this)

/**
 * Draws nothing, so the tab row's own divider is left out. The full-width hairline in
 * ChannelTabRow is the only line under the tabs.
 */
@Composable
private fun tabDivider() {}

/** One tab per label in [order]; the label is [ChannelTabContent]'s text, semibold when selected. */
@Composable
private fun tabItems(order: List<String>, selected: Int, onTabSelected: (Int) -> Unit, palette: ArtworkPalette) {
    // Tab indices are positions in order, and onTabSelected receives that same index.
    order.forEachIndexed { index, label ->
        Tab(
            selected = index == selected,
            onClick = { onTabSelected(index) },
            selectedContentColor = palette.onBackground,
            unselectedContentColor = palette.onBackgroundVariant,
        ) { ChannelTabContent(index == selected, label).invoke(this, currentComposer, 0) }
    }
}

/** A filter group: a sort chip with its menu for a dropdown group, else one chip per option. */
@Composable
internal fun ChipGroup(
    group: ChannelFilterGroup,
    chip: FeedChip?,
    onPick: (ChannelFilterOption) -> Unit,
    chipLabel: @Composable (String) -> String,
) {
    // A dropdown group shows a single sort chip whatever its option count. The other groups lay
    // out every option side by side.
    if (group.dropdown) {
        SortChip(group.options, chip, chipLabel, onPick)
    } else {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            group.options.forEach { option ->
                val selected = if (chip != null) option.label == chip.title else option.selected
                // chipLabel changes only the displayed text; onPick receives the option itself.
                GlassChip(chipLabel(option.label), selected) { onPick(option) }
            }
        }
    }
}

/** Long-press on a video card: opens the held video menu for [video]. */
internal fun videoMenuAction(menu: (VideoItem) -> Unit, video: VideoItem): () -> Unit = { menu(video) }

/** Tap on a video card: hands the card's bounds to the player's opening transition, then opens. */
internal fun videoPressAction(anchor: VideoAnchor, onClick: () -> Unit): () -> Unit = { anchor.play(onClick) }

/** The post's open button: shares the post's public link. */
fun openPost(context: Context, post: CommunityPost) = ShareCommunityPostLambda(context, post, 0).invoke()

@Composable
fun ChannelVideoRow(video: VideoItem, palette: ArtworkPalette, onClick: () -> Unit) {
    // The video menu comes from LocalVideoMenu, the same source ChannelFeedVideo uses.
    val videoMenu = LocalVideoMenu.current
    // This 12dp value sets the anchor's corner and also the gap between the thumbnail and the
    // text.
    val corner = 12.dp
    val menuAnchor = rememberVideoAnchor(corner)
    val padding = PageGutter
    val contextMenuAction = remember(videoMenu, video) { videoMenuAction(videoMenu, video) }
    val pressableAction = remember(menuAnchor, onClick) { videoPressAction(menuAnchor, onClick) }
    // Unlike ChannelFeedVideo, the gutter is applied as outer padding before pressable, so the
    // press area and the scale exclude it.
    Row(
        Modifier.fillMaxWidth().padding(start = padding, end = padding, bottom = padding).prefetchOnPress(video.id).pressable(pressedScale = 0.97f, onLongClick = contextMenuAction, onClick = pressableAction),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The thumbnail width is fixed at 168dp. At 16:9 that gives a height of 168 × 9 / 16 =
        // 94.5dp, whatever the screen width.
        Box(Modifier.width(168.dp).videoAnchor(menuAnchor)) {
            Thumbnail(video.thumbnail, Modifier.fillMaxWidth().aspectRatio(16f / 9f), cornerDp = 12, videoId = video.id)
            DurationPill(video.durationSec, Modifier.align(Alignment.BottomEnd).padding(6.dp), compact = true, isLive = video.live)
            ResumeBar(video.id, Modifier.align(Alignment.BottomStart))
        }
        Spacer(Modifier.width(corner))
        Column(Modifier.weight(1f), horizontalAlignment = Alignment.Start, verticalArrangement = Arrangement.Top) {
            Text(video.title, color = palette.onBackground, style = MaterialTheme.typography.titleSmall, maxLines = 2, overflow = TextOverflow.Ellipsis)
            // An empty meta line skips both the text and its 6dp spacer, so the title stands
            // alone.
            metaLine(video.views, "", video.uploaded).takeIf { it.isNotEmpty() }?.let {
                Spacer(Modifier.height(6.dp))
                Text(it, color = palette.onBackgroundVariant, style = MaterialTheme.typography.bodySmall, maxLines = 2, overflow = TextOverflow.Ellipsis)
            }
        }
    }
}

@Composable
private fun FilterField(query: String, onChange: (String) -> Unit, modifier: Modifier) {
    val colorScheme = MaterialTheme.colorScheme
    val focusRequester = remember { FocusRequester() }
    val keyboard = LocalSoftwareKeyboardController.current
    // Keyed on Unit, this runs once each time the field enters composition. The field is composed
    // only while search is active, so every time search opens the field takes focus and raises the
    // keyboard.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
        keyboard?.show()
    }
    val shape = CircleShape
    BasicTextField(
        value = query,
        onValueChange = onChange,
        singleLine = true,
        textStyle = TextStyle(color = colorScheme.onSurface, fontSize = 16.sp, fontWeight = FontWeight.Normal),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = { keyboard?.hide() }),
        cursorBrush = SolidColor(colorScheme.primary),
        modifier = modifier
            .height(40.dp)
            .clip(shape)
            .background(Color.White.copy(alpha = 0.07f), shape)
            .liquidGlassRim(shape)
            .border(1.dp, Color.White.copy(alpha = 0.10f), shape)
            .focusRequester(focusRequester)
            .padding(horizontal = 16.dp),
        decorationBox = { inner -> inner() },
    )
}

@Composable
private fun FilterSearch(active: Boolean, onClick: () -> Unit) {
    val colorScheme = MaterialTheme.colorScheme
    val shape = CircleShape
    Box(
        Modifier
            .size(40.dp)
            .clip(shape)
            .background(Color.White.copy(alpha = 0.07f), shape)
            .liquidGlassRim(shape)
            .border(1.dp, Color.White.copy(alpha = 0.10f), shape)
            .pressable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The icon and its description switch with the active state, so the same button opens and
        // closes search.
        Icon(
            if (active) SfIcons.Close else SfIcons.Search,
            contentDescription = if (active) "Close" else "Search",
            tint = colorScheme.onSurface,
            modifier = Modifier.size(18.dp),
        )
    }
}

// Sort chip: labels the option matching the current chip, else the selected
// option, else the first one. A tap opens the sort menu; the anchor Rect is
// measured live so the popover positions relative to the chip.
@Composable
private fun SortChip(
    options: List<ChannelFilterOption>,
    chip: FeedChip?,
    chipLabel: @Composable (String) -> String,
    onPick: (ChannelFilterOption) -> Unit,
) {
    // An empty options list draws no chip, which also protects the call to first() below.
    if (options.isEmpty()) return
    val host = LocalSortMenu.current
    // With no current chip, chip?.title is null and no label matches it.
    val matched = options.firstOrNull { it.label == chip?.title }
    // Fallback order: the option matching the chip, then the first option flagged selected, then
    // the first option.
    val selected = matched ?: (options.firstOrNull { it.selected } ?: options.first())
    val labels = options.map { chipLabel(it.label) }
    // The chip's bounds in the root are written on each layout pass. The tap handler reads the
    // latest value, so the popover follows the chip after scrolling.
    val anchor = remember { androidx.compose.runtime.mutableStateOf(Rect.Zero) }
    val label = chipLabel(selected.label)
    // The chip looks selected whenever any chip is current, even if its title matched none of
    // these options.
    val isSelected = chip != null || selected.selected
    GlassChip(
        label = label,
        selected = isSelected,
        showChevron = true,
        modifier = Modifier.onGloballyPositioned { anchor.value = it.boundsInRoot() },
        onClick = { host?.show(anchor.value, labels, options, selected, onPick) },
    )
}

// Glass pill chip: white 0.07 fill (0.16 when selected), 0.1 edge, titleSmall
// label in onSurface, optional trailing chevron. The leading check shows only
// when selected and without a chevron.
@Composable
fun GlassChip(
    label: String,
    selected: Boolean,
    showChevron: Boolean = false,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    val colorScheme = MaterialTheme.colorScheme
    val shape = CircleShape
    Row(
        modifier = modifier
            .height(40.dp)
            .clip(shape)
            .background(Color.White.copy(alpha = if (selected) 0.16f else 0.07f), shape)
            .liquidGlassRim(shape)
            .border(1.dp, Color.White.copy(alpha = 0.10f), shape)
            .pressable(onClick = onClick)
            .padding(start = 14.dp, end = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (selected && !showChevron) {
            Icon(Icons.Filled.Check, contentDescription = null, tint = colorScheme.onSurface, modifier = Modifier.size(16.dp))
        }
        Text(
            label,
            style = MaterialTheme.typography.titleSmall,
            color = colorScheme.onSurface,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        if (showChevron) {
            Icon(Icons.Filled.KeyboardArrowDown, contentDescription = null, tint = colorScheme.onSurface, modifier = Modifier.size(18.dp))
        }
    }
}

// Native filters win when present. Otherwise the chips split into a sort group
// (only when at least two sort-named chips exist) and a group of the rest.
fun channelFilterGroups(filters: List<ChannelFilterGroup>, chips: List<FeedChip>): List<ChannelFilterGroup> {
    // Non-empty native filters are returned as they are, and chips are then ignored.
    val native = filters.takeIf { it.isNotEmpty() }
    if (native != null) return native
    if (chips.isEmpty()) return emptyList()
    // The chips are split by title. Titles outside SortTitles are treated as categories.
    val sortChips = chips.filter { it.title.lowercase() in SortTitles }
    val categorical = chips.filter { it.title.lowercase() !in SortTitles }
    return buildList {
        // A sort dropdown forms only with at least two sort-named chips. For example, "Latest",
        // "Popular" and "Music" give a dropdown of [Latest, Popular] plus a chip group [Music].
        if (sortChips.size >= 2) {
            add(ChannelFilterGroup(true, sortChips.map {
                // A chip with no token is marked as the selected default option.
                ChannelFilterOption(it.title, it.token, selected = it.token == null)
            }))
        }
        // With fewer than two sort chips, they stay among the categories. For example, "Latest"
        // and "Music" give one plain group holding both.
        val catChips = if (sortChips.size >= 2) categorical else chips
        if (catChips.isNotEmpty()) {
            add(ChannelFilterGroup(false, catChips.map {
                ChannelFilterOption(it.title, it.token, selected = it.token == null)
            }))
        }
    }
}
