package com.valrenix

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The Subscriptions tab: the new videos of the followed channels under the strip of those
 * channels ([ScreensLambda38]). Signed out, it shows the sign-in prompt, which opens the account
 * page ([onAccount]). [scrollKey] changes when the tab is tapped again.
 */
@Composable
internal fun SubscriptionsScreen(
    data: LibraryData,
    padding: PaddingValues,
    onOpen: (VideoItem) -> Unit,
    onSearch: () -> Unit,
    onClearMessage: () -> Unit,
    onAccount: () -> Unit,
    scrollKey: Int,
    pull: BarPullRefreshState,
) {
    val signedIn = Account.signedIn
    val feed = data.subscriptions
    LaunchedEffect(signedIn) { SubscriptionsRefresh(signedIn, data)() }
    val top = pageContentTop()
    // The channel strip opens a channel's page through the app's channel opener. A new lambda each
    // time: a remembered one is called as unchanged, and the bridge under ScreensLambda38 then
    // skipped its body, so a new scrollKey never reached the list.
    val page = composableLambdaInstance(
        -1689394213, true,
        ScreensLambda38(data, padding, top.value, onOpen, data.channels.isNotEmpty(), LocalChannelOpener.current, scrollKey, feed.scroll),
    ) as @Composable () -> Unit
    BarPullRefresh(feed.refreshing, feed::refresh, enabled = signedIn, state = pull) {
        if (signedIn) {
            page()
        } else {
            LazyColumn(contentPadding = padding.withTop(top)) {
                item("page-title") {
                    LargePageTitle("Subscriptions", fontSize = LargePageTitleCompactFontSize, overflowMiddle = false)
                }
                item("signIn", content =
                    ScreensKtExternalSyntheticLambda2(1, onAccount) as @Composable LazyItemScope.() -> Unit)
            }
        }
    }
}

/** The followed channels in a row: avatar over name; a tap opens the channel. */
@Composable
internal fun SubscriptionsChannelStrip(channels: List<ChannelRef>, onOpen: (ChannelRef) -> Unit) {
    val ink = MaterialTheme.colorScheme
    LazyRow(
        contentPadding = PaddingValues(horizontal = PageGutter, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        items(channels, key = { it.id }) { ref ->
            Column(
                Modifier.width(64.dp).pressable(onClick = { onOpen(ref) }),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                ChannelAvatar(ref.avatar, ref.name, size = 56)
                Spacer(Modifier.height(6.dp))
                Text(
                    ref.name,
                    color = ink.onSurfaceVariant,
                    fontSize = 11.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}
