/*
 * Samples a status-bar-tall strip from the top of the video into a small bitmap and its mean
 * luminance, both held in Compose state. tick grabs a downscaled copy of the host TextureView,
 * crops and vertically flips the top band, and passes it to publish. publish copies the band into
 * a reused scratch bitmap, measures its luma, then runs two rounds of boxPass over the pixels.
 */
package com.valrenix

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import kotlin.math.min
import kotlin.math.roundToInt

internal object VideoTopSampler {

    var frame: ImageBitmap? by mutableStateOf(null)

    var topLuminance: Float by androidx.compose.runtime.mutableFloatStateOf(0f)

    // Pixel buffers for the blur, kept between frames and regrown when the strip's size changes.
    private var pixels = IntArray(0)
    private var spare = IntArray(0)

    var statusBarPx: Int by androidx.compose.runtime.mutableIntStateOf(0)

    private var scratch: android.graphics.Bitmap? = null

    var running: Boolean = false

    var posterEpoch: Int = 0

    /**
     * SharedTextureListener checks this flag; while it is false, drawn frames do not call tick.
     */
    var acceptLive: Boolean = true

    fun publish(snapshot: android.graphics.Bitmap) {

        // The scratch bitmap is reused while its size matches; otherwise a new one is allocated
        // and kept.
        val target = scratch?.takeIf {

            it.width == snapshot.width && it.height == snapshot.height

        } ?: android.graphics.Bitmap.createBitmap(

            snapshot.width, snapshot.height,

            android.graphics.Bitmap.Config.ARGB_8888

        ).also { scratch = it }

        android.graphics.Canvas(target)

            .drawBitmap(snapshot, 0f, 0f, null)

        // The caller's bitmap is recycled here, so it must not be used after publish.
        snapshot.recycle()

        // Mean Rec. 709 luma of the unblurred band
        var luminance = 0f

        val count = target.width * target.height

        if (count != 0) {

            val row = IntArray(target.width)

            for (y in 0 until target.height) {

                target.getPixels(row, 0, target.width, 0, y, target.width, 1)

                for (c in row) {

                    // In ARGB ints blue is the low byte, then green, then red.
                    luminance += (c and 0xff) / 255f * 0.0722f +

                        ((c shr 8 and 0xff) / 255f * 0.7152f + (c shr 16 and 0xff) / 255f * 0.2126f)

                }

            }

            luminance /= count.toFloat()

        }

        topLuminance = luminance

        if (target.width > 0 && target.height > 0) {

            val w = target.width; val h = target.height

            // For example, a 135x12 band needs 1620 ints in each buffer.
            if (pixels.size != w * h) { pixels = IntArray(w * h); spare = IntArray(w * h) }

            target.getPixels(pixels, 0, w, 0, 0, w, h)

            repeat(2) {

                boxPass(pixels, spare, w, h, true)

                boxPass(spare, pixels, w, h, false)

            }

            target.setPixels(pixels, 0, w, 0, 0, w, h)

        }

        frame = target.asImageBitmap()

    }

    fun tick() {

        // A zero status-bar height leaves no band to sample.
        val barPx = statusBarPx.takeIf { it > 0 } ?: return

        val texture = SharedVideoTexture.host

        val grabbed = texture?.takeIf {

            it.isAvailable && it.width >= 2 && it.height >= 2 && barPx > 0

        }?.let {

            // The longer side is scaled to at most 240 px. A 1080x1920 view gives a scale of
            // 0.125, so w = 135 and h = 1920*135/1080 = 240.
            val scale = min(1f, 240f / maxOf(it.width, it.height))

            val w = (it.width * scale).roundToInt().coerceAtLeast(1)

            val h = (it.height * w.toLong() / it.width)

                .toInt().coerceAtLeast(1)

            // A failed grab becomes null and ends tick without publishing. bandH maps the bar
            // height onto the scaled image: 96 px over a 1920-high view at h 240 gives 12 rows.
            runCatching { it.getBitmap(w, h) }.getOrNull()

                ?.let { whole ->

                    val bandH = (barPx * h.toLong() / it.height)

                        .toInt().coerceIn(1, h)

                    // createBitmap can return its source, hence the identity checks before
                    // recycling.
                    val banded = android.graphics.Bitmap.createBitmap(whole, 0, 0, w, bandH)

                    if (whole !== banded) whole.recycle()

                    android.graphics.Matrix()

                        .apply { postScale(1f, -1f, banded.width / 2f, bandH / 2f) }

                        .let { flip ->

                            android.graphics.Bitmap.createBitmap(banded, 0, 0, banded.width, bandH, flip, true)

                                .also { if (it !== banded) banded.recycle() }

                        }

                }

        }

        (grabbed ?: return).also(::publish)

    }

}
