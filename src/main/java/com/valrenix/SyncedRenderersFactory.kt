/*
 * Supplies ExoPlayer with the default renderers, except that video gets one SyncedVideoRenderer.
 * DefaultRenderersFactory calls buildVideoRenderers while assembling its renderer list, and this
 * override fills that slot using the same arguments the stock path receives.
 */
package com.valrenix

import android.content.Context
import android.os.Handler
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.DefaultRenderersFactory
import androidx.media3.exoplayer.Renderer
import androidx.media3.exoplayer.mediacodec.MediaCodecSelector
import androidx.media3.exoplayer.video.MediaCodecVideoRenderer
import androidx.media3.exoplayer.video.VideoRendererEventListener

/**
 * The stock renderers, with the video one swapped for [SyncedVideoRenderer] so the picture follows
 * the correction [AvSync] measures.
 */
@OptIn(UnstableApi::class)
class SyncedRenderersFactory(context: Context) : DefaultRenderersFactory(context) {
    /**
     * No super call is made, so the renderer added below is the only video renderer placed in out.
     */
    override fun buildVideoRenderers(
        context: Context,
        extensionRendererMode: Int,
        mediaCodecSelector: MediaCodecSelector,
        enableDecoderFallback: Boolean,
        eventHandler: Handler,
        eventListener: VideoRendererEventListener,
        allowedVideoJoiningTimeMs: Long,
        out: ArrayList<Renderer>,
    ) {
        // The builder is handed over unbuilt. It carries the caller's codec selector, joining
        // time, fallback flag and event handler and listener, plus the factory's codec adapter
        // factory.
        out.add(
            SyncedVideoRenderer(
                MediaCodecVideoRenderer.Builder(context)
                    .setMediaCodecSelector(mediaCodecSelector)
                    .setCodecAdapterFactory(codecAdapterFactory)
                    .setAllowedJoiningTimeMs(allowedVideoJoiningTimeMs)
                    .setEnableDecoderFallback(enableDecoderFallback)
                    .setEventHandler(eventHandler)
                    .setEventListener(eventListener)
                    .setMaxDroppedFramesToNotify(MAX_DROPPED_VIDEO_FRAME_COUNT_TO_NOTIFY),
            ),
        )
    }
}
