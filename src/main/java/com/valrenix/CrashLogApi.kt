/*
 * Two extension functions need API level 30: one asks for up to six historical process exit
 * records for a fixed package, and the other adds a vibration primitive at scale 0.78.
 */
package com.valrenix

import android.app.ActivityManager
import android.os.VibrationEffect
import androidx.annotation.RequiresApi

/** API-level-gated platform calls. */
@RequiresApi(value = 30)
internal fun ActivityManager.historicalExitReasons() =
    getHistoricalProcessExitReasons(
        "com.example.yt",
        0,
        6,
    )

@RequiresApi(value = 30)
internal fun VibrationEffect.Composition.addTick() =
    addPrimitive(
        1,
        0.78f,
    )
