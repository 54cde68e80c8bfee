package com.valrenix

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.harshguruji.yt.R

/**
 * Settings page content. [mode] 0 provides the body text style and hosts a
 * mode 1 instance, which lays out the scrolling column with the page title and
 * either the main page or the selected page's body.
 */
internal class SettingsContent(
    private val colorScheme: ColorScheme,
    private val scrollState: ScrollState,
    private val padding: PaddingValues,
    private val bottomInset: Float,
    private val page: SettingsPage?,
    private val playerState: PlayerState,
    private val query: String,
    private val mainPrimaryAction: (Any?) -> Unit,
    private val mainSecondaryAction: (Any?) -> Unit,
    private val pagePrimaryAction: () -> Unit,
    private val pageSecondaryAction: () -> Unit,
    private val mode: Int,
) : Function2<Composer, Any?, Unit> {
    override fun invoke(composer: Composer, flags: Any?) {
        val changed = flags as Int
        if (mode == 0) {
            composeWith(composer, changed) {
                val textStyle = LocalTextStyle provides
                    MaterialTheme.typography.bodyLarge.merge(OwnDirectionText)
                CompositionLocalProvider(textStyle) {
                    SettingsContent(
                        colorScheme, scrollState, padding, bottomInset, page, playerState, query,
                        mainPrimaryAction, mainSecondaryAction, pagePrimaryAction, pageSecondaryAction, 1,
                    ).invoke(currentComposer, 0)
                }
            }
        } else {
            composeWith(composer, changed) {
                val baseModifier = Modifier
                val background = Modifier.fillMaxSize().background(colorScheme.background, RectangleShape)
                // Scroll comes after the background but before both paddings. The padding
                // then sits inside the scrolled content and scrolls with it.
                val scrolled = background.verticalScroll(scrollState)
                // Only top and bottom are set. For example, a bottomInset of 16 gives a bottom
                // padding of 40.
                val columnModifier = scrolled.padding(padding).padding(
                    top = topBarHeight() + TopBarContentGap,
                    bottom = (bottomInset + 24).dp,
                )
                Column(columnModifier, Arrangement.Top, Alignment.Start) {
                    val currentPage = page
                    // With no page selected, the title falls back to settings_title.
                    SettingsPageTitle(stringResource(if (currentPage != null) currentPage.titleRes else R.string.settings_title))
                    val state = playerState
                    // The main page and the page body are separate branches, so switching between
                    // them replaces the group instead of reusing its state.
                    if (currentPage == null) {
                        MainPage(state, query, mainPrimaryAction, mainSecondaryAction)
                    } else {
                        PageBody(currentPage, state, pagePrimaryAction, pageSecondaryAction)
                    }
                    // A 32-unit spacer ends the column below the page content.
                    Spacer(baseModifier.height(32.dp))
                }
            }
        }
    }
}
