/*
 * Keeps the app's self-update state in Compose-observable fields on a singleton and runs it in
 * three steps. check fetches the release list on IO, and parseReleases picks the newest published
 * release that carries an APK. A release newer than 1.2.0 goes into available, and its download
 * starts at once through apkFor. install later awaits that same Deferred, so a running download is
 * joined, then hands the file to installApk, which writes it into a PackageInstaller session. app
 * and prefs are lateinit and must be assigned before check, install or dir run.
 */
package com.valrenix

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageInstaller
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONArray

/**
 * Self-updater: looks up the newest published release, downloads its APK in the background
 * and installs it through the system installer once the user taps INSTALL.
 */
object AppUpdate {
    /**
     * Coroutines started here run on the main dispatcher and switch to Dispatchers.IO for network
     * and file work, while progress is also written from the IO side inside downloadApk.
     */
    val scope = MainScope()

    /** the newest published release (null = up to date or unknown) */
    var available by mutableStateOf<Release?>(null)

    /**
     * install moves this from Ready to Downloading to Installing, or to Failed when the download
     * or session write throws.
     */
    var phase by mutableStateOf(Phase.Ready)

    /** downloaded fraction, 0f..1f */
    var progress by mutableFloatStateOf(0f)
        private set

    /** a release check is in flight */
    var checking by mutableStateOf(false)
        private set

    lateinit var app: Context
    lateinit var prefs: SharedPreferences

    var announced = false

    /** the in-flight/finished APK task, so repeat INSTALL taps never duplicate it */
    private var download: Deferred<File>? = null
    /**
     * The version that the current download Deferred belongs to; apkFor returns the stored task
     * only while it is active and this matches.
     */
    private var downloadVersion: String? = null

    /** the user was sent to system settings to allow installs from this app */
    var awaitingPermission = false

    /** the newest published release, trimmed to what the UI and the gate use */
    class Release(
            val version: String,
            val apkUrl: String,
            val size: Long,
            /** hex digest from the asset metadata; null when the asset carries no sha256 digest */
            val sha256: String?,
            /** notes of the releases after 1.2.0 up to this one, newest first */
            val notes: List<ReleaseNotes>,
    )

    /**
     * sections is computed on first access and then kept for this instance; parseReleases filters
     * notes on it being non-empty, so every kept note has already been parsed once.
     */
    class ReleaseNotes(val version: String, val body: String) {
        // Titled bullet sections of the body; the parser is IosMenuActions kind 5.
        @Suppress("UNCHECKED_CAST")
        val sections: List<NoteSection> by lazy { IosMenuActions(this, 5)() as List<NoteSection> }
    }

    /** One heading of the notes (null before any heading) and its bullets. */
    class NoteSection(val title: String?, val items: List<String>)

    enum class Phase {
        Ready,
        Downloading,
        Installing,
        NeedsPermission,
        Failed
    }

    /**
     * Up to 100 releases come back in one page, and parseReleases only ever sees those.
     */
    private const val RELEASES =
            "https://api.github.com/repos/example-user/example-app/releases?per_page=100"
    /**
     * This is the preferred asset name; parseReleases falls back to the first asset ending in .apk
     * when no asset has exactly this name.
     */
    private const val APK = "Prime YT.apk"
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms between unforced checks.
     */
    private const val CHECK_EVERY_MS = 24L * 60 * 60 * 1000

    /**
     * Holds the version that last found nothing newer; KEY_NEXT_CHECK holds the wall-clock
     * millisecond after which an unforced check may run again.
     */
    private const val KEY_CHECKED_BY = "checked_by"
    private const val KEY_NEXT_CHECK = "next_check"

    /**
     * checks for a newer release unless a check is already running; once this version has
     * been checked, an unforced check waits until the stored next-check time
     */
    fun check(force: Boolean) {
        // Only a record written by version 1.2.0 counts, so a value left by any other version lets
        // every check through.
        val cached = prefs.getString(KEY_CHECKED_BY, null) == "1.2.0"
        // A call made while a check is in flight returns at once, even when force is set.
        if (checking) return
        if (!force && cached) {
            val now = System.currentTimeMillis()
            // A missing key reads as 0, so a record without a time never blocks the check.
            if (now < prefs.getLong(KEY_NEXT_CHECK, 0)) return
        }
        // Set before launch, so a call made right after this one already sees the flag.
        checking = true
        scope.launch {
            val release =
                    withContext(Dispatchers.IO) {
                        // Any exception, whether from the network or from a body that is not a
                        // JSON array, becomes null. A null body parses as "[]" and also yields
                        // null. Both cases take the else branch below and push the next check 24 h
                        // out, just as an up-to-date answer does.
                        try {
                            Net.client
                                    .newCall(
                                            Request.Builder().apply {
                                                url(RELEASES)
                                                header("User-Agent", "Yuno/1.2.0")
                                            }.build()
                                    )
                                    .execute()
                                    .use { parseReleases(JSONArray(it.body?.string() ?: "[]")) }
                        } catch (expected: Exception) {
                            null
                        }
                    }
            // Example: tag 1.3 becomes [1,3] against [1,2,0] and is offered, while 1.2.0 itself or
            // any lower tag compares ≤ 0 and counts as up to date.
            if (release != null && compareVersions(release.version, "1.2.0") > 0) {
                // No next-check time is written on this path, so the next unforced check runs
                // again right away.
                available = release
                progress = 0f
                // start fetching now: the user only ever taps INSTALL
                apkFor(release)
            } else {
                // Reached only when nothing newer was found or the request failed; it marks this
                // version as checked and sets the next unforced check 24 h ahead.
                prefs.edit()
                        .putString(KEY_CHECKED_BY, "1.2.0")
                        .putLong(KEY_NEXT_CHECK, System.currentTimeMillis() + CHECK_EVERY_MS)
                        .apply()
            }
            // Cleared after either branch; the download started above keeps running in its own
            // Deferred.
            checking = false
        }
    }

    /** installs [available]; without the install permission, sends the user to grant it first */
    fun install(context: Context) {
        // A local copy, so the release used inside the coroutine cannot change under it.
        val release = available
        // Taps during a download or install are ignored; Ready, Failed and NeedsPermission all let
        // a new attempt start.
        if (release == null || phase == Phase.Downloading || phase == Phase.Installing) return
        // Without the permission nothing is downloaded or installed here, and phase stays as it
        // was.
        if (!app.packageManager.canRequestPackageInstalls()) {
            awaitingPermission = true
            // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity, and
            // the package: URI opens the setting for this app only.
            val settings =
                    Intent(
                                    Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                                    Uri.parse("package:${app.packageName}")
                            )
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(settings)
            return
        }
        // Set synchronously before launch, so a second tap in the same frame hits the guard above.
        phase = Phase.Downloading
        scope.launch {
            try {
                // Joins the download that check already started, or starts a new one; a size or
                // digest mismatch thrown in downloadApk surfaces here from await.
                val apk = apkFor(release).await()
                phase = Phase.Installing
                // installApk only commits the session; the outcome is delivered to UpdateReceiver,
                // so phase stays Installing here.
                withContext(Dispatchers.IO) { installApk(apk, release.version) }
            } catch (e: Exception) {
                // Failed lets the guard above accept a new INSTALL tap; the exception itself is
                // not kept.
                phase = Phase.Failed
            }
        }
    }

    /** Hands [apk] to the system installer; the result goes to [UpdateReceiver]. */
    internal fun installApk(apk: File, version: String) {
        // Recorded first, so the package-replaced broadcast knows this install.
        prefs.edit().putString("installing", version).putBoolean("prompted", false).commit()
        // The commit() above writes synchronously, so the values are stored before any session
        // exists.
        val installer = app.packageManager.packageInstaller
        val params =
                PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
        params.setAppPackageName(app.packageName)
        // From Android 12 (S) the session may ask to skip the confirmation prompt; the system
        // still decides whether to show it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            params.setRequireUserAction(PackageInstaller.SessionParams.USER_ACTION_NOT_REQUIRED)
        }
        // sessionId also serves as the PendingIntent request code below, so each session gets its
        // own broadcast.
        val sessionId = installer.createSession(params)
        installer.openSession(sessionId).use { session ->
            apk.inputStream().use { input ->
                session.openWrite(apk.name, 0, apk.length()).use { out ->
                    input.copyTo(out)
                    // Forces the written bytes to storage before the session is committed.
                    session.fsync(out)
                }
            }
            // FLAG_MUTABLE lets the installer add status extras to the broadcast it sends back,
            // and FLAG_UPDATE_CURRENT replaces extras of an earlier PendingIntent with the same
            // request code.
            val status =
                    PendingIntent.getBroadcast(
                            app,
                            sessionId,
                            Intent(app, UpdateReceiver::class.java).setAction("com.Yuno.UPDATE_RESULT"),
                            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                    )
            // commit returns at once; use then closes this session handle, which leaves the
            // committed install running.
            session.commit(status.intentSender)
        }
    }

    /**
     * Gives one file per version in the update cache dir, for example 1.3.0.apk; downloadApk
     * checks this path for an earlier complete download.
     */
    internal fun apkFile(release: Release) = File(dir(), "${release.version}.apk")

    internal fun apkFor(release: Release): Deferred<File> {
        // A finished or failed task is not returned; a new one starts, and downloadApk then finds
        // the finished file by size (and digest) and returns it without a request.
        download?.let { if (it.isActive && downloadVersion == release.version) return it }
        downloadVersion = release.version
        // The task is stored before anyone awaits it, so a later call for the same version joins
        // it.
        return scope.async(Dispatchers.IO) { downloadApk(release) }.also { download = it }
    }

    private fun downloadApk(release: Release): File {
        val apk = apkFile(release)
        val sha256 = release.sha256
        // an earlier complete download is reused when its size (and digest, if known) match
        if (apk.length() == release.size) {
            if (sha256 == null) {
                progress = 1f
                return apk
            }
            val existing = MessageDigest.getInstance("SHA-256")
            FileInputStream(apk).use { input ->
                val buf = ByteArray(64 * 1024)
                while (true) {
                    val read = input.read(buf)
                    if (read < 0) break
                    existing.update(buf, 0, read)
                }
            }
            // The hex is lowercase and compared case-sensitively; on a mismatch control falls
            // through and the file is fetched again.
            if (existing.digest().joinToString("") { "%02x".format(it) } == sha256) {
                progress = 1f
                return apk
            }
        }
        // Reset before the request so the UI does not show a stale fraction.
        progress = 0f
        // Bytes go to a .part file and replace apk only after the checks below pass, so a failed
        // or cut-off download never sits under the final name.
        val partial = File(dir(), "${apk.name}.part")
        Net.client
                .newCall(
                        Request.Builder().apply {
                            url(release.apkUrl)
                            header("User-Agent", "Yuno/1.2.0")
                        }.build()
                )
                .execute()
                .use { response ->
                    check(response.isSuccessful) { "HTTP ${response.code}" }
                    val body = response.body ?: error("no body")
                    // A metadata size of 0 falls back to Content-Length, which is -1 when unknown;
                    // progress then stays 0 for the whole loop.
                    val total = if (release.size > 0) release.size else body.contentLength()
                    val digest = MessageDigest.getInstance("SHA-256")
                    var written = 0L
                    partial.outputStream().use { out ->
                        body.source()
                                .inputStream()
                                .use { source ->
                                    val buf = ByteArray(64 * 1024)
                                    while (true) {
                                        val read = source.read(buf)
                                        if (read < 0) break
                                        out.write(buf, 0, read)
                                        digest.update(buf, 0, read)
                                        written += read
                                        if (total > 0)
                                                // Example: 2,500,000 of 5,000,000 bytes gives 0.5f,
                                                // and coerceIn holds the value at 1f if more bytes
                                                // arrive than expected.
                                                progress = (written.toFloat() / total).coerceIn(0f, 1f)
                                    }
                                }
                    }
                    // Skipped when size is 0, so an unknown size is never enforced.
                    if (release.size > 0)
                            check(written == release.size) { "got $written bytes, expected ${release.size}" }
                    if (sha256 != null) {
                        // The digest was fed while streaming, so the file is not read again; a
                        // failed check throws out of use, leaving the .part file and any earlier
                        // apk as they were.
                        val actual = digest.digest().joinToString("") { "%02x".format(it) }
                        check(actual == sha256) { "sha256 mismatch" }
                    }
                }
        // renameTo reports failure by returning false rather than throwing, hence the check.
        check(partial.renameTo(apk)) { "couldn't rename ${partial.name}" }
        Log.i("Yuno", "update: downloaded ${release.version} (${apk.length()} bytes)")
        return apk
    }

    /** numeric part-by-part comparison; missing or non-numeric parts count as 0 */
    internal fun compareVersions(a: String, b: String): Int {
        // Example: "1.10" against "1.9.5" gives [1,10] and [1,9,5], and at index 1 the result is
        // positive because 10 > 9. "1.2" and "1.2.0" are equal, and a part like "3-beta" reads as
        // 0.
        val left = a.split('.').map { it.toIntOrNull() ?: 0 }
        val right = b.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(left.size, right.size)) {
            val compare = left.getOrElse(i) { 0 }.compareTo(right.getOrElse(i) { 0 })
            if (compare != 0) return compare
        }
        return 0
    }

    /**
     * picks the newest published release that carries an APK and gathers the notes of every
     * published release after 1.2.0 up to it
     */
    internal fun parseReleases(array: JSONArray): Release? {
        // optBoolean gives false for a missing key, so entries without draft or prerelease flags
        // count as published.
        val published =
                (0 until array.length())
                        .map { array.getJSONObject(it) }
                        .filter { !it.optBoolean("draft") && !it.optBoolean("prerelease") }
        val candidates =
                published.mapNotNull { entry ->
                    val version = entry.optString("tag_name").removePrefix("v")
                    if (version.isBlank()) return@mapNotNull null
                    val assets = entry.optJSONArray("assets") ?: return@mapNotNull null
                    val files = (0 until assets.length()).map { assets.getJSONObject(it) }
                    // The exact name is tried first, then any name ending in .apk in any letter
                    // case; a release with neither is skipped.
                    val asset =
                            files.firstOrNull { it.optString("name") == APK }
                                    ?: files.firstOrNull { it.optString("name").endsWith(".apk", ignoreCase = true) }
                                    ?: return@mapNotNull null
                    val apkUrl = asset.optString("browser_download_url")
                    if (apkUrl.isBlank()) return@mapNotNull null
                    val size = asset.optLong("size")
                    // Only a value of the form sha256:<hex> yields a digest; anything else,
                    // including a missing field, gives null, and downloadApk then checks size
                    // only.
                    val sha256 =
                            asset.optString("digest")
                                    .takeIf { it.startsWith("sha256:") }
                                    ?.removePrefix("sha256:")
                    val notes =
                            listOf(ReleaseNotes(version, entry.optString("body")))
                                    .filter { it.sections.isNotEmpty() }
                    Release(version, apkUrl, size, sha256, notes)
                }
        // Among candidates that compare equal, maxWithOrNull keeps the first one found.
        val newest =
                candidates.maxWithOrNull { a, b -> compareVersions(a.version, b.version) }
                        ?: return null
        // Notes come from every published release, whether or not it has an APK, whose version is
        // above 1.2.0 and at most the chosen one, and whose body yields a section. Example: with
        // tags 1.2.0, 1.2.1 and 1.3.0 and newest 1.3.0, the notes are 1.3.0 then 1.2.1.
        val notes =
                published
                        .map {
                            ReleaseNotes(it.optString("tag_name").removePrefix("v"), it.optString("body"))
                        }
                        .filter {
                            compareVersions(it.version, "1.2.0") > 0 &&
                                    compareVersions(it.version, newest.version) <= 0
                        }
                        .filter { it.sections.isNotEmpty() }
                        .sortedWith { a, b -> compareVersions(b.version, a.version) }
        return Release(newest.version, newest.apkUrl, newest.size, newest.sha256, notes)
    }

    /** applies three regex rewrites in turn, each keeping the first capture group */
    fun plain(s: String): String =
            s.replace(Regex("\\*\\*(.+?)\\*\\*"), "\$1").replace(Regex("[*_](.+?)[*_]"), "\$1").replace(Regex("`(.+?)`"), "\$1")

    /**
     * Calls mkdirs on every use, so the folder exists before a file in it is opened; when it
     * already exists, nothing changes.
     */
    internal fun dir(): File = File(app.cacheDir, "update").apply { mkdirs() }

}
