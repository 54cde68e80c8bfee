/*
 * Calls a captured callback with captured text. The constructor taking text first selects variant
 * 0, which skips the call when text is null. The other constructor selects variant 1, which always
 * passes text, null included.
 */
package com.valrenix

class PlayerUiSyntheticLambda35 private constructor(private val callback: Any, private val text: String?, private val variant: Int) : () -> Unit {
    override fun invoke() {
        when (variant) {
            0 -> {
                val fn = callback as (String) -> Unit
                val value = text
                if (value != null) fn(value)
            }
            else -> {
                val fn = callback as (String?) -> Unit
                fn(text)
            }
        }
    }

    constructor(text: String?, fn: (String) -> Unit) : this(fn, text, 0)

    constructor(fn: (String?) -> Unit, text: String?) : this(fn, text, 1)
}
