package com.valrenix

/** [Int.str] in call form, as most callers write it. */
fun str(id: Int, vararg args: Any): String = id.str(*args)
