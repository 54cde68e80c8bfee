/*
 * Holds one channel link as data, with an optional icon; equality compares all four fields.
 */
package com.valrenix

data class ChannelLink(
    val title: String,
    val display: String,
    val url: String,
    val icon: String?,
)
