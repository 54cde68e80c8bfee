/*
 * Handles two broadcasts for a self-update: install-session results and the replacement of the
 * app's own package. Session results set AppUpdate.phase and edit the shared prefs; a status
 * asking for user action opens the system confirmation screen and records the prompt, while an
 * abort or failure clears the stored install keys. When the package is replaced while an install
 * key is still stored, both keys are cleared and, if no prompt was recorded and notifications are
 * enabled, a silent tap-to-open notification is posted.
 */
package com.valrenix

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.harshguruji.yt.R

private const val TAG = "Yuno"
private const val CHANNEL_UPDATES = "updates"
private const val ACTION_UPDATE_RESULT = "com.Yuno.UPDATE_RESULT"
/**
 * Holds a string that marks an install in progress; package-replaced handling acts only while it
 * is present.
 */
private const val KEY_INSTALLING = "installing"
/**
 * Boolean set once the confirmation screen was shown, used to suppress the updated notification.
 */
private const val KEY_PROMPTED = "prompted"

/**
 * Receives the package installer's results and, once the app has been replaced, posts a
 * one-time "updated" notification.
 */
class UpdateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            ACTION_UPDATE_RESULT -> {
                // A missing status defaults to STATUS_FAILURE, which lands in the failure branch
                // below.
                val status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
                when (status) {
                    PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                        // API 33 and later use the typed lookup; older versions fall back to the
                        // deprecated untyped one.
                        val confirm: Intent? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)
                        } else {
                            @Suppress("DEPRECATION")
                            intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
                        }
                        // Without a confirmation intent the install cannot continue, so the phase
                        // becomes Failed while the stored keys stay.
                        if (confirm == null) {
                            AppUpdate.phase = AppUpdate.Phase.Failed
                        } else {
                            AppUpdate.prefs.edit().putBoolean(KEY_PROMPTED, true).apply()
                            // NEW_TASK is needed because a receiver's context is not an activity.
                            context.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                        }
                    }

                    PackageInstaller.STATUS_SUCCESS -> {
                        // Installed; the package-replaced broadcast clears the pending state.
                    }

                    PackageInstaller.STATUS_FAILURE_ABORTED -> {
                        // Aborted by the user: the update goes back to ready.
                        AppUpdate.prefs.edit().remove(KEY_INSTALLING).remove(KEY_PROMPTED).apply()
                        AppUpdate.phase = AppUpdate.Phase.Ready
                    }

                    else -> {
                        Log.w(TAG, "update: install failed ($status: ${intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE)})")
                        // Clearing both keys stops a later package-replaced broadcast from
                        // treating this attempt as pending.
                        AppUpdate.prefs.edit().remove(KEY_INSTALLING).remove(KEY_PROMPTED).apply()
                        AppUpdate.phase = AppUpdate.Phase.Failed
                    }
                }
            }
            // Runs only while the installing key is stored; its value is used just in the log
            // line.
            Intent.ACTION_MY_PACKAGE_REPLACED ->
                AppUpdate.prefs.getString(KEY_INSTALLING, null)?.let { installing ->
                    val prompted = AppUpdate.prefs.getBoolean(KEY_PROMPTED, false)
                    // Keys are cleared before notifying, so a repeated broadcast finds no key and
                    // posts nothing.
                    AppUpdate.prefs.edit().remove(KEY_INSTALLING).remove(KEY_PROMPTED).apply()
                    Log.i(TAG, "update: now on 1.2.0 (installed $installing)")
                    // No notification when the install went through the user's confirmation.
                    if (!prompted && NotificationManagerCompat.from(context).areNotificationsEnabled()) {
                        val mgr = context.getSystemService(NotificationManager::class.java)
                        if (mgr != null) {
                            // Registering a channel whose id already exists is allowed, so this
                            // can run on every update.
                            mgr.createNotificationChannel(
                                NotificationChannel(
                                    CHANNEL_UPDATES,
                                    R.string.app_update_channel.str(),
                                    NotificationManager.IMPORTANCE_DEFAULT,
                                ),
                            )
                            // With no launch intent there is nothing for a tap to open, and no
                            // notification is posted.
                            val open = context.packageManager.getLaunchIntentForPackage(context.packageName)
                            if (open != null) {
                                val tap = PendingIntent.getActivity(
                                    context,
                                    0,
                                    open,
                                    PendingIntent.FLAG_IMMUTABLE,
                                )
                                val builder = NotificationCompat.Builder(context, CHANNEL_UPDATES)
                                    .setSmallIcon(android.R.drawable.stat_sys_download_done)
                                    .setContentTitle(R.string.app_updated_title.str("1.2.0"))
                                    .setContentText(R.string.app_updated_text.str())
                                    .setContentIntent(tap)
                                    .setAutoCancel(true)
                                    .setSilent(true)
                                val notification = builder.build()
                                try {
                                    // The fixed id 1 makes a later post replace this one; notify
                                    // can throw, for example without notification permission, so
                                    // failures are only logged.
                                    NotificationManagerCompat.from(context).notify(1, notification)
                                } catch (e: Throwable) {
                                    Log.w(TAG, "update: couldn't post the updated notification (${e.message})")
                                }
                            }
                        }
                    }
                }
        }
    }
}
