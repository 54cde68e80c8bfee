package com.valrenix

import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.os.SystemClock
import android.view.Surface
import android.view.TextureView
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.asImageBitmap
import kotlin.ranges.coerceIn

/** Hands the TextureView's surface to the player and samples blurred frames for the glass overlay. */
internal class ShortVideoSurfaceListener(
    private val surface: MutableState<Surface?>,
    private val latest: MutableState<ShortPlayer?>,
    private val shorts: ShortsState,
    private val view: TextureView,
    private val page: Int,
) : TextureView.SurfaceTextureListener {
    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        surface.value = Surface(texture)
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) = Unit

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        // The player is detached from the surface before the surface is released.
        surface.value?.let { latest.value?.detach(it); it.release() }
        surface.value = null
        // True lets the TextureView release the SurfaceTexture itself.
        return true
    }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {
        // A frame just reached the screen
        AvSync.onFrameDrawn()
        // A zero-size view is skipped; otherwise the aspect-ratio division below would divide by
        // zero.
        if (view.width <= 0 || view.height <= 0) return
        val rect = shorts.videoRects[page] ?: return
        val glassFrames = shorts.glassFrames
        // Sample while the channel menu is open, while the video straddles
        // the top edge, or while this page has no frame yet
        if (!shorts.channelMenu && !(rect.top < 0f && rect.bottom > 0f) && page in glassFrames) return
        // At most one sample every 33 ms per page
        val now = SystemClock.uptimeMillis()
        if (now - (shorts.sampledAt[page] ?: 0L) < 33) return
        shorts.sampledAt[page] = now
        // Two rotating buffers per page, reused while their size still fits
        val sampleW = 40
        // Keeps the view's aspect ratio at 40 px wide: 1080x1920 gives 40*1920/1080 = 71, clamped
        // to 1..160.
        val sampleH = (sampleW.toLong() * view.height / view.width)
            .toInt().coerceIn(1, 160)
        // Alternates 1, 0, 1, … so each draw goes into the buffer not currently published in
        // glassFrames.
        val slot = 1 - (shorts.flips[page] ?: 0)
        shorts.flips[page] = slot
        val bitmaps = shorts.samples
            .getOrPut(page) { arrayOfNulls(2) }
        val sample = bitmaps[slot]
            ?.takeIf { it.width == sampleW && it.height == sampleH }
            ?: Bitmap.createBitmap(sampleW, sampleH, Bitmap.Config.ARGB_8888)
                .also { bitmaps[slot] = it }
        // On failure the 33 ms window is still spent.
        if (view.getBitmap(sample) == null) return
        // Three rounds of horizontal and vertical box passes
        val w = sample.width
        val h = sample.height
        val n = w * h
        // Shared scratch arrays, reallocated only when the sample's pixel count changes.
        if (shorts.pixels.size != n) {
            shorts.pixels = IntArray(n)
            shorts.spare = IntArray(n)
        }
        sample.getPixels(shorts.pixels, 0, w, 0, 0, w, h)
        // Each round goes pixels to spare and back, so the blurred result always ends in pixels.
        repeat(3) {
            ShortsState.boxPass(shorts.pixels, shorts.spare, w, h, true)
            ShortsState.boxPass(shorts.spare, shorts.pixels, w, h, false)
        }
        sample.setPixels(shorts.pixels, 0, w, 0, 0, w, h)
        glassFrames[page] = sample.asImageBitmap()
    }
}
