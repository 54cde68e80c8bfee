/*
 * Exposes goNext as a no-argument callback, passing the held finish callback, view and step state
 * on each call.
 */
package com.valrenix

import android.view.View
import androidx.compose.runtime.MutableIntState

internal class OnboardingNavigation(
    private val onFinished: () -> Unit,
    private val view: View,
    private val step: MutableIntState,
) : () -> Unit {
    override fun invoke() {
        goNext(onFinished, view, step)
    }
}
