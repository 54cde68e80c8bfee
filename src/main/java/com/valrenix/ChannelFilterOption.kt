/*
 * A single filter choice: a label, an optional token, and a selected flag.
 */
package com.valrenix

data class ChannelFilterOption(val label: String, val token: String?, val selected: Boolean)
