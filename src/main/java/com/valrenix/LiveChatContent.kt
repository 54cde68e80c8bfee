package com.valrenix

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.harshguruji.yt.R

/**
 * Body picked by variant: 0 is the message field decoration, any other value the loading or empty
 * row of the list.
 */
internal class LiveChatContent(
    private val chat: LiveChat,
    private val scheme: ColorScheme,
    private val variant: Int,
) : Function3<Any?, Composer, Int, Unit> {

    // Decoration of the message field: shows the hint while the draft is empty, then the field itself.
    private val decoration: @Composable (@Composable () -> Unit) -> Unit = { inner ->
        if (chat.draft.isEmpty()) {
            Text(
                stringResource(R.string.live_chat_hint),
                color = scheme.onSurfaceVariant,
                fontSize = 15.sp,
            )
        }
        inner()
    }

    // Row of the message list shown while loading or when there are no messages.
    private val placeholder: @Composable LazyItemScope.() -> Unit = {
        Text(
            stringResource(if (chat.loading) R.string.live_chat else R.string.live_chat_empty),
            Modifier.padding(20.dp),
            color = scheme.onSurfaceVariant,
            fontSize = 14.sp,
        )
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(receiver: Any?, composer: Composer, changed: Int) {
        // Compiled composable lambdas take the composer and the change flags as trailing arguments.
        val content = when (variant) {
            0 -> decoration
            else -> placeholder
        }.asComposable<(Any?, Composer, Int) -> Unit>()
        // For variant 0 the receiver is the inner field content that the decoration draws;
        // otherwise it is the LazyItemScope of the list row.
        content(receiver, composer, changed)
    }
}
