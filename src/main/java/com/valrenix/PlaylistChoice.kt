/*
 * Pairs a playlist id and title with nullable contains and privacy values.
 */
package com.valrenix

data class PlaylistChoice(val id: String, val title: String, val contains: Boolean?, val privacy: String?)
