/*
 * Shows the chapter title for the scrub preview time, or else the playback position, as a one-line
 * label that opens the chapters sheet when tapped.
 */
package com.valrenix

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The chapter under the playhead, over the video beside its buttons ("Intro ›"); a tap opens the chapters sheet. */
@Composable
internal fun ChapterLabel(state: PlayerState) {
    // While a scrub is in progress, scrubPreviewMs is used before positionMs, so the label follows
    // the drag. A null title returns early and draws nothing.
    val title = state.chapterAt(state.scrubPreviewMs ?: state.positionMs) ?: return
    Text(
        "$title  ›",
        color = Color.White,
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        modifier = Modifier.widthIn(max = 180.dp).pressable { state.sheet = PlayerSheet.Chapters }.padding(8.dp),
    )
}
