package com.valrenix.floatingtabbar

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.ui.Modifier

/**
 * A tab part that is not a shared element between the inline and the expanded bar (an unselected
 * tab's icon, the updater slot) fades in and out with the bar's own transition, as the bars do.
 */
fun AnimatedVisibilityScope.animateEnterExitTab(): Modifier = Modifier.animateEnterExit(fadeIn(), fadeOut())
