package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Runs one ruler move in [scope]. Each move takes a new generation; only the newest one
// commits the snapped speed and clears the driving flag when it ends.
internal fun speedPanelContentDrive(
    stamp: IntArray,
    scope: CoroutineScope,
    driveJob: MutableState<Job?>,
    state: PlayerState,
    ruler: Animatable<Float, AnimationVector1D>,
    driving: MutableState<Boolean>,
    block: suspend () -> Unit,
) {
    // The cancelled job's finally still runs later, but stamp[0] has moved on by then, so it
    // commits nothing.
    driveJob.value?.cancel()
    val myGen = ++stamp[0]
    driveJob.value = scope.launch(start = CoroutineStart.UNDISPATCHED) {
        driving.value = true
        try {
            block()
        } finally {
            // Only the newest move gets here. It commits the ruler's end value snapped to a tick.
            if (stamp[0] == myGen) {
                state.commitSpeed(PlaybackSpeed.snap(ruler.value))
                driving.value = false
            }
        }
    }
}
