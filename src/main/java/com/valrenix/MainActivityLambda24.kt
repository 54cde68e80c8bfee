package com.valrenix

import com.valrenix.floatingtabbar.FloatingTabBarScrollConnection

/** Tab bar actions picked by [classId]: install the toggle hook, or leave inline mode. */
class MainActivityLambda24(
    private val connection: FloatingTabBarScrollConnection,
    private val classId: Int
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0 -> {
                // The hook HeaderKt's merged lambda 29 held is not in the project; none is installed.
                connection.onBeforeToggle = null
            } 1 -> {
                // Every classId other than 0 leaves inline mode, so 1 and the rest behave the
                // same.
                connection.changeInline(false)
            } else -> {
                connection.changeInline(false)
            }
        }
    }
}
