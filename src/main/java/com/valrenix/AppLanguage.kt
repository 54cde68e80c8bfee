package com.valrenix

import android.app.Activity
import android.app.LocaleManager
import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.util.Locale

/**
 * In-app language override.
 *
 * API 33+: the choice is stored through [LocaleManager.setApplicationLocales].
 *
 * Below API 33: the choice is stored under the "tag" key of the "language"
 * SharedPreferences, [pickedResources] holds Resources created for it, and the
 * Activity is recreated after a change.
 */
object AppLanguage {
    /** BCP 47 tag, or "" to follow the device. */
    var picked by mutableStateOf("")

    /** Resources that apply [picked] below API 33. Null on API 33+ or when following
     *  the system language. */
    var pickedResources: Resources? = null
        private set

    /** Live Resources — [pickedResources] when set, otherwise the application Resources. */
    val resources: Resources get() = pickedResources ?: app.resources

    val locale: Locale
        get() = resources.configuration.locales[0] ?: Locale.getDefault()

    /** Application instance; must be initialized before the other members are used. */
    lateinit var app: YunoApplication

    /** Reads the persisted choice into [picked] and applies it. */
    fun refresh() {
        // An empty application locale list yields no first entry, so picked becomes "" and follows
        // the device.
        picked = if (Build.VERSION.SDK_INT >= 33) {
            app.getSystemService(LocaleManager::class.java)
                ?.applicationLocales?.get(0)?.toLanguageTag().orEmpty()
        } else {
            app.getSharedPreferences("language", Context.MODE_PRIVATE)
                .getString("tag", "").orEmpty()
        }
        // Rebuild pickedResources below API 33 so they match the value just read.
        applyBelow33()
    }

    /** Apply [picked] to [pickedResources] below API 33. No-op on API 33+; an empty tag
     *  falls back to the system locale. */
    private fun applyBelow33() {
        if (Build.VERSION.SDK_INT >= 33) return
        val tag = picked
        // An empty tag drops the override and restores the device's first locale, or Locale.US if
        // it has none.
        if (tag.isEmpty()) {
            pickedResources = null
            val sysLocale = Resources.getSystem().configuration.locales[0] ?: Locale.US
            Locale.setDefault(sysLocale)
            return
        }
        val list = LocaleList.forLanguageTags(tag)
        // Copying the app configuration keeps every other field; only the locales are replaced.
        val config = Configuration(app.resources.configuration)
        config.setLocales(list)
        pickedResources = app.createConfigurationContext(config).resources
        // The default Locale follows the pick so that locale-dependent formatting matches the
        // Resources.
        Locale.setDefault(list[0])
    }

    fun pick(activity: Activity, tag: String) {
        // Re-picking the current tag skips the write and, below API 33, the recreate.
        if (tag == picked) return
        picked = tag   // update reactive state before touching the platform
        if (Build.VERSION.SDK_INT >= 33) {
            // An empty list clears the override; the platform stores the list itself.
            activity.getSystemService(LocaleManager::class.java)?.applicationLocales =
                if (tag.isEmpty()) LocaleList.getEmptyLocaleList()
                else LocaleList.forLanguageTags(tag)
        } else {
            app.getSharedPreferences("language", Context.MODE_PRIVATE)
                .edit().putString("tag", tag).apply()
            applyBelow33()
            activity.recreate()   // reload the Activity with the new Resources
        }
    }

    /** Native-name option list. */
    class Choice(val tag: String, val name: String)
    /**
     * pick compares a tag with picked as an exact string.
     */
    val choices = listOf(
        Choice("en", "English"),
        Choice("es", "Español"),
        Choice("pt", "Português"),
        Choice("fr", "Français"),
        Choice("de", "Deutsch"),
        Choice("it", "Italiano"),
        Choice("id", "Bahasa Indonesia"),
        Choice("tr", "Türkçe"),
        Choice("vi", "Tiếng Việt"),
        Choice("ru", "Русский"),
        Choice("ar", "العربية"),
        Choice("hi", "हिन्दी"),
        Choice("ja", "日本語"),
    )
}
