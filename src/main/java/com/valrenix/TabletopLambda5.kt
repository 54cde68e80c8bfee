package com.valrenix

import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.dp

/** The chapter row's rail: scrim right of the playhead, chapter-marker ticks, and the playhead. */
class TabletopLambda5(
    val progress: Float,
    val chapters: List<Chapter>,
    val color: ColorScheme,
    val durationMs: Long,
    val bubblePulse: State<Float>,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val scope = p1 as ContentDrawScope
        with(scope) {
            // Content is drawn first, so the scrim, ticks and playhead lie on top of it.
            drawContent()
            // Darken the rail right of the playhead.
            val x = size.width * progress
            drawRect(
                color = Color.Black.copy(alpha = 0.62f),
                topLeft = Offset(x, 0f),
                size = Size(size.width - x, size.height),
            )
            // Chapter start markers; the first chapter starts at the origin and gets none.
            for (ch in chapters.drop(1)) {
                // durationMs must be positive for ticks to land on the rail. Example: start 60000
                // of 240000 ms gives 0.25, so the 3dp tick is centred a quarter across.
                val frac = ch.startMs.toFloat() / durationMs
                drawRect(
                    color = DeckBlack,
                    topLeft = Offset(size.width * frac - 1.5f.dp.toPx(), 0f),
                    size = Size(3.dp.toPx(), size.height),
                )
            }
            // Playhead bar, widened by the pulse.
            val barBase = 4.dp.toPx()
            // A pulse of 0 gives 4dp and a pulse of 1 gives 5.5dp. The bar stays centred on x.
            val barWidth = 1.5f.dp.toPx() * bubblePulse.value + barBase
            drawRoundRect(
                color = color.primary,
                topLeft = Offset(x - barWidth / 2, 0f),
                size = Size(barWidth, size.height),
                cornerRadius = CornerRadius(barWidth, barWidth),
            )
            // Knobs at the top and bottom ends of the playhead.
            val knobBase = 7.dp.toPx()
            // The knob radius grows from 7dp at pulse 0 to 9dp at pulse 1.
            val knobRadius = 2.dp.toPx() * bubblePulse.value + knobBase
            // Centres sit 0.6 radius in from each edge, so 0.4 radius of each knob overhangs the
            // rail.
            val knobInset = 0.6f * knobRadius
            drawCircle(color = color.primary, radius = knobRadius, center = Offset(x, knobInset))
            drawCircle(color = color.primary, radius = knobRadius, center = Offset(x, size.height - knobInset))
        }
    }
}
