/*
 * Turns its first argument into either a modifier or a label string during composition, with the
 * branch chosen by classId. Every branch runs through the composeWith bridge, which keeps the
 * composer's groups balanced. Branches 1 to 5 map a
 * search option or a Pair to display text. Branch 0 and the default wrap the given modifier with
 * click handling or with padding that allows for the display cutout. The third argument is the
 * change flags, passed on to the bridge.
 */
package com.valrenix

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.LayoutDirection
import com.harshguruji.yt.R

class `UiKitKt$$ExternalSyntheticLambda34`(val classId: Int) : (Any?, Any?, Any?) -> Any? {
    // Each branch runs its composable part through the bridge with the composer and flags it
    // receives, and hands back what that part produced.
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        var out: Any? = null
        // The low bit forces each body to run: a skipped body would leave nothing to return.
        val flags = (p3 as Int) or 1
        when (classId) {
            0 -> composeWith(p2, flags) {
                val modifier = p1 as Modifier
                // The interaction source and the click handler are remembered, so recompositions
                // reuse the same instances; the click does nothing and shows no indication.
                val clickInteraction = remember { MutableInteractionSource() }
                val onClick = remember { {} }
                out = modifier.clickable(clickInteraction, null, onClick = onClick)
            }
            1 -> composeWith(p2, flags) {
                val state = p1 as WatchState
                // Only the first three ordinals have labels; any other ordinal throws instead of
                // returning.
                val stringId = when (state.ordinal) {
                    0 -> R.string.ui_search_any
                    1 -> R.string.ui_search_unwatched
                    2 -> R.string.ui_search_watched
                    else -> throw NoWhenBranchMatchedException()
                }
                out = stringResource(stringId)
            }
            2 -> composeWith(p2, flags) {
                val type = p1 as SortType
                // Only two ordinals are mapped; any other ordinal throws.
                val stringId = when (type.ordinal) {
                    0 -> R.string.ui_search_relevance
                    1 -> R.string.ui_search_view_count
                    else -> throw NoWhenBranchMatchedException()
                }
                out = stringResource(stringId)
            }
            3 -> composeWith(p2, flags) {
                val type = p1 as ContentType
                // The resource id comes from label for the given content type.
                out = stringResource(label(type))
            }
            4 -> composeWith(p2, flags) {
                val duration = p1 as Duration
                out = stringResource(label(duration))
            }
            5 -> composeWith(p2, flags) {
                val pair = p1 as Pair<*, *>
                // The Pair's second value is the label, which lets the row list in
                // UiKitKt$$ExternalSyntheticLambda33 name its Pair items.
                out = pair.second as String?
            }
            else -> composeWith(p2, flags) {
                val modifier = p1 as Modifier
                val layoutDirection = LocalLayoutDirection.current
                val cutout = WindowInsets.displayCutout.asPaddingValues()
                val step = cutout.calculateStartPadding(layoutDirection)
                // In left-to-right layout the end side is the right inset; otherwise it is the left
                // one.
                val end = if (layoutDirection == LayoutDirection.Ltr) {
                    cutout.calculateRightPadding(layoutDirection)
                } else {
                    cutout.calculateLeftPadding(layoutDirection)
                }
                // Same horizontal padding on both sides: the wider cutout inset plus the controls' own inset.
                val side = maxOf(step, end) + FullscreenControlsHorizontalPad
                // Start and end both get side, while top and bottom get none; for example, a start
                // inset of 24 and an end inset of 0 give 24 plus FullscreenControlsHorizontalPad on
                // both sides.
                out = modifier.padding(start = side, end = side)
            }
        }
        return out
    }
}
