package com.valrenix

import androidx.compose.ui.unit.dp

// Tunables in Dp, converted to pixels with the pointer scope's density:
//  - scale of the eased lift while the mini player is pulled up.
val PULL_LIFT_EASE = 72.dp

//  - how far the mini player must be pulled down for a release to dismiss it.
val DISMISS_DISTANCE = 56.dp
