package com.valrenix

// A group of channel filter options; dropdown marks a group meant to be shown as a dropdown.
data class ChannelFilterGroup(val dropdown: Boolean, val options: List<ChannelFilterOption>)
