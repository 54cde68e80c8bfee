/*
 * Provides the video composables. VideoSurface builds a TextureView that adopts the shared texture
 * and hands that texture's Surface to the MediaController. HeldFrameImage stretches
 * HeldFrame.image over its bounds when one is set.
 */
package com.valrenix

import android.view.TextureView
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.session.MediaController

/**
 * Descendants read the video-surface composable from here; the default draws nothing.
 */
internal val LocalVideoSurface = staticCompositionLocalOf<@Composable (Modifier) -> Unit> { NoVideoSurface }

internal val NoVideoSurface: @Composable (Modifier) -> Unit = {}

@Composable
internal fun HeldFrameImage(modifier: Modifier) {
    HeldFrame.image?.let {
        Image(
            bitmap = it,
            contentDescription = null,
            modifier = modifier,
            contentScale = ContentScale.FillBounds,
        )
    }
}

@Composable
internal fun VideoSurface(controller: MediaController?, modifier: Modifier) {
    // version keys the effect below, so each new shared texture re-sends its Surface to the
    // controller.
    val version = SharedVideoTexture.version.intValue
    AndroidView(
        factory = { context ->
            TextureView(context).apply {
                // A view created after the texture exists adopts it at once instead of waiting for
                // a texture of its own.
                SharedVideoTexture.texture?.let { setSurfaceTexture(it) }
                surfaceTextureListener = SharedTextureListener(this)
                addOnAttachStateChangeListener(AttachStateListener(this))
            }
        },
        modifier = modifier,
    )
    LaunchedEffect(controller, version) {
        // Until a texture has been created there is no Surface, and the effect does nothing.
        val surface = SharedVideoTexture.surface ?: return@LaunchedEffect
        controller?.setVideoSurface(surface)
    }
}
