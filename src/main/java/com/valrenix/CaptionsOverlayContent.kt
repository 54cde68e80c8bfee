/*
 * Builds the rows of the captions menu: an off row, checked while captions are off, then one row
 * per pick, checked when state shows that pick. Every row passes the same coroutine scope,
 * selected holder and hasTracks flag to state when clicked.
 */
package com.valrenix

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.harshguruji.yt.R
import kotlinx.coroutines.CoroutineScope

internal class CaptionsOverlayContent(
    private val state: CaptionsState,
    private val hasTracks: Boolean,
    private val selected: MutableState<() -> Unit>,
    private val picks: List<CaptionOption.Pick>,
) : (ColumnScope, CoroutineScope, Composer, Int) -> Unit {
    override fun invoke(instance: ColumnScope, scope: CoroutineScope, composer: Composer, changed: Int) = composeWith(composer, changed) {
        DropRow(
        label = stringResource(R.string.video_captions_off),
        subtitle = null,
        selected = !state.on,
        onClick = { state.selectOff(scope, selected, hasTracks) },
    )
        for (pick in picks) {
            val p = pick as CaptionOption.Pick
            // Translation is tested before auto, so a translated auto track gets a translation
            // tag; busy is tested before ready, so a pick that is both reads as downloading.
            val tag = when {
                p.choice.translateTo != null -> when {
                    p.busy -> stringResource(R.string.video_captions_tag_downloading)
                    p.ready -> stringResource(R.string.video_captions_tag_translated)
                    else -> stringResource(R.string.video_captions_tag_download)
                }
                p.choice.track.auto -> stringResource(R.string.video_captions_tag_auto)
                else -> null
            }
            DropRow(
            label = p.title,
            subtitle = tag,
            selected = state.shows(p),
            onClick = CaptionPickAction(hasTracks, state, p, scope, selected),
        )
        }
    }
}
