package com.valrenix

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * Settings change callback: [mode] 0 applies a picked app language, any other
 * mode turns the Shorts setting on or off.
 */
internal class SettingsChangeHandler(private val context: Context, @JvmField val mode: Int) :
    kotlin.jvm.functions.Function1<Any?, kotlin.Unit> {
    override fun invoke(value: Any?) {
        if (mode == 0) {
            // Mode 0 requires a Pair whose first element is a String; anything else throws
            // ClassCastException.
            val tag = (value as kotlin.Pair<*, *>).first as String
            // Walk the wrapper chain to the hosting activity.
            var current: Context = context
            var activity: Activity? = null
            while (true) {
                if (current is Activity) {
                    activity = current
                    break
                }
                // A non-wrapper context ends the walk with activity null, and the language pick is
                // then skipped.
                if (current !is ContextWrapper) break
                current = current.baseContext
            }
            if (activity != null) AppLanguage.pick(activity, tag)
        } else {
            val on = value as Boolean
            // An unchanged value returns early, so nothing is written.
            if (on == ShortsSetting.enabled) return
            ShortsSetting.enabled = on
            // If prefs is null, only the in-memory setting changes.
            ShortsSetting.prefs?.edit()?.putBoolean("shorts_enabled", on)?.apply()
            if (on) return
            // Turned off: tear the Shorts feed down unless a Shorts surface is active.
            val app = context.applicationContext as YunoApplication
            // The application context must be a YunoApplication, or the cast throws.
            if (app.shorts.active) return
            turnOff()
        }
    }
}
