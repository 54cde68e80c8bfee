/*
 * Handles surface-texture callbacks for one TextureView. The first texture to appear becomes the
 * shared one, and any later view is switched onto it. Each drawn frame notifies AvSync and, when
 * VideoTopSampler allows it, samples the top of the video.
 */
package com.valrenix

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.TextureView

internal class SharedTextureListener(
    private val textureView: TextureView
) : TextureView.SurfaceTextureListener {

    override fun onSurfaceTextureAvailable(st: SurfaceTexture, width: Int, height: Int) {
        val existing = SharedVideoTexture.texture
        if (existing == null) {
            SharedVideoTexture.texture = st
            SharedVideoTexture.surface = Surface(st)
            // Bumping version re-keys VideoSurface's LaunchedEffect, so the controller receives
            // the new Surface.
            SharedVideoTexture.version.intValue++
        } else if (existing !== st) {
            runCatching { textureView.setSurfaceTexture(existing) }
                .onFailure { android.util.Log.w("Yuno", "couldn't re-attach the video texture", it) }
        }
    }

    override fun onSurfaceTextureSizeChanged(st: SurfaceTexture, width: Int, height: Int) = Unit
    /**
     * Returning false for the shared texture tells TextureView not to release it, so it outlives
     * this view. Any other texture is released.
     */
    override fun onSurfaceTextureDestroyed(st: SurfaceTexture): Boolean = st !== SharedVideoTexture.texture
    override fun onSurfaceTextureUpdated(st: SurfaceTexture) {
        AvSync.onFrameDrawn()
        // The sampler runs on every drawn frame only while it is running, accepting live frames
        // and given a status-bar height.
        if (VideoTopSampler.running && VideoTopSampler.acceptLive && VideoTopSampler.statusBarPx > 0) {
            VideoTopSampler.tick()
        }
    }
}
