/*
 * Recomposes one of two screens with the same two callbacks: variant 0 gives SignInScreen, and any
 * other value gives AccountBody.
 */
package com.valrenix

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl

/** Recomposition entry for the sign-in and account screens. */
class SignInLambda(val first: () -> Unit, val second: () -> Unit, val flags: Int, val variant: Int) : (ComposerImpl, Int) -> Unit {
    override fun invoke(composer: ComposerImpl, changed: Int) {
        when (variant) {
            // The lowest bit of flags is set before the flags are updated and passed on.
            0 -> SignInScreen(first, second, composer, AnchoredGroupPath.updateChangedFlags(flags or 1))
            1 -> AccountBody(first, second, composer, AnchoredGroupPath.updateChangedFlags(flags or 1))
            else -> AccountBody(first, second, composer, AnchoredGroupPath.updateChangedFlags(flags or 1))
        }
    }
}
