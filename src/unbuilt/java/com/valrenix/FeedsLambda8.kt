package com.valrenix

import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.Utils_jvmKt

import com.google.android.gms.internal.mlkit_common.zzod
import com.harshguruji.yt.R

import kotlinx.coroutines.channels.ProduceKt

/**
 * Both branches render the same error state and differ only in the retry content passed in.
 */
class FeedsLambda8(val feed: FeedState, val classId: Int) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(receiver: Any?, composer: Any?, changed: Any?): Any = when (classId) {
        0 -> {
            receiver as LazyItemScopeImpl
            val impl = composer as ComposerImpl
            val flags = changed as Int
            if (impl.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                // A null error message shows as an empty body rather than failing.
                EmptyState(
                    ProduceKt.getCloudOff(),
                    zzod.stringResource(R.string.ui_feed_error_title, impl),
                    feed.error ?: "",
                    null,
                    Utils_jvmKt.rememberComposableLambda(
                        2086724683,
                        FeedsLambda9(feed, 0),
                        impl
                    ),
                    impl, 24576
                )
            } else {
                impl.skipToGroupEnd()
            }
            Unit
        }
        else -> {
            // Same as the first branch, but the retry content uses the second FeedsLambda9 branch,
            // whose button calls refresh on the feed.
            receiver as LazyItemScopeImpl
            val impl = composer as ComposerImpl
            val flags = changed as Int
            if (impl.shouldExecute(flags and 1, (flags and 0x11) != 16)) {
                EmptyState(
                    ProduceKt.getCloudOff(),
                    zzod.stringResource(R.string.ui_feed_error_title, impl),
                    feed.error ?: "",
                    null,
                    Utils_jvmKt.rememberComposableLambda(-889837714, FeedsLambda9(feed, 1), impl),
                    impl, 24576
                )
            } else {
                impl.skipToGroupEnd()
            }
            Unit
        }
    }
}
