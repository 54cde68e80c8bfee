package com.valrenix

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl

import com.google.android.gms.internal.mlkit_common.zzod
import com.harshguruji.yt.R

/**
 * Both branches render a "try again" pill and differ only in the click action.
 */
class FeedsLambda9(val feed: FeedState, val classId: Int) : Function2<Any?, Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Any?, changed: Any?): Any = when (classId) {
        0 -> {
            val impl = composer as ComposerImpl
            val flags = changed as Int
            // Here skipping is allowed only when the low two bits equal 2, e.g. flags 2; flags 0,
            // 1 or 3 run the body.
            if (impl.shouldExecute(flags and 1, (flags and 3) != 2)) {
                val label = zzod.stringResource(R.string.ui_try_again, impl)
                // The click lambda is kept across recompositions and recreated only when the feed
                // instance changes.
                val feedChanged = impl.changed(feed)
                var onClick = impl.rememberedValue()
                if (feedChanged || onClick === Composer.Empty) {
                    onClick = FeedsLambda12(feed, 0)
                    impl.updateRememberedValue(onClick)
                }
                PillButton(
                    label,
                    onClick as Function0<Unit>,
                    impl, 0
                )
            } else {
                impl.skipToGroupEnd()
            }
            Unit
        }
        else -> {
            val impl = composer as ComposerImpl
            val flags = changed as Int
            if (impl.shouldExecute(flags and 1, (flags and 3) != 2)) {
                val label = zzod.stringResource(R.string.ui_try_again, impl)
                val feedChanged = impl.changed(feed)
                var onClick = impl.rememberedValue()
                if (feedChanged || onClick === Composer.Empty) {
                    // Retrying in this branch calls refresh on the same feed directly.
                    onClick = feed::refresh
                    impl.updateRememberedValue(onClick)
                }
                PillButton(
                    label,
                    onClick as Function0<Unit>,
                    impl, 0
                )
            } else {
                impl.skipToGroupEnd()
            }
            Unit
        }
    }
}
