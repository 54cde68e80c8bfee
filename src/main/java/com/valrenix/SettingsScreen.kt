/*
 * Builds the settings screen. SettingsScreen keeps the scroll position and hands the page, query
 * and callbacks to SettingsContent. MainPage shows either the account and section list or, with a
 * query, runs every section body against one shared SettingsSearch; PageBody runs a single body
 * with a search that lets every row through. Each body asks shows about each of its rows, returns
 * with nothing drawn when no row passes, and otherwise draws one SettingsGroup. The search's
 * anyMatch flag is only raised by shows, so it is read after all bodies have run. Several helpers
 * at the end store a setting both in memory and in shared preferences.
 */
package com.valrenix

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.MusicNote
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.harshguruji.yt.R
import com.valrenix.icons.SfIcons

/**
 * The settings screen: the main page with every section, or one [page]. [query] searches every
 * section from the main page and [onQuery] changes it; [openPage] pushes a page. [clearMessage]
 * drops a pending player message before sign-in opens; [onAccountChanged] runs after sign-in or
 * sign-out.
 */
@Composable
fun SettingsScreen(
    state: PlayerState,
    page: SettingsPage?,
    query: String,
    onQuery: (String) -> Unit,
    openPage: (Any?) -> Unit,
    clearMessage: () -> Unit,
    onAccountChanged: () -> Unit,
    padding: PaddingValues,
) {
    // The scroll state and the firstSearch flag outlive recompositions; both go to scrollToTop
    // with the current page on every query change, including the first composition.
    val scroll = rememberScrollState()
    val firstSearch = remember { mutableStateOf(true) }
    // A new query on the main page starts the list from the top again.
    LaunchedEffect(query) { scrollToTop(page, scroll, firstSearch) }
    // The navigation bar's bottom inset is passed on as its Dp value, so an inset of 24.dp arrives
    // as 24f.
    val bottomInset = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    // The query callback is wrapped to take Any? and cast it to String. remember(onQuery) keeps
    // one wrapper until onQuery itself changes; a non-String argument would throw a
    // ClassCastException.
    SettingsContent(
        MaterialTheme.colorScheme, scroll, padding, bottomInset.value, page, state, query,
        remember(onQuery) { { it: Any? -> onQuery(it as String) } }, openPage, clearMessage, onAccountChanged, 0,
    ).invoke(currentComposer, 0)
}

/** The main page: the search field, then the account and the sections, or what matches the search. */
@Composable
fun MainPage(state: PlayerState, query: String, onQuery: (Any?) -> Unit, openPage: (Any?) -> Unit) {
    // The search field is drawn whether or not a query is present, so it stays put while results
    // change below it.
    SettingsSearchField(query, onQuery)
    if (query.isBlank()) {
        // With no profile, the row reads as the sign-in label and has no value line.
        val profile = Account.profile
        SettingsGroup(stringResource(R.string.settings_account)) {
            SettingsRow(
                icon = SfIcons.Person,
                label = profile?.name ?: stringResource(R.string.ui_sign_in_with_google),
                value = profile?.handle,
                onClick = remember(openPage) { SettingsNavAction(openPage, 0) },
                chevron = true,
            )
        }
        // The account has its own group above, so this list starts after it.
        SettingsGroup(stringResource(R.string.settings_title)) {
            // i counts from 0 after the drop, so a divider goes before every row but the first:
            // eight rows, seven dividers.
            SettingsPage.entries.drop(1).forEachIndexed { i, p ->
                if (i > 0) RowDivider()
                SettingsRow(icon = pageIcon(p), label = stringResource(p.titleRes), onClick = { openPage(p) }, chevron = true)
            }
        }
    } else {
        // Every section draws only its rows that match; the search notes whether any did.
        val search = SettingsSearch(query, inPage = false)
        AppearanceBody(search)
        LanguageBody(search)
        CaptionsBody(search)
        ShortsBody(search)
        SponsorBlockBody(search)
        // These three calls are the same ones PageBody makes for Playback, Notifications and
        // About.
        SettingsLambda19(state, search, 0, 0).invoke()
        SettingsLambda19(state, search, 0, 2).invoke()
        SettingsLambda19(state, search, 0, 1).invoke()
        // This is read only after every section has called shows. Moved above any of them, it
        // would miss that section's matches and could show the no-results line wrongly.
        if (!search.anyMatch) {
            Text(
                stringResource(R.string.settings_no_results, search.needle),
                Modifier.padding(horizontal = PageGutter, vertical = 24.dp),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}

/** One page's body; the account page is the account section with sign-in and sign-out. */
@Composable
fun PageBody(page: SettingsPage, state: PlayerState, clearMessage: () -> Unit, onAccountChanged: () -> Unit) {
    // inPage makes shows return true for every row, so a page always draws all of its rows.
    val search = SettingsSearch("", inPage = true)
    when (page) {
        SettingsPage.Account -> {
            // Lives only while the Account branch is composed; leaving the page drops the open
            // dialog.
            val signingIn = remember { mutableStateOf(false) }
            SettingsGroup(stringResource(R.string.settings_account)) {
                // onSignIn clears the pending message before raising the flag, so the message is
                // gone before the dialog opens.
                AccountBody(
                    onSignIn = { clearMessage(); signingIn.value = true },
                    // Signing out clears the session and stores, then resets what depends on them.
                    onSignOut = remember(onAccountChanged) { { PlayerUiSyntheticLambda12(3) { onAccountChanged() }.invoke() } },
                )
            }
            if (signingIn.value) {
                // usePlatformDefaultWidth = false lets the sign-in page span the screen instead of
                // the platform's dialog width. Dismissing it, or closing it, only lowers the flag;
                // only onDone also runs onAccountChanged.
                Dialog(
                    onDismissRequest = { signingIn.value = false },
                    properties = DialogProperties(usePlatformDefaultWidth = false),
                ) {
                    SignInScreen(
                        onDone = { signingIn.value = false; onAccountChanged() },
                        onClose = { signingIn.value = false },
                    )
                }
            }
        }
        // Each remaining page runs the same body the main-page search uses, with the
        // pass-everything search.
        SettingsPage.Appearance -> AppearanceBody(search)
        SettingsPage.Language -> LanguageBody(search)
        SettingsPage.Captions -> CaptionsBody(search)
        SettingsPage.Shorts -> ShortsBody(search)
        SettingsPage.SponsorBlock -> SponsorBlockBody(search)
        SettingsPage.Playback -> SettingsLambda19(state, search, 0, 0).invoke()
        SettingsPage.Notifications -> SettingsLambda19(state, search, 0, 2).invoke()
        SettingsPage.About -> SettingsLambda19(state, search, 0, 1).invoke()
    }
}

/**
 * A pill-shaped search box; the hint text sits under the text field in the same Box and shows only
 * while the query is empty.
 */
@Composable
private fun SettingsSearchField(query: String, onQuery: (Any?) -> Unit) {
    val c = MaterialTheme.colorScheme
    Box(
        Modifier
            .padding(horizontal = PageGutter)
            .fillMaxWidth()
            .height(40.dp)
            .clip(CircleShape)
            .background(c.surfaceContainerHigh)
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        // This tests isEmpty, not isBlank: a single space hides the hint, while MainPage still
        // treats the query as blank and shows the normal list.
        if (query.isEmpty()) Text(stringResource(R.string.settings_search), color = c.onSurfaceVariant, fontSize = 16.sp)
        // Every edit goes straight to onQuery; the field keeps no text of its own and shows
        // whatever query comes back.
        BasicTextField(
            value = query,
            onValueChange = { onQuery(it) },
            modifier = Modifier.fillMaxWidth(),
            textStyle = OwnDirectionText.merge(TextStyle(color = c.onSurface, fontSize = 16.sp)),
            singleLine = true,
            cursorBrush = SolidColor(c.primary),
        )
    }
}

/**
 * Gives each page the icon its main-page row shows. The when covers every page, so adding a page
 * fails to compile until it has an icon.
 */
private fun pageIcon(page: SettingsPage) = when (page) {
    SettingsPage.Account -> SfIcons.Person
    SettingsPage.Appearance -> SfIcons.Appearance
    SettingsPage.Language -> SfIcons.Language
    SettingsPage.Captions -> SfIcons.List
    SettingsPage.Shorts -> SfIcons.Shorts
    SettingsPage.SponsorBlock -> SfIcons.FastForward
    SettingsPage.Playback -> SfIcons.PlayCircle
    SettingsPage.Notifications -> SfIcons.Notifications
    SettingsPage.About -> SfIcons.Tune
}

/**
 * Whether a row shows under this search: always inside a page, else when the needle is in the
 * section's title or in one of [texts]. A row that shows marks the search as matched.
 */
internal fun SettingsSearch.shows(section: String, vararg texts: String?): Boolean {
    // Matching ignores case and skips null texts. For example, needle "cap" hits section
    // "Captions" for every row in it, and needle "style" hits only the row whose text is "Caption
    // style".
    val hit = inPage || needle.isEmpty() || section.contains(needle, true) ||
        texts.any { it != null && it.contains(needle, true) }
    // Only ever set to true here, so once any row matches, the flag stays up for the rest of the
    // shared search.
    if (hit) anyMatch = true
    return hit
}

/**
 * Draws up to three rows. Theme comes first; Liquid Glass and Channel colours each start with a
 * divider.
 */
@Composable
fun AppearanceBody(search: SettingsSearch) {
    val title = stringResource(R.string.settings_appearance)
    // isGlassSupported is checked first, and && short-circuits, so on an unsupported device shows
    // is never called for this row and its text cannot count as a match.
    val glass = isGlassSupported() && search.shows(title, "Liquid Glass")
    val theme = search.shows(title, "Theme")
    val colors = search.shows(title, "Channel colours")
    // Returning before SettingsGroup keeps an empty card and its title off the screen.
    if (!glass && !theme && !colors) return
    SettingsGroup(title) {
        if (theme) SettingsLambda4("Theme", 0).invoke(currentComposer, 0)
        if (glass) {
            RowDivider()
            ToggleRow(SfIcons.Appearance, "Liquid Glass", "Frosted, refractive bar that samples the page behind it", LiquidGlassSetting.enabled, false, LiquidGlassSetting::set)
        }
        if (colors) {
            RowDivider()
            // The in-memory flag is set first, then persisted under "channel_colors". With prefs
            // null the ?. chain skips the write, so the change lasts only in memory.
            ToggleRow(SfIcons.Palette, "Channel colours", "Tint channel pages with their artwork", ChannelColorSetting.enabled, false) {
                ChannelColorSetting.enabled = it
                ChannelColorSetting.prefs?.edit()?.putBoolean("channel_colors", it)?.apply()
            }
        }
    }
}

@Composable
fun LanguageBody(search: SettingsSearch) {
    val title = stringResource(R.string.settings_language)
    val context = LocalContext.current
    // An empty tag follows the phone's language.
    val choices = listOf(AppLanguage.Choice("", stringResource(R.string.ui_mode_system))) + AppLanguage.choices
    // A language shows when the search text is in its name or in its tag.
    val shown = choices.filter { search.shows(title, it.name, it.tag) }
    if (shown.isEmpty()) return
    // One handler per context; tapping a row hands it the choice's tag and name as a pair.
    val pick = remember(context) { SettingsChangeHandler(context, 0) }
    SettingsGroup(title) {
        shown.forEachIndexed { i, choice ->
            if (i > 0) RowDivider()
            SettingsRow(
                label = choice.name,
                onClick = { pick(choice.tag to choice.name) },
                trailing = {
                    if (AppLanguage.picked == choice.tag) {
                        Icon(SfIcons.Check, stringResource(R.string.ui_selected), Modifier.size(20.dp), tint = MaterialTheme.colorScheme.primary)
                    }
                },
            )
        }
    }
}

@Composable
fun CaptionsBody(search: SettingsSearch) {
    val title = stringResource(R.string.captions_title)
    val show = search.shows(title, "Show captions")
    val look = search.shows(title, "Caption style")
    val size = search.shows(title, "Caption size")
    // English ships with the phone; only languages downloaded since can be removed.
    val downloaded = CaptionTranslator.downloaded.filter { it != "en" }.sorted()
    // With no downloaded languages, && skips shows, so the row never counts as a match.
    val languages = downloaded.isNotEmpty() && search.shows(title, "Translation languages")
    if (!show && !look && !size && !languages) return
    SettingsGroup(title) {
        if (show) SettingsLambda4("Show captions", 3).invoke(currentComposer, 0)
        if (look) SettingsLambda4("Caption style", 4).invoke(currentComposer, 0)
        if (size) SettingsLambda4("Caption size", 5).invoke(currentComposer, 0)
        if (languages) {
            // A divider is drawn here before the languages row only; the list passed in is the
            // sorted one without English.
            RowDivider()
            LiveComposeLambda(downloaded, "Translation languages", 19).invoke(currentComposer, 0)
        }
    }
}

@Composable
fun ShortsBody(search: SettingsSearch) {
    val title = stringResource(R.string.app_tab_shorts)
    // The section has just this one row, so a miss returns before the context is read.
    if (!search.shows(title, "Show Shorts")) return
    val context = LocalContext.current
    SettingsGroup(title) {
        SettingsLambda11("Show Shorts", "The Shorts tab and shelves", context).invoke()
    }
}

@Composable
fun SponsorBlockBody(search: SettingsSearch) {
    val title = stringResource(R.string.settings_sponsorblock)
    val toggle = search.shows(title, "Skip sponsored segments")
    // Each category shows when the search text is in its title or blurb; each one kept becomes a
    // ChoiceRow.
    val categories = SponsorBlock.Category.entries.filter { search.shows(title, it.title, it.blurb) }
    // With the toggle and every category filtered out, nothing is drawn, not even the footnote.
    if (!toggle && categories.isEmpty()) return
    SettingsGroup(title, "Segments come from the SponsorBlock community.") {
        if (toggle) {
            ToggleRow(SfIcons.FastForward, "Skip sponsored segments", null, SponsorBlock.enabled, false) { LiveLambda9(23)(it) }
        }
        categories.forEach { category ->
            RowDivider()
            // A category with no stored action uses its default. The index passed on is the
            // action's ordinal, and onSelect maps a tapped index back through Action.entries, so
            // the "Skip" and "Button" labels must follow Action's declaration order.
            val action = SponsorBlock.actions[category] ?: category.defaultAction
            // dimmed follows the master switch; ChoiceRow turns its control off when dimmed, so
            // categories cannot be changed while skipping is off.
            ChoiceRow(
                null, category.title, category.blurb, listOf("Skip", "Button"), action.ordinal,
                dimmed = !SponsorBlock.enabled,
                onSelect = { setSponsorAction(category, SponsorBlock.Action.entries[it]) },
            )
        }
    }
}

/**
 * Checks seven rows, then draws them in its own order, with Controls in the bar right after Music.
 * No dividers are drawn between these rows.
 */
@Composable
fun PlaybackBody(state: PlayerState, search: SettingsSearch) {
    val title = stringResource(R.string.settings_playback)
    val speed = search.shows(title, "Remember speed")
    val music = search.shows(title, "Music at normal speed")
    val zoom = search.shows(title, "Zoom to fill")
    val chapters = search.shows(title, "Chapters stay open")
    val pip = search.shows(title, "Picture-in-picture")
    val seek = search.shows(title, "Seek step")
    val bar = search.shows(title, "Controls in the bar")
    if (!speed && !music && !zoom && !chapters && !pip && !seek && !bar) return
    val context = LocalContext.current
    SettingsGroup(title) {
        if (speed) SettingsLambda16("Remember speed", "New videos start at the last speed you chose", state, 0).invoke()
        if (music) ToggleRow(Icons.Rounded.MusicNote, "Music at normal speed", "Music plays at 1x whatever the speed", PlaybackSpeed.musicAtNormal, false) { LiveLambda9(24)(it) }
        if (bar) {
            ToggleRow(SfIcons.PlayCircle, "Controls in the bar", "Player buttons sit under the video, not on it", PlayerControls.inBar, false) {
                PlayerControls.inBar = it
                // The in-memory flag is set first, then saved in the "playback" preferences under
                // "controls_in_bar".
                context.getSharedPreferences("playback", Context.MODE_PRIVATE).edit().putBoolean("controls_in_bar", it).apply()
            }
        }
        if (zoom) SettingsLambda16("Zoom to fill", "Fullscreen video fills the screen", state, 1).invoke()
        if (chapters) ToggleRow(SfIcons.List, "Chapters stay open", "The chapter list stays open after a tap", ChaptersStayOpen.on, false) { LiveLambda9(22)(it) }
        if (pip) ToggleRow(SfIcons.PlayCircle, "Picture-in-picture", "Playing video shrinks to a window when you leave", AutoPip.on, false) { LiveLambda9(27)(it) }
        if (seek) {
            // indexOf gives -1 when the stored seconds are not among the choices, and
            // coerceAtLeast(0) then selects the first pill. onSelect passes the tapped index on,
            // not the seconds.
            ChoiceRow(
                SfIcons.FastForward, "Seek step", null, SeekStep.choices.map { "$it s" },
                SeekStep.choices.indexOf(SeekStep.seconds).coerceAtLeast(0),
                onSelect = { LiveLambda9(28)(it) },
            )
        }
    }
}

@Composable
fun NotificationsBody(state: PlayerState, search: SettingsSearch) {
    val title = stringResource(R.string.settings_notifications)
    val context = LocalContext.current
    // The channels as they were when the page opened, so one turned off stays until it is left;
    // by name, case-insensitively, a channel without one by its id.
    val channels = remember { Bells.on.values.sortedBy { it.name?.lowercase() ?: it.id } }
    // A channel shows when the search text is in its name, or in its id when it has no name.
    val shown = channels.filter { search.shows(title, it.name ?: it.id) }
    // With no channel matching, the group still shows when shows(title) passes: always inside the
    // page, and on the main page when the section title matches.
    if (shown.isEmpty() && !search.shows(title)) return
    SettingsGroup(title) {
        // With no bells, the group holds the empty line.
        if (shown.isEmpty()) AppUpdateLambda2(14).invoke(currentComposer, 0)
        // Kept per context and state. Each toggle reads Bells.on at the time of the tap, so it
        // turns a channel off when it is on and on when it is off; any message comes back through
        // state.actionMessage.
        val onToggle: (BellChannel) -> Unit = remember(context, state) {
            { channel -> Bells.set(context, channel, !Bells.on.containsKey(channel.id)) { state.actionMessage = it } }
        }
        shown.forEachIndexed { i, channel ->
            if (i > 0) RowDivider()
            // The checked state is read from Bells.on at each composition, so a channel turned off
            // stays listed but unchecked.
            ChannelExternalSyntheticLambda83(Bells.on.containsKey(channel.id), channel.name ?: channel.id, onToggle, channel)
                .invoke(currentComposer, 0)
        }
    }
}

@Composable
fun AboutBody(state: PlayerState, search: SettingsSearch) {
    val title = stringResource(R.string.settings_about)
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The update row matches either "Updates" or "Version".
    val update = search.shows(title, "Updates", "Version")
    val contact = search.shows(title, "Contact")
    val report = search.shows(title, "Report a problem", "Crash")
    val developer = search.shows(title, "Developer")
    if (!update && !contact && !report && !developer) return
    // This flag opens the update sheet; it is created after the early return, so it only exists
    // while the section is drawn.
    val showUpdate = remember { mutableStateOf(false) }
    SettingsGroup(title) {
        if (update) LiveComposeLambda(showUpdate, "Updates", 20).invoke(currentComposer, 0)
        if (contact) LiveComposeLambda(context, state, 21).invoke(currentComposer, 0)
        if (report) {
            SettingsLambda32("Report a problem", "Sends what the app saved about crashes", scope, context, state, "Share crash report")
                .invoke(currentComposer, 0)
        }
        if (developer) AppUpdateLambda2(15).invoke(currentComposer, 0)
    }
    // The sheet is drawn after the card, not inside it, and closing it lowers the flag.
    if (showUpdate.value) UpdateSheet { showUpdate.value = false }
}

/** What the update row says: checking, the newer version on offer, or up to date. */
@Composable
fun updateStatus(): String {
    val available = AppUpdate.available
    // Checking wins even when a version is already known; otherwise a known version reads as, for
    // example, "Yuno 2.0 is available".
    return when {
        AppUpdate.checking -> "Checking…"
        available != null -> "Yuno ${available.version} is available"
        else -> "Yuno 1.2.0 is up to date"
    }
}

/** The name of a "show captions" choice. */
@Composable
fun captionShowLabel(show: CaptionSettings.Show): String = when (show) {
    // The when is exhaustive over Show, so a new constant fails to compile until it has a label
    // here.
    CaptionSettings.Show.MEDIUM -> "Always"
    CaptionSettings.Show.COMPACT -> "Never"
    CaptionSettings.Show.NONE -> "Other languages"
}

/** The name of a caption look. */
internal val CaptionSettings.Look.labelRes: Int
    get() = when (this) {
        // Exhaustive over Look, like captionShowLabel, so each new look needs a string resource
        // here.
        CaptionSettings.Look.Yuno -> R.string.captions_look_yuno
        CaptionSettings.Look.Default -> R.string.captions_look_default
        CaptionSettings.Look.Classic -> R.string.captions_look_classic
        CaptionSettings.Look.Outline -> R.string.captions_look_outline
        CaptionSettings.Look.System -> R.string.captions_look_system
    }

/** Turns Shorts on or off through the settings change handler. */
internal fun setShortsEnabled(context: Context, on: Boolean) = SettingsChangeHandler(context, 1).invoke(on)

/** Opens [url] in the browser. */
internal fun openUrl(context: Context, url: String) {
    // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity. runCatching
    // swallows any failure, such as no app handling the link, so nothing opens and nothing is
    // reported.
    runCatching { context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
}

/** Removes a downloaded caption translation language. */
internal fun removeCaptionLanguage(tag: String) {
    SheetAction(tag, 1).invoke()
}

/** Keeps the playback switches: the remembered speed (snapped) and zoom to fill. */
internal fun savePlayback(state: PlayerState) {
    // The speed is snapped before it is stored, and saved is set before persist is called. Zoom is
    // written under "zoom_fill"; with prefs null, that write is skipped.
    PlaybackSpeed.saved = PlaybackSpeed.snap(state.speed)
    PlaybackSpeed.persist()
    FullscreenZoom.prefs?.edit()?.putBoolean("zoom_fill", FullscreenZoom.fill)?.apply()
}

/** What happens at a SponsorBlock category's segments, kept as action_<prefKey>. */
private fun setSponsorAction(category: SponsorBlock.Category, action: SponsorBlock.Action) {
    // The map is updated first so the change takes effect at once. The preference key is "action_"
    // plus the category's prefKey, and the value is the action's constant name.
    SponsorBlock.actions[category] = action
    SponsorBlock.prefs.edit().putString("action_${category.prefKey}", action.name).apply()
}
