/*
 * Defines composable lambdas that take a tint color for player controls: a quality label and three
 * icons that differ only in image and size. The label shows a height such as 1080 as "1080p" and
 * falls back to the auto string when the height is null.
 */
package com.valrenix

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ClosedCaption
import androidx.compose.material.icons.rounded.SkipNext
import com.harshguruji.yt.R

/** Quality label: the current height as "<n>p", or the auto label when no height is set. */
internal val QualityLabelContent: @Composable (Color) -> Unit = { color ->
    val h = height
    val text = (if (h != null) "${h.toInt()}p" else null)
        ?: stringResource(R.string.bar_quality_auto)
    Text(text, color = color, fontSize = 14.sp, fontWeight = FontWeight.ExtraBold)
}

/**
 * A 20 dp skip-next icon; the null content description leaves it unlabelled for accessibility
 * services.
 */
internal val SmallSkipNextIcon: @Composable (Color) -> Unit = { color ->
    Icon(Icons.Rounded.SkipNext, null, Modifier.size(20.dp), color)
}

/**
 * A 24 dp closed-caption icon, tinted with the passed color.
 */
internal val ClosedCaptionIcon: @Composable (Color) -> Unit = { color ->
    Icon(Icons.Rounded.ClosedCaption, null, Modifier.size(24.dp), color)
}

/**
 * The same skip-next image as SmallSkipNextIcon, at 26 dp.
 */
internal val SkipNextIcon: @Composable (Color) -> Unit = { color ->
    Icon(Icons.Rounded.SkipNext, null, Modifier.size(26.dp), color)
}
