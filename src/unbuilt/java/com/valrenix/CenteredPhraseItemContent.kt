/*
 * Composes a CenteredPhrase inside a lazy list item, passing the stored text size and line spacing
 * and resolving resId to text through zzod.stringResource with the current composer, which
 * requires resId to be non-null.
 */
package com.valrenix

import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.ComposerImpl
import com.google.android.gms.internal.mlkit_common.zzod

class CenteredPhraseItemContent(private val resId: Int?, private val textSize: Long, private val lineSpacing: Float) : Function3<LazyItemScopeImpl, ComposerImpl, Int, Unit> {
    override fun invoke(scope: LazyItemScopeImpl, composer: ComposerImpl, changed: Int) {
        var flags = changed
        // When bits 0x6 of changed carry no information, the scope is compared and either 0x4
        // (changed) or 0x2 (same) is recorded.
        if (flags and 0x6 == 0) {
            flags = flags or if (composer.changed(scope)) 0x4 else 0x2
        }
        // The body runs unless bits 0x13 equal 0x12; otherwise skipToGroupEnd moves past the
        // group's stored content.
        if (composer.shouldExecute(flags and 0x13 != 0x12, flags and 0x1)) {
            ChannelKt.CenteredPhrase_K6bRomo(scope, zzod.stringResource(resId!!, composer), textSize, lineSpacing, composer, flags and 0xe)
        } else {
            composer.skipToGroupEnd()
        }
    }
}
