/*
 * Closes the search filters panel when classId is 0, and opens it for any other value.
 */
package com.valrenix

class MainActivityLambda63(private val searchState: SearchState, private val classId: Int) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0 -> searchState.filtersOpen = false
            else -> searchState.filtersOpen = true
        }
    }
}
