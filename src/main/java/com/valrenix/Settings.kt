/*
 * Gathers device details, memory, a few settings, saved crash files and the system's record of
 * past process exits into one Markdown-style text, and hands it to a mail app or a share sheet.
 * sendCrashReport builds the report on the IO dispatcher, because building it reads files and
 * trace streams. It tries a mailto intent first and falls back to a chooser, setting actionMessage
 * on the given PlayerState if starting fails. Whichever branch ran, it then stamps
 * CrashLog.sharedAt and saves it in CrashLog.prefs. scrollToTop resets a ScrollState to zero on
 * the main list, skipping once while firstSearch is set.
 */
package com.valrenix

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.runtime.MutableState
import com.harshguruji.yt.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.io.readText
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Builds a full diagnostic report people can paste into a bug report email:
 * what phone this is, how much memory is left, every crash Yuno has saved
 * itself, and how Android itself closed the app.
 */
private fun buildCrashReport(context: Context): String {
    val report = StringBuilder()
    report.append("**Yuno 1.2.0** (4, release)\n")

    // If getSystemService returns null, the !! throws a NullPointerException, and the whole report
    // fails instead of leaving out the memory lines.
    val activityManager = context.getSystemService(ActivityManager::class.java)!!
    // The also call passes the new MemoryInfo to getMemoryInfo, which fills it in, and then
    // returns that same object.
    val memory = ActivityManager.MemoryInfo().also(activityManager::getMemoryInfo)
    report.append(
        "Phone: ${Build.MANUFACTURER} ${Build.MODEL} (${Build.DEVICE}), " +
            "Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})\n"
    )
    report.append("Build: ${Build.DISPLAY}\n")
    // memoryClass and largeMemoryClass are already in MB, while totalMem and availMem are bytes,
    // so integer division by 1024*1024 truncates them to whole MB: 3,221,225,472 bytes shows as
    // 3072 MB.
    report.append(
        "Memory: app heap ${activityManager.largeMemoryClass} MB (large) / " +
            "${activityManager.memoryClass} MB, phone ${memory.totalMem / (1024 * 1024)} MB, " +
            "${memory.availMem / (1024 * 1024)} MB free now\n"
    )
    // This append has no trailing newline, so the "\n\n" of the next append both ends this line
    // and leaves a blank line before the heading.
    report.append(
        "Settings: Shorts ${if (ShortsSetting.enabled) "on" else "off"}, " +
            "controls ${if (PlayerControls.inBar) "in the bar" else "on the video"}, " +
            "signed in ${if (Account.signedIn) "on" else "off"}"
    )

    report.append("\n\n## Crashes\n")
    val crashes = CrashLog.files()
    if (crashes.isEmpty()) {
        report.append("None saved. (A native crash, low memory or the system closing Yuno leaves no trace here, only in the list below.)\n")
    }
    // Each saved file is appended whole after a newline, in the order CrashLog.files() returns.
    crashes.forEach { report.append('\n').append(it.readText()) }

    report.append("\n## How Android ended Yuno\n")
    // getHistoricalProcessExitReasons exists only from API 30 (R), so this check keeps older
    // systems from ever reaching the call.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
        report.append("Android 10 and older don't keep this.\n")
    } else {
        // A null package means this app's own package, pid 0 means any process, and maxNum 0 means
        // every record the system still keeps.
        val reasons = activityManager.getHistoricalProcessExitReasons(null, 0, 0)
        if (reasons.isEmpty()) report.append("No record.\n")
        reasons.forEach { exit ->
            val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US)
                .format(Date(exit.timestamp))
            val cause = when (exit.reason) {
                ApplicationExitInfo.REASON_ANR -> "not responding (ANR)"
                ApplicationExitInfo.REASON_CRASH -> "crash"
                ApplicationExitInfo.REASON_CRASH_NATIVE -> "native crash"
                ApplicationExitInfo.REASON_LOW_MEMORY -> "low memory"
                ApplicationExitInfo.REASON_OTHER -> "other (the system)"
                ApplicationExitInfo.REASON_SIGNALED -> "killed by a signal"
                ApplicationExitInfo.REASON_USER_REQUESTED -> "closed by the user"
                ApplicationExitInfo.REASON_USER_STOPPED -> "stopped by the user"
                ApplicationExitInfo.REASON_EXIT_SELF -> "exited itself"
                ApplicationExitInfo.REASON_INITIALIZATION_FAILURE -> "failed to start"
                ApplicationExitInfo.REASON_DEPENDENCY_DIED -> "a dependency died"
                ApplicationExitInfo.REASON_PERMISSION_CHANGE -> "permission changed"
                ApplicationExitInfo.REASON_EXCESSIVE_RESOURCE_USAGE -> "used too many resources"
                ApplicationExitInfo.REASON_FREEZER -> "frozen"
                ApplicationExitInfo.REASON_PACKAGE_STATE_CHANGE -> "package state changed"
                ApplicationExitInfo.REASON_PACKAGE_UPDATED -> "app updated"
                else -> "unknown (${exit.reason})"
            }
            // The checks run from the smallest importance number up, so each record falls into the
            // first band it fits. For example, 125 (foreground service) fails the check against
            // 100 and matches the second one. The raw number is appended so values between bands
            // can still be read.
            val importance = when {
                exit.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ->
                    "on screen"
                exit.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE ->
                    "playing in the background"
                exit.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE -> "visible"
                exit.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE ->
                    "perceptible"
                exit.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE ->
                    "a background service"
                else -> "cached in the background"
            } + " (${exit.importance})"
            report.append("- $time: **$cause** while $importance")
            // pss and rss are in kilobytes, so dividing by 1024 gives truncated MB: 153,600 KB
            // prints as 150 MB.
            report.append(" · status ${exit.status} · pss ${exit.pss / 1024} MB · rss ${exit.rss / 1024} MB")
            // The description is added only when it is non-null and not blank.
            exit.description?.takeUnless(String::isBlank)?.let { report.append(" · \"$it\"") }
            report.append('\n')

            // Only ANR records get a trace attached. traceInputStream can be null when no trace
            // was kept, and use closes the stream after reading.
            if (exit.reason == ApplicationExitInfo.REASON_ANR) {
                exit.traceInputStream?.use { trace ->
                    val text = trace.bufferedReader().readText().take(12_000).trimEnd()
                    report.append("  ```").append('\n')
                    report.append(text.lineSequence().map { "  $it" }.joinToString("\n"))
                        .append('\n')
                    report.append("  ```").append('\n')
                }
            }
        }
    }
    return report.toString()
}

internal suspend fun sendCrashReport(
    context: Context,
    shareTitle: String,
    state: PlayerState,
) {
    // The report is built off the caller's thread, and the intents below are started only after it
    // is complete.
    val report = withContext(Dispatchers.IO) { buildCrashReport(context) }
    val email = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@mail.example"))
        .putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))
        .putExtra(Intent.EXTRA_SUBJECT, "Prime YT Crash Report")
        .putExtra(Intent.EXTRA_TEXT, report)
    // resolveActivity returns null when no installed app handles mailto, and then the generic
    // text-share chooser below is used.
    val hasMailApp = email.resolveActivity(context.packageManager) != null
    if (hasMailApp) {
        try {
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the context is not an
            // Activity.
            context.startActivity(email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (_: android.content.ActivityNotFoundException) {
            // This catch covers a handler that resolved but then could not be started.
            state.actionMessage = str(R.string.settings_no_app)
        }
    } else {
        val share = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_EMAIL, arrayOf("support@mail.example"))
            .putExtra(Intent.EXTRA_SUBJECT, "Prime YT Crash Report")
            .putExtra(Intent.EXTRA_TEXT, report)
        try {
            context.startActivity(
                Intent.createChooser(share, shareTitle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        } catch (_: android.content.ActivityNotFoundException) {
            state.actionMessage = str(R.string.settings_no_app)
        }
    }
    // Remembers when the report was last shared.
    CrashLog.sharedAt = System.currentTimeMillis()
    // apply writes the preference in the background, and the in-memory sharedAt is already updated
    // for readers in this process.
    CrashLog.prefs.edit().putLong("shared", CrashLog.sharedAt).apply()
}

/**
 * Jumps back to the top of the long list when no page is open.
 */
internal suspend fun scrollToTop(
    section: SettingsPage?,
    scroll: ScrollState,
    firstSearch: MutableState<Boolean>,
) {
    // While a page is open, firstSearch is left unchanged, so the one-time skip still applies on
    // the first call made with no page open.
    if (section != null) return
    if (firstSearch.value) {
        // The first run only clears the flag.
        firstSearch.value = false
        return
    }
    // Scrolling by minus the current offset moves exactly to the top without animation: a value of
    // 840 scrolls by -840, ending at 0.
    scroll.scrollBy(-scroll.value.toFloat())
}
