package com.valrenix

/** A line of caption text, and whether it describes a sound. */
data class CaptionLine(val text: String, val sound: Boolean)
