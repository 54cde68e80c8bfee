package com.valrenix

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.harshguruji.yt.R

/** The bells page's title item (LiveLambda9 kind 15), set like the other pages' list titles. */
@Composable
internal fun BellPageTitle() {
    LargePageTitle(stringResource(R.string.settings_notifications), fontSize = LargePageTitleCompactFontSize, overflowMiddle = false)
}
