/*
 * Identifies a channel by id, with a display name and an optional avatar.
 */
package com.valrenix

data class ChannelRef(val id: String, val name: String, val avatar: String?)
