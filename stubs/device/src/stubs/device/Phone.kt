/*
 * Stand-in for the phone's system, written for this project: what a phone does when the app asks
 * it for something, which Robolectric leaves undone. It applies the app's languages (set through
 * LocaleManager) to the app's configuration and starts its window again; it answers the app's
 * permission prompts as a user tapping Allow; it tells each network listener the app (or
 * WorkManager in it) registers that the network is up; when the app opens the "install unknown
 * apps" screen, the user turns it on there and comes back; and it prints every other activity the
 * app starts (the share chooser, a mail), as the phone's screen would show it. DeviceStart.launch
 * starts it for each app, and Device.idle lets it act as time passes.
 */
package stubs.device

import android.app.Activity
import android.app.Application
import android.app.Instrumentation
import android.app.LocaleManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities.*
import android.provider.Settings
import androidx.test.platform.app.InstrumentationRegistry
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowConnectivityManager
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.util.ReflectionHelpers
import java.util.Collections
import java.util.IdentityHashMap
import java.util.Locale

internal object Phone {
    private var app: Application? = null
    private var watched: Instrumentation? = null

    /** The app's languages as last applied to its configuration; "" while it follows the phone's. */
    private var applied = ""

    /** The phone's own language (qualifiers), which an app that follows the phone gets back. */
    private var own = ""

    /** The network listeners' registrations already told the network is up. */
    private val told: MutableSet<Any> = Collections.newSetFromMap(IdentityHashMap())

    /** Set while the app is away on the "install unknown apps" screen, until the user comes back. */
    private var away = false

    /** Takes over the phone's part for [app]: its permission prompts, other apps' screens, its languages, the network. */
    fun start(app: Application) {
        if (this.app !== app) {
            // A new process: nothing applied or told yet.
            this.app = app
            applied = ""
            told.clear()
            away = false
        }
        val instrumentation = InstrumentationRegistry.getInstrumentation()
        if (watched !== instrumentation) instrumentation.addMonitor(Screens).also { watched = instrumentation }
        applyLocales()
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, capabilities())
    }

    /** Lets the phone do what the app asked of it since the last step; returns the app's window now on screen. */
    fun step(activity: Activity): Activity {
        tellNetwork()
        var window = activity
        // The languages are no change the activity handles itself: the phone starts it again.
        if (applyLocales()) window = controller(window).configurationChange().let { if (it.get() !== window) it.visible() else it }.get()
        if (away) {
            // The settings screen covered the app; the user turned the switch on and went back.
            away = false
            controller(window).pause().stop()
            controller(window).restart().resume()
        }
        return window
    }

    private fun controller(activity: Activity): ActivityController<*> = ReflectionHelpers.getField<ActivityController<*>>(shadowOf(activity), "controller")

    /** Applies the app's languages to its configuration, as a phone does; true when they changed. */
    private fun applyLocales(): Boolean {
        val locales = app!!.getSystemService(LocaleManager::class.java)!!.applicationLocales
        val tags = locales.toLanguageTags()
        if (tags == applied) return false
        if (applied.isEmpty()) own = qualifiers(app!!.resources.configuration.locales[0])
        applied = tags
        RuntimeEnvironment.setQualifiers("+" + if (locales.isEmpty) own else qualifiers(locales[0]))
        return true
    }

    private fun qualifiers(locale: Locale): String =
        if (locale.script.isNotEmpty()) "b+" + locale.toLanguageTag().replace('-', '+')
        else locale.language + if (locale.country.isEmpty()) "" else "-r" + locale.country

    private fun capabilities() = ShadowNetworkCapabilities.newInstance().also { caps ->
        shadowOf(caps).addTransportType(TRANSPORT_WIFI)
        for (c in listOf(NET_CAPABILITY_INTERNET, NET_CAPABILITY_NOT_RESTRICTED, NET_CAPABILITY_TRUSTED, NET_CAPABILITY_NOT_VPN,
            NET_CAPABILITY_VALIDATED, NET_CAPABILITY_NOT_METERED, NET_CAPABILITY_NOT_ROAMING, NET_CAPABILITY_NOT_SUSPENDED,
            NET_CAPABILITY_NOT_CONGESTED, NET_CAPABILITY_FOREGROUND)) shadowOf(caps).addCapability(c)
    }

    /** A phone tells a newly registered network listener of the network that is up, as WorkManager's constraint waits for. */
    private fun tellNetwork() {
        val cm = app!!.getSystemService(ConnectivityManager::class.java)!!
        val registered = ReflectionHelpers.getStaticField<Map<ConnectivityManager.NetworkCallback, Any>>(ShadowConnectivityManager::class.java, "networkCallbacks")
        // Listeners register from WorkManager's threads too: a list read as one changes waits for the next step.
        val now = runCatching { registered.entries.map { it.key to it.value } }.getOrNull() ?: return
        val network = cm.activeNetwork ?: return
        val caps = cm.getNetworkCapabilities(network) ?: return
        for ((callback, registration) in now) if (told.add(registration)) {
            callback.onAvailable(network)
            callback.onCapabilitiesChanged(network, caps)
        }
        told.retainAll(now.map { it.second }.toSet())
    }

    /** The screens the app opens that are not its own, answered or shown as the phone would. */
    private object Screens : Instrumentation.ActivityMonitor() {
        override fun onStartActivity(intent: Intent): Instrumentation.ActivityResult? = when (intent.action) {
            // The permission prompt, answered Allow.
            "android.content.pm.action.REQUEST_PERMISSIONS" -> {
                val names = intent.getStringArrayExtra(NAMES).orEmpty()
                shadowOf(app!!).grantPermissions(*names)
                println("device: allowed ${names.joinToString()}")
                Instrumentation.ActivityResult(Activity.RESULT_OK, Intent().putExtra(NAMES, names)
                    .putExtra(RESULTS, IntArray(names.size) { PackageManager.PERMISSION_GRANTED }))
            }
            // Settings' "install unknown apps" page for the app: the user turns it on.
            Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES -> {
                shadowOf(app!!.packageManager).setCanRequestPackageInstalls(true)
                away = true
                println("device: install unknown apps, allowed for ${intent.data?.schemeSpecificPart}")
                null
            }
            else -> {
                println(shown(intent))
                null
            }
        }

        /** What the phone shows for [intent]: the app it opens, and what the app sends it. */
        private fun shown(intent: Intent): String = buildString {
            val sent = intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)
            if (sent != null) append("device: share chooser").append(intent.getCharSequenceExtra(Intent.EXTRA_TITLE)?.let { " \"$it\"" } ?: "").append(" for ")
            else append("device: opened ")
            val shown = sent ?: intent
            append(shown.action ?: shown.component?.className)
            shown.dataString?.let { append("\n  data: ").append(it) }
            shown.getStringArrayExtra(Intent.EXTRA_EMAIL)?.let { append("\n  to: ").append(it.joinToString()) }
            shown.getCharSequenceExtra(Intent.EXTRA_SUBJECT)?.let { append("\n  subject: ").append(it) }
            shown.getCharSequenceExtra(Intent.EXTRA_TEXT)?.let { append("\n  text: ").append(it.toString().trimEnd().replace("\n", "\n    ")) }
        }

        private const val NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
        private const val RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS"
    }
}
