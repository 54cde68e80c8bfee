package com.valrenix

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.LocaleList
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.core.content.ContextCompat
import java.lang.ref.WeakReference

class MainActivity : ComponentActivity() {

    // Registered at construction, before the activity is started
    private val notificationPermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { }

    override fun attachBaseContext(newBase: Context) {
        // Below Android 13, apply the saved language tag to the base context.
        val context = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            val tag = newBase.getSharedPreferences("language", Context.MODE_PRIVATE)
                .getString("tag", "").orEmpty()
            // An empty tag means none was saved, so the system locale stays.
            if (tag.isNotEmpty()) {
                // Copy of the configuration, so newBase's own configuration is left unchanged.
                newBase.createConfigurationContext(Configuration(newBase.resources.configuration).apply {
                    setLocales(LocaleList.forLanguageTags(tag))
                })
            } else newBase
        } else newBase
        super.attachBaseContext(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Remove the splash screen right away, without an exit animation.
            splashScreen.setOnExitAnimationListener { view -> view.remove() }
        }
        AppLanguage.refresh()

        // Close an earlier instance that is still alive, keeping only this one.
        current?.get()?.takeUnless { it == this || it.isFinishing }?.finishAndRemoveTask()
        // Held weakly so the companion never keeps a destroyed activity alive.
        current = WeakReference(this)

        enableEdgeToEdge()

        // This runtime permission exists only from Android 13.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(
                this, android.Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            notificationPermission.launch(android.Manifest.permission.POST_NOTIFICATIONS)
        }

        NewVideos.takeVideo(intent)?.let { NewVideos.opening = it }

        setContent { App() }
    }

    override fun onDestroy() {
        // Clear only if this is still the registered instance, because a newer instance may have
        // replaced it in its onCreate before this one is destroyed.
        if (current?.get() == this) current = null
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // A video arriving while running replaces the pending one; a non-video intent leaves it
        // unchanged.
        NewVideos.takeVideo(intent)?.let { NewVideos.opening = it }
    }

    override fun onResume() {
        super.onResume()

        // Resume the install the user approved under "install unknown apps" (no-op otherwise)
        if (AppUpdate.awaitingPermission) {
            // Cleared before installing so a later resume does not retry; if permission is still
            // denied, nothing is installed.
            AppUpdate.awaitingPermission = false
            if (AppUpdate.app.packageManager.canRequestPackageInstalls()) AppUpdate.install(this)
        }
    }

    override fun onStart() {
        super.onStart()
        // Check for an update without opening the dialog.
        AppUpdate.check(force = false)
    }

    companion object {
        var current: WeakReference<MainActivity>? = null
    }

}

/** The app's root: [YunoApp] in the app's theme. */
@Composable
fun App() {
    YunoTheme { YunoApp() }
}
