package com.valrenix

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Home
import androidx.compose.material.icons.outlined.SmartDisplay
import androidx.compose.material.icons.outlined.Subscriptions
import androidx.compose.material.icons.outlined.VideoLibrary
import androidx.compose.material.icons.rounded.Home
import androidx.compose.material.icons.rounded.SmartDisplay
import androidx.compose.material.icons.rounded.Subscriptions
import androidx.compose.material.icons.rounded.VideoLibrary
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource

import com.harshguruji.yt.R

/** The app's top-level tabs, in bar order. */
enum class Tab(
    val icon: ImageVector,
    val selectedIcon: ImageVector,
    // 0 where no string names the tab; its name is shown instead.
    private val labelRes: Int = 0,
    /** Scale of the icon in the glass bar, on top of the press animation. */
    val iconScale: Float = 1f,
) {
    Home(Icons.Outlined.Home, Icons.Rounded.Home, R.string.app_tab_home),
    Subscriptions(Icons.Outlined.Subscriptions, Icons.Rounded.Subscriptions),
    Shorts(Icons.Outlined.SmartDisplay, Icons.Rounded.SmartDisplay, R.string.app_tab_shorts),
    Library(Icons.Outlined.VideoLibrary, Icons.Rounded.VideoLibrary),
    ;

    /** The tab's name under its icon, in the app's language where a string exists. */
    val label: String
        @Composable get() = if (labelRes != 0) stringResource(labelRes) else name
}
