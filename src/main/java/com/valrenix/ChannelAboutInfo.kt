/*
 * Groups a channel's nullable text fields with a non-null list of ChannelLink entries.
 */
package com.valrenix

data class ChannelAboutInfo(
    val description: String?,
    val country: String?,
    val joined: String?,
    val views: String?,
    val videos: String?,
    val subscribers: String?,
    val canonical: String?,
    val links: List<ChannelLink>
)
