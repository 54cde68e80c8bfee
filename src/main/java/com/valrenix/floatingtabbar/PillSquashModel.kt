package com.valrenix.floatingtabbar

// Tracking state, current value and sample history for the pill squash effect.
class PillSquashModel {
    var value: Double = 0.0
    var isTracking: Boolean = false
    /**
     * Starts empty and lives on the instance, so samples persist between updates.
     */
    val history = ArrayList<Pair<Double, Double>>()
}
