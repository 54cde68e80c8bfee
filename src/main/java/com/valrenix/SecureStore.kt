package com.valrenix

import android.content.Context
import android.content.SharedPreferences

/** The signed-in session's values, kept in the app's private storage. */
class SecureStore(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("secure", Context.MODE_PRIVATE)

    fun get(key: String): String? = prefs.getString(key, null)

    /** A null value removes the key. */
    fun put(key: String, value: String?) {
        prefs.edit().apply { if (value == null) remove(key) else putString(key, value) }.apply()
    }
}
