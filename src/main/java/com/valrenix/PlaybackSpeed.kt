package com.valrenix

import android.content.SharedPreferences
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.util.Locale
import kotlin.math.abs
import kotlin.math.roundToInt

object PlaybackSpeed {

    const val MIN = 0.5f
    const val MAX = 3f

    private const val STEP = 0.05f
    /**
     * (3 − 0.5) / 0.05 = 50, so the track runs from step 0 to step 50.
     */
    val LAST_STEP = ((MAX - MIN) / STEP).roundToInt()
    const val NORMAL = 1f
    /**
     * Half a step, so only the 1.0 step counts as normal.
     */
    const val NORMAL_BAND = 0.025f

    var remember by mutableStateOf(false)

    /** A velocidade guardada. */
    var saved by mutableFloatStateOf(NORMAL)

    var musicAtNormal by mutableStateOf(true)

    /** Preferências onde a velocidade é gravada; sem elas, [persist] não faz nada. */
    var prefs: SharedPreferences? = null

    /** Grava o interruptor e a velocidade guardada nas preferências. */
    fun persist() {
        prefs?.edit()
            ?.putBoolean("speed_remember", remember)
            ?.putFloat("speed_saved", saved)
            ?.apply()
    }

    /** A velocidade de uma posição do trilho, arredondada a duas casas. */
    fun atStep(step: Int): Float = (MIN + step * STEP).times(100).roundToInt() / 100f

    /** Uma posição do slider, de 0 até [LAST_STEP]. */
    fun step(speed: Float): Int = (((speed - MIN) / STEP).roundToInt()).coerceIn(0, LAST_STEP)

    /** A velocidade do ponto do trilho mais próximo. */
    fun snap(speed: Float): Float = atStep(step(speed))

    /** Se a velocidade conta como normal. */
    fun isNormal(speed: Float): Boolean = abs(speed - NORMAL) < NORMAL_BAND

    /**
     * Locale.US keeps the dot for trimEnd. 1.50 becomes "1.5" and 1.00 becomes "1".
     */
    fun label(speed: Float): String = "%.2f".format(Locale.US, snap(speed))
        .trimEnd('0').trimEnd('.')
}
