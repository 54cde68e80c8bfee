/*
 * Wraps actions as no-argument callbacks that give a context-click haptic before running. The
 * finishing variant sets the completion flag first, so it is already true when onFinished runs.
 */
package com.valrenix

import android.view.HapticFeedbackConstants
import android.view.View

internal class OnboardingAction(
    private val view: View,
    private val onAction: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
        onAction()
    }
}

// Marks onboarding as completed and persists the flag before finishing.
internal class FinishOnboardingAction(
    private val onFinished: () -> Unit,
    private val view: View,
) : () -> Unit {
    override fun invoke() {
        view.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK)
        completed = true
        // If prefs is null the persisted write is skipped, but the in-memory flag stays set and
        // onFinished still runs.
        prefs?.edit()?.putBoolean("completed", true)?.commit()
        onFinished()
    }
}
