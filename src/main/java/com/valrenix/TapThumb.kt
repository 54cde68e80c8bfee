package com.valrenix

import kotlin.random.Random

/**
 * A tap's confetti burst: 16 pieces in the confetti colours, each with a
 * random angle, speed and spin.
 */
class TapThumb(@JvmField val at: Long) {
    @JvmField
    val confetti: ArrayList<Confetto>

    init {
        val list = ArrayList<Confetto>(16)
        for (i in 0 until 16) {
            val colors = ConfettiColors
            // Colours repeat in order when the list holds fewer than 16.
            val accent = colors[i % colors.size].value.toLong()
            // Pieces 0, 3, 6, 9, 12 and 15 are dark, which is six of sixteen.
            val dark = i % 3 == 0
            val random = Random.Default
            // Degrees from −170 up to −10 (nextDouble × 160 − 170), then converted to radians.
            val angle = Math.toRadians(random.nextDouble() * 160.0 + -170.0).toFloat()
            // Speed is in [167, 320) and twist in [−540, 540).
            val speed = 167.0f + random.nextFloat() * 153.0f
            val twist = -540.0f + random.nextFloat() * 1080.0f
            list.add(Confetto(accent, dark, angle, speed, twist))
        }
        this.confetti = list
    }
}
