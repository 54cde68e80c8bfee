package com.valrenix

import android.content.Context
import android.graphics.BitmapFactory
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The storyboard sheets (sprite images of many preview frames) one video's scrub surface has
 * asked for, loaded on [scope]. At most 24 are kept: [StoryboardFrameLoader] drops the oldest.
 */
class StoryboardSheets(val scope: CoroutineScope, val context: Context) {
    // Sheet URLs in the order they were first asked for.
    val asked = LinkedHashSet<String>()
    // Decoded sheets by URL; reading it recomposes the thumbs once a sheet arrives.
    val loaded = mutableStateMapOf<String, ImageBitmap>()
}

/** Downloads and decodes the sheet at [url] for [sheets]; a failure leaves it unloaded. */
internal suspend fun requestFrame(sheets: StoryboardSheets, url: String) {
    val image = withContext(Dispatchers.IO) {
        runCatching {
            Net.client.newCall(okhttp3.Request.Builder().url(url).build()).execute().use { response ->
                val bytes = if (response.isSuccessful) response.body?.bytes() else null
                bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
            }
        }.getOrNull()
    } ?: return
    // Dropped meanwhile: not kept.
    if (url in sheets.asked) sheets.loaded[url] = image.asImageBitmap()
}

/**
 * Where the frame for [timeMs] sits in the first of [boards]: its sheet and its region there.
 * Without a per-frame time the frames are spread evenly over [durationMs].
 */
internal fun storyboardFrame(boards: List<Storyboard>, timeMs: Long, durationMs: Long): StoryboardFrame? {
    val board = boards.firstOrNull() ?: return null
    if (board.count <= 0 || board.columns <= 0 || board.rows <= 0) return null
    val index = (if (board.msPerFrame > 0) timeMs / board.msPerFrame else timeMs * board.count / durationMs.coerceAtLeast(1L))
        .toInt().coerceIn(0, board.count - 1)
    val perSheet = board.columns * board.rows
    val url = board.urls.getOrNull(index / perSheet) ?: return null
    val within = index % perSheet
    return StoryboardFrame(
        url,
        (within % board.columns) * board.frameWidth,
        (within / board.columns) * board.frameHeight,
        board.frameWidth,
        board.frameHeight,
    )
}

/** The storyboard frame for [timeMs], drawn to fill [modifier]'s bounds once its sheet is loaded. */
@Composable
internal fun StoryboardThumb(
    sheets: StoryboardSheets,
    boards: List<Storyboard>,
    timeMs: Long,
    durationMs: Long,
    modifier: Modifier,
) {
    val frame = remember(boards, timeMs, durationMs) { storyboardFrame(boards, timeMs, durationMs) }
    LaunchedEffect(frame, sheets) { StoryboardFrameLoader(frame, sheets).run() }
    val image = frame?.let { sheets.loaded[it.url] }
    // The crop and draw of the frame out of its sheet is LiveLambda2's kind 22.
    @Suppress("UNCHECKED_CAST")
    val draw = remember(image, frame) { LiveLambda2(image, frame, 22) as DrawScope.() -> Unit }
    Box(modifier.drawBehind(draw))
}
