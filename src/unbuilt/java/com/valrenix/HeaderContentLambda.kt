/*
 * Stores the arguments of a composable call and replays the call when invoked with a Composer.
 * classId chooses the target: 0 to 3 each call PageTopBar with the same arguments, and any other
 * value calls VideoContent. The untyped fields are cast only at call time, so a wrong type fails
 * with ClassCastException then.
 */
package com.valrenix

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class HeaderContentLambda(
    private val classId: Int,
    private val onBack: () -> Unit,
    private val state: Any?,
    private val flag2: Boolean,
    private val onRetry: Any?,
    private val onTap: Any?,
    private val modifier: Any?,
    private val flag6: Boolean,
    private val flag7: Boolean,
    private val flag8: Boolean,
    private val onEnd: Any?,
    private val changedFlags: Int,
    private val extraFlags: Int
) : Function2<Any?, Any?, Unit> {

    /**
     * The changed argument is unused; the stored changedFlags get their lowest bit set before
     * updateChangedFlags, the bit Compose reads as a forced recomposition.
     */
    override fun invoke(composer: Any?, changed: Any?) {
        when (classId) {
            // Fields are cast by position, not by name: onRetry becomes a BarPullRefreshState here
            // but a plain callback for VideoContent, and state, onTap, modifier and onEnd become
            // content lambdas.
            0 -> PageTopBar(
                onBack, state as (Composer, Int) -> Unit, flag2,
                onRetry as BarPullRefreshState, onTap as (Composer, Int) -> Unit, modifier as (Composer, Int) -> Unit,
                flag6, flag7, flag8, onEnd as (Composer, Int) -> Unit,
                composer as Composer, updateChangedFlags(changedFlags or 1), extraFlags
            )
            1 -> PageTopBar(
                onBack, state as (Composer, Int) -> Unit, flag2,
                onRetry as BarPullRefreshState, onTap as (Composer, Int) -> Unit, modifier as (Composer, Int) -> Unit,
                flag6, flag7, flag8, onEnd as (Composer, Int) -> Unit,
                composer as Composer, updateChangedFlags(changedFlags or 1), extraFlags
            )
            2 -> PageTopBar(
                onBack, state as (Composer, Int) -> Unit, flag2,
                onRetry as BarPullRefreshState, onTap as (Composer, Int) -> Unit, modifier as (Composer, Int) -> Unit,
                flag6, flag7, flag8, onEnd as (Composer, Int) -> Unit,
                composer as Composer, updateChangedFlags(changedFlags or 1), extraFlags
            )
            3 -> PageTopBar(
                onBack, state as (Composer, Int) -> Unit, flag2,
                onRetry as BarPullRefreshState, onTap as (Composer, Int) -> Unit, modifier as (Composer, Int) -> Unit,
                flag6, flag7, flag8, onEnd as (Composer, Int) -> Unit,
                composer as Composer, updateChangedFlags(changedFlags or 1), extraFlags
            )
            else -> VideoContent(
                state as PlayerState, flag2, onBack, onTap as () -> Unit,
                modifier as Modifier, onEnd as () -> Unit, flag6,
                onRetry as () -> Unit, flag7, flag8,
                composer as Composer, updateChangedFlags(changedFlags or 1), extraFlags
            )
        }
    }
}
