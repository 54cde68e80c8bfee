/*
 * Turns a value from source into a UI result chosen by variant: variants 0 and 1 pass it to ramp
 * with different bounds, variant 2 tests it against 0.5, and every other variant clears account,
 * Bells and WebView cookie state before calling source.
 */
package com.valrenix

import android.webkit.CookieManager

class PlayerUiSyntheticLambda12(private val variant: Int, private val source: () -> Any?) : () -> Any {
    override fun invoke(): Any = when (variant) {
        // Variants 0 to 2 cast the source result to Number, so a non-numeric or null result
        // throws.
        0 -> ramp((source() as Number).toFloat(), 0.25f, 0.9f)
        1 -> ramp((source() as Number).toFloat(), 0.7f, 1f)
        2 -> (source() as Number).toFloat() > 0.5f
        else -> {
            // sign out: drop the session, stored account data, alert state and WebView cookies
            synchronized(Account.cookies) {
                Account.cookies.clear()
            }
            val store = Account.store
            // Account.store may be null, and then no preferences are cleared.
            if (store != null) {
                store.prefs.edit().clear().apply()
            }
            Account.profile = null
            synchronized(Bells) {
                Bells.on.clear()
                Bells.writtenAt.clear()
                Bells.prefs?.edit()?.clear()?.apply()
            }
            val cookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookies(null)
            cookieManager.flush()
            // Source runs only after all clearing has been started; its result is discarded and
            // Unit is returned.
            source()
            Unit
        }
    }
}
