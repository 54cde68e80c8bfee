/*
 * Tags a stream URL with its format, HLS or DASH, as a sealed, closed set of cases.
 */
package com.valrenix

sealed class LiveSource {
    data class Hls(val url: String) : LiveSource()
    data class Dash(val url: String) : LiveSource()
}
