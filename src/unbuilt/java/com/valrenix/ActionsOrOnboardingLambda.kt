/*
 * Wraps two callbacks as a composable lambda; each invoke forwards p0 and p1, in that order, with
 * the composer to the screen chosen by classId, using flags from updateChangedFlags(55).
 */
package com.valrenix

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl

/** Runs HeaderActions (classId 0) or OnboardingScreen (any other classId). */
class ActionsOrOnboardingLambda(
    private val p0: Function0<kotlin.Unit>, private val p1: Function0<kotlin.Unit>,
    changed: Int, private val classId: Int,
) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(c: ComposerImpl, `$changed`: Int) {
        when (classId) {
            0 -> HeaderActions(p0, p1, c, AnchoredGroupPath.updateChangedFlags(55))
            else -> OnboardingScreen(p0, p1, c, AnchoredGroupPath.updateChangedFlags(55))
        }
    }
}
