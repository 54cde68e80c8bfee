package com.valrenix

// Window width and fold/posture info, as plain data.
data class WindowLayout(
    val wide: Boolean,
    val foldX: Float?,
    val tabletopY: ClosedFloatingPointRange<Float>?,
)
