package com.valrenix

/**
 * A channel; [since] defaults to the time the entry is created.
 */
internal data class BellChannel(
    val id: String,
    val name: String?,
    val avatar: String?,
    val since: Long = System.currentTimeMillis(),
)
