package com.valrenix

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Caption overlay content: the status line while the cues are not loaded, otherwise the current lines,
 * sized from the available height and the caption settings.
 */
internal class CaptionsUiKtLambda23(
    private val look: CaptionLook,
    private val bottomPadding: Dp,
    private val pages: List<CaptionCue>?,
    private val captions: CaptionsState,
    private val choice: CaptionChoice,
    private val lines: MutableState<List<CaptionLine>>,
) : Function3<BoxWithConstraintsScope, Composer, Int, Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(screen: BoxWithConstraintsScope, composer: Composer, changed: Int) {
        val content: @Composable BoxWithConstraintsScope.() -> Unit = {
            val scale = (maxHeight.value * 0.065f).coerceIn(9f, 20f)
            val size = scale * CaptionSettings.size * look.scale
            Column(
                Modifier.fillMaxSize().padding(bottom = bottomPadding),
                verticalArrangement = Arrangement.spacedBy((0.16f * size).dp, Alignment.Bottom),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Only a null cue list shows the status. A loaded but empty cue list, or no
                // current lines, shows nothing.
                if (pages == null) {
                    CaptionStatus(captions, choice, size.dp)
                } else if (lines.value.isNotEmpty()) {
                    // Text may use at most 92% of the available width.
                    Box(Modifier.widthIn(max = screen.maxWidth * 0.92f), Alignment.TopStart) {
                        CaptionText(lines.value, look, size.dp)
                    }
                }
            }
        }
        // A composable lambda compiles to a function taking the composer and change flags last.
        val render = content.asComposable<(BoxWithConstraintsScope, Composer, Int) -> Unit>()
        // Flags pass straight through here, unlike the restart lambdas.
        render(screen, composer, changed)
    }
}
