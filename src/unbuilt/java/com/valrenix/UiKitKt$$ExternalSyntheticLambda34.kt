/*
 * Turns its first argument into either a modifier or a label string during composition, with the
 * branch chosen by classId. Every branch opens a replace group with its own key and closes it with
 * end(false) before returning, so the composer's groups stay balanced. Branches 1 to 5 map a
 * search option or a Pair to display text. Branch 0 and the default wrap the given modifier with
 * click handling or with padding that allows for the display cutout. No branch reads the third
 * argument.
 */
package com.valrenix

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.foundation.layout.`Arrangement$End$1`
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import coil.network.HttpException
import com.google.android.gms.internal.mlkit_common.zzod
import com.harshguruji.yt.R

class `UiKitKt$$ExternalSyntheticLambda34`(val classId: Int) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (classId) {
        0 -> {
            val modifier = p1 as Modifier
            val composer = p2 as ComposerImpl
            composer.startReplaceGroup(-617004164)
            val remembered = composer.rememberedValue()
            val empty = Composer.Empty
            // The interaction source and the click handler each come from the composer's
            // remembered slots and are made only when the slot is empty, so recompositions reuse
            // the same instances.
            val clickInteraction = (if (remembered === empty) `Scale$$ExternalSyntheticOutline0`.m(composer) else remembered)
                as MutableInteractionSourceImpl
            var onClick = composer.rememberedValue()
            if (onClick === empty) {
                onClick = `UiKitKt$$ExternalSyntheticLambda2`(0)
                composer.updateRememberedValue(onClick)
            }
            val clickable = ImageKt.`clickable_O2vRcR0$default`(
                modifier,
                clickInteraction,
                null,
                false,
                onClick as () -> Unit,
                28,
            )
            composer.end(false)
            clickable
        }
        1 -> {
            val state = p1 as WatchState
            val composer = p2 as ComposerImpl
            composer.startReplaceGroup(1221041512)
            // Only the first three ordinals have labels; any other ordinal throws instead of
            // returning.
            val stringId = when (state.ordinal) {
                0 -> R.string.ui_search_any
                1 -> R.string.ui_search_unwatched
                2 -> R.string.ui_search_watched
                else -> throw HttpException()
            }
            val label = zzod.stringResource(stringId, composer)
            composer.end(false)
            label
        }
        2 -> {
            val type = p1 as SortType
            val composer = p2 as ComposerImpl
            composer.startReplaceGroup(135044723)
            // Only two ordinals are mapped; any other ordinal throws.
            val stringId = when (type.ordinal) {
                0 -> R.string.ui_search_relevance
                1 -> R.string.ui_search_view_count
                else -> throw HttpException()
            }
            val label = zzod.stringResource(stringId, composer)
            composer.end(false)
            label
        }
        3 -> {
            val type = p1 as ContentType
            val composer = p2 as ComposerImpl
            composer.startReplaceGroup(1948475402)
            // The resource id comes from SearchPageKt.label for the given content type.
            val label = zzod.stringResource(SearchPageKt.label(type), composer)
            composer.end(false)
            label
        }
        4 -> {
            val duration = p1 as Duration
            val composer = p2 as ComposerImpl
            composer.startReplaceGroup(1002302036)
            val label = zzod.stringResource(SearchPageKt.label(duration), composer)
            composer.end(false)
            label
        }
        5 -> {
            val pair = p1 as Pair<*, *>
            val composer = p2 as ComposerImpl
            composer.startReplaceGroup(-320893215)
            // The Pair's second value is the label, which lets the row list in
            // UiKitKt$$ExternalSyntheticLambda33 name its Pair items.
            val label = pair.second as String?
            composer.end(false)
            label
        }
        else -> {
            val modifier = p1 as Modifier
            val composer = p2 as ComposerImpl
            composer.startReplaceGroup(533263983)
            val layoutDirection = composer.consume(CompositionLocalsKt.LocalLayoutDirection) as LayoutDirection
            val cutout = OffsetKt.asPaddingValues(`Arrangement$End$1`.current(composer).displayCutout, composer)
            val step = OffsetKt.calculateStartPadding(cutout, layoutDirection)
            // In left-to-right layout the end side is the right inset; otherwise it is the left
            // one.
            val end = if (layoutDirection == LayoutDirection.Ltr) {
                cutout.calculateRightPadding_u2uoSUM(layoutDirection)
            } else {
                cutout.calculateLeftPadding_u2uoSUM(layoutDirection)
            }
            // Same horizontal padding on both sides: the wider cutout inset plus the controls' own inset.
            val side = maxOf(Dp(step), Dp(end)).value + VideoViewKt.FullscreenControlsHorizontalPad
            // Start and end both get side, while top and bottom get none; for example, a start
            // inset of 24 and an end inset of 0 give 24 plus FullscreenControlsHorizontalPad on
            // both sides.
            val padded = OffsetKt.`padding_qDBjuR0$default`(modifier, side, 0f, side, 0f, 10)
            composer.end(false)
            padded
        }
    }
}
