/*
 * Binds a string callback and a stored query into a no-argument action that passes the query to
 * onSubmit.
 */
package com.valrenix


class SearchPageSuggestionSubmit(@JvmField val onSubmit: Function1<String, kotlin.Unit>, @JvmField val item: String, @JvmField val classId: Int) : Function0<kotlin.Unit> {

    override fun invoke(): kotlin.Unit {
        // Each classId branch makes the same call.
        when (classId) {
            0 -> {
                onSubmit.invoke(item)
            }
            1 -> {
                onSubmit.invoke(item)
            }
            else -> {
                onSubmit.invoke(item)
            }
        }
        return kotlin.Unit
    }
}
