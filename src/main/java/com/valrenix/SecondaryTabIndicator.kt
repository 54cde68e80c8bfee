/*
 * Draws the selected-tab underline of a Material 3 tab row: a 2 dp secondary indicator moved under
 * the tab at index and tinted with the palette's onBackgroundVariant color.
 */
package com.valrenix

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TabIndicatorScope
import androidx.compose.material3.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@OptIn(ExperimentalMaterial3Api::class)
class SecondaryTabIndicator(val index: Int, val palette: ArtworkPalette) {
    @Composable
    operator fun invoke(p1: TabIndicatorScope) {
        // tabIndicatorOffset is defined on TabIndicatorScope, so the scope must be the receiver
        // for the modifier to resolve.
        with(p1) {
            TabRowDefaults.SecondaryIndicator(
                modifier = Modifier.tabIndicatorOffset(selectedTabIndex = index),
                height = 2.dp,
                color = palette.onBackgroundVariant,
            )
        }
    }
}
