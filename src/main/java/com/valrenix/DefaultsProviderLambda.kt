/*
 * Maps cid, fixed at construction, to one default value or factory result per invoke, so a single
 * class serves many zero-argument providers.
 */
package com.valrenix

import androidx.compose.runtime.mutableStateOf
import com.valrenix.backdrop.highlight.Highlight
import com.valrenix.backdrop.shadow.Shadow
import okhttp3.OkHttpClient

/** Default values and factories, picked by classId. */
class DefaultsProviderLambda(
    private val cid: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        val u = kotlin.Unit
        return when (cid) {
            // Some branches first read a top-level value such as LargePageTitleBlockHeight or
            // LocalAppHaze, discard it, and return a separate constant.
            0 -> { LargePageTitleBlockHeight; null }
            // Each call builds a new OkHttpClient, and each mutableStateOf branch builds a new
            // state holder.
            1 -> OkHttpClient()
            2 -> null
            3 -> WindowLayout(false, null, null)
            4 -> { LocalBarPullRefresh; null }
            5 -> 1.0f
            6 -> mutableStateOf("")
            7 -> null
            8 -> mutableStateOf(false)
            9 -> mutableStateOf(false)
            10 -> { LocalChannelOpener; u }
            11 -> FeedsLambda10(19)
            12 -> 0.0f
            13 -> { LineFade; 1.0f }
            14 -> null
            15 -> { LargePageTitleBlockHeight; false }
            16 -> { LocalLiquidGlassEnabled; false }
            // Reading this default throws, so a real value must be supplied before it is read.
            17 -> throw IllegalStateException("No AppBackdrop provided")
            18 -> { LocalLiquidGlassEnabled; null }
            19 -> Highlight.Default
            20 -> Highlight.Default
            21 -> Shadow.Default
            22 -> { LocalAppHaze; null }
            23 -> { LocalAppHaze; 0 }
            24 -> { LocalAppHaze; false }
            25 -> { LocalAppHaze; u }
            26 -> mutableStateOf("")
            27 -> mutableStateOf(Tab.Home)
            28 -> mutableStateOf(Tab.Home)
            else -> { SharedVideoTexture.captureFrame(); u }
        }
    }
}
