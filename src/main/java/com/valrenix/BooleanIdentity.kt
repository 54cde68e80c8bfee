/*
 * Suspending identity function that returns its Boolean argument unchanged, nothing else.
 */
package com.valrenix

internal suspend fun booleanIdentity(options: Boolean): Boolean {
    return options
}
