/*
 * One class serves two composable calls. The first constructor captures SearchChromeChip arguments
 * and the second captures BarPullRefresh arguments, and both write into the same shared fields.
 * invoke picks the call by classId, casts the shared fields back to that call's types and passes
 * p1 as the composer.
 */
package com.valrenix

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.internal.ComposableLambdaImpl

/** Restart lambda for either a search chip (classId 0) or the pull-to-refresh bar (classId 1). */
internal class SearchPageKtExternalSyntheticLambda93 : Function2<Any?, Any?, Unit> {
    /**
     * Only the constructors set this, to 0 or 1. The casts of subject and slot in invoke hold only
     * while it matches the constructor that filled them.
     */
    private var classId: Int
    /**
     * Holds the chip title String or the BarPullRefreshState, depending on classId.
     */
    private var subject: Any?
    private var primary: Boolean
    private var onAction: Function0<Unit>
    private var secondary: Boolean
    /**
     * Holds the nullable onLongTap callback or the ComposableLambdaImpl content.
     */
    private var slot: Any?
    private var changedFlags: Int

    constructor(
        title: String,
        enabled: Boolean,
        onTap: Function0<Unit>,
        emphasis: Boolean,
        onLongTap: Function0<Unit>?,
        changed: Int,
        changed1: Int,
    ) {
        this.classId = 0
        this.subject = title
        this.primary = enabled
        this.onAction = onTap
        this.secondary = emphasis
        this.slot = onLongTap
        this.changedFlags = changed1
    }

    constructor(
        isRefreshing: Boolean,
        revealed: Function0<Unit>,
        fromFling: Boolean,
        reveal: BarPullRefreshState,
        content: ComposableLambdaImpl,
        changed: Int,
    ) {
        this.classId = 1
        this.subject = reveal
        this.primary = isRefreshing
        this.onAction = revealed
        this.secondary = fromFling
        this.slot = content
        this.changedFlags = changed
    }

    override fun invoke(p1: Any?, p2: Any?) {
        when (classId) {
            0 -> {
                // Branch 0 passes updateChangedFlags(1) as the first mask and the stored
                // changedFlags unchanged as the second.
                val changed = AnchoredGroupPath.updateChangedFlags(1)
                val title = subject as String
                val enabled = primary
                val onTap = onAction
                val emphasis = secondary
                // The nullable cast keeps a missing long-tap callback as null.
                val onLongTap = slot as Function0<Unit>?
                val changed1 = changedFlags
                SearchPageKt.SearchChromeChip(
                    title,
                    enabled,
                    onTap,
                    emphasis,
                    onLongTap,
                    p1 as ComposerImpl,
                    changed,
                    changed1,
                )
            }

            else -> {
                // Sets the lowest bit of the stored mask before updateChangedFlags, the same rule
                // Lambda91 and Lambda96 apply.
                val changed1 = AnchoredGroupPath.updateChangedFlags(changedFlags or 0x1)
                val reveal = subject as BarPullRefreshState
                val isRefreshing = primary
                val revealed = onAction
                val fromFling = secondary
                val content = slot as ComposableLambdaImpl
                BarPullRefreshKt.BarPullRefresh(
                    isRefreshing,
                    revealed,
                    fromFling,
                    reveal,
                    content,
                    p1 as ComposerImpl,
                    changed1,
                )
            }
        }
    }
}
