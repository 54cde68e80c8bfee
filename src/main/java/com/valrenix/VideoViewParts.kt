package com.valrenix

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage

/** An image with nothing behind it: no placeholder, and an empty box while there is no [url]. */
@Composable
internal fun BareAsyncImage(
    url: String?,
    model: Any?,
    contentDescription: String?,
    contentScale: ContentScale,
    modifier: Modifier,
) {
    if (url.isNullOrEmpty()) {
        Box(modifier)
    } else {
        AsyncImage(model = model, contentDescription = contentDescription, modifier = modifier, contentScale = contentScale)
    }
}

/** Clock-style times for the player's lists, such as "1:02:03" or "4:05". */
object PrettyFormatters {
    fun hms(ms: Long): String = formatDuration(ms)
}

/** A quality height as the player lists it: "1080" for 1080 (the callers add the "p"). */
fun qualityLabel(height: Int?): String = height?.toString() ?: "–"

/** The name of a quality height: "4K", "Full HD", "HD", "Data saver", otherwise "SD". */
fun qualityName(height: Int): String = qualityTag(height) ?: "SD"

/** The height now playing, from the details' quality ("720p"), or null before it is known. */
val VideoDetails.clarity: Int?
    get() = quality?.removeSuffix("p")?.toIntOrNull()
