/*
 * Runs the same check, download and install cycle, but stores the newest release as JSON in the
 * update_check prefs so init can restore available without a request. init must run first, because
 * it sets app and prefs and starts check when the stored record came from another build or is past
 * its next-check time. check schedules the next run after success (24 h) and after failure (1 h),
 * publishes a newer release in available, and warms its download through apkFor on an unmetered
 * network. install reuses that Deferred, writes the APK into a PackageInstaller session, and
 * reports failures through phase and error.
 */
package com.valrenix

import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageInstaller
import android.net.ConnectivityManager
import android.os.Build
import android.util.Log

import androidx.compose.runtime.getValue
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
import org.json.JSONObject

// Update check and self-install from the repo's GitHub releases. The latest
// release is cached in prefs; the APK is downloaded into the app's cache
// directory and installed through a PackageInstaller session whose result is
// delivered to UpdateReceiver.
object AppUpdate {
    private const val REPO = "example-owner/youtube"
    /**
     * 24 × 60 × 60,000 = 86,400,000 ms.
     */
    private const val INTERVAL_MS = 24 * 60 * 60_000L

    private const val APK_ASSET = "Prime YT.apk"

    enum class Phase { Ready, Downloading, Installing, Failed }

    /**
     * As a data class, Release compares by value, which apkFor and check rely on to match a
     * restored or refetched release against the current one.
     */
    data class Release(
        val version: String,
        val apkUrl: String,
        val size: Long,
        val sha256: String?,
        val notes: List<ReleaseNotes>,
    )

    data class ReleaseNotes(val version: String, val body: String) {
        /** Heading + bullets per section. */
        val sections: List<NoteSection> by lazy { body.parseNotesSections() }
    }

    data class NoteSection(val title: String?, val items: List<String>)

    /** Non-null while a release newer than this build is published. */
    var available by mutableStateOf<Release?>(null)
        private set
    var phase by mutableStateOf(Phase.Ready)
    /** Bytes downloaded / total (total < 0 while the server omits length). */
    var progress by mutableStateOf(0L to -1L)
        private set
    /**
     * Holds the message of the last install failure and is cleared when install starts.
     */
    var error by mutableStateOf<String?>(null)
        private set
    /** True while a release check round-trip is in flight. */
    var checking by mutableStateOf(false)
        private set

    /**
     * Set only by init, which every other function assumes has run.
     */
    private lateinit var app: Context
    private lateinit var prefs: SharedPreferences

    private val scope = MainScope()

    /** The in-flight APK download, so a warm-up and an install share it. */
    private var download: Pair<Release, Deferred<File?>>? = null

    fun init(context: Application) {
        app = context
        prefs = context.getSharedPreferences("update_check", Context.MODE_PRIVATE)

        // A stored record that fails to parse gives null. A stored release that is not newer than
        // this build is dropped, for example once the update is installed.
        available = prefs.getString("release", null)?.runCatching { JSONObject(this).toRelease() }?.getOrNull()
            ?.takeIf { compareVersions(it.version, BuildConfig.VERSION_NAME) > 0 }

        // A check recorded by another build, or an expired one, is due again.
        val due = prefs.getString("checked_by", null) != BuildConfig.VERSION_NAME ||
            System.currentTimeMillis() >= prefs.getLong("next_check", 0L)
        // A missing next_check reads as 0, so a first launch is always due.
        if (due) check()
    }

    fun check() {
        // Set on the main thread before launch and cleared right after the request returns, before
        // any prefs writes.
        checking = true
        scope.launch {
            // runCatching wraps the whole IO block, so an HTTP error, a network exception or a bad
            // body all end in onFailure. A null body becomes "", which JSONArray rejects.
            val result = runCatching {
                withContext(Dispatchers.IO) {
                    val request = Request.Builder()
                        .url("https://api.github.com/repos/$REPO/releases?per_page=30")
                        .header("Accept", "application/vnd.github+json")
                        .header("User-Agent", "Yuno/${BuildConfig.VERSION_NAME}")
                        .build()
                    Net.client.newCall(request).execute().use { response ->
                        if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code}")
                        parseReleases(JSONArray(response.body?.string() ?: ""))
                    }
                }
            }
            checking = false

            // Schedule the next check, success or failure; the builder is stamped so a
            // record from another build is never trusted.
            val now = System.currentTimeMillis()
            result.onFailure {
                Log.w("Yuno", "update check failed (${it.message}); trying again in an hour")
                // A failure retries after 60 × 60,000 = 3,600,000 ms and leaves the stored release
                // and available untouched.
                prefs.edit().putLong("next_check", now + 60 * 60_000L)
                    .putString("checked_by", BuildConfig.VERSION_NAME).apply()
                return@launch
            }

            // Persist the full payload so it survives until the next check.
            val release = result.getOrNull()
            // A successful reply with no suitable release removes the stored snapshot, so the next
            // init restores nothing.
            val editor = prefs.edit().putLong("next_check", now + INTERVAL_MS)
                .putString("checked_by", BuildConfig.VERSION_NAME)
            if (release != null) {
                // A null digest is stored as "", which toRelease maps back to null.
                editor.putString("release", JSONObject()
                    .put("version", release.version).put("url", release.apkUrl)
                    .put("size", release.size).put("sha256", release.sha256 ?: "")
                    .put("notes", JSONArray(release.notes.map {
                        JSONObject().put("version", it.version).put("body", it.body)
                    }))
                    .toString())
            } else editor.remove("release")
            editor.apply()
            // Example: latest 1.3.0 against a build of 1.2.0 gives a candidate, while a latest
            // equal to the build gives null, which clears available below.
            val candidate = release?.takeIf { compareVersions(it.version, BuildConfig.VERSION_NAME) > 0 }
            Log.i("Yuno", "update check: latest ${release?.version ?: "none"}, this ${BuildConfig.VERSION_NAME}" +
                    if (candidate != null) " → update available" else "")

            // Leave an in-flight download or install alone.
            if (phase == Phase.Downloading || phase == Phase.Installing) return@launch

            // Because equality is by value, an unchanged re-check leaves phase alone and Failed
            // stays visible, while a different or vanished release resets it to Ready.
            if (candidate != available) { available = candidate; phase = Phase.Ready }

            // Warm the cache on an unmetered link so an install can start right away.
            if (candidate != null) {
                // A missing service counts as metered, so no download starts then.
                val onMetered = app.getSystemService(ConnectivityManager::class.java)?.isActiveNetworkMetered ?: true
                if (!onMetered) apkFor(candidate)
            }
        }
    }

    /** Starts (or joins) the download of [release]'s APK; completes with null on failure. */
    private fun apkFor(release: Release): Deferred<File?> {
        // A finished or failed job is not reused; a new one starts, and downloadApk can still skip
        // the request when the cached file matches.
        download?.let { (cached, job) -> if (cached == release && job.isActive) return job }
        return scope.async(Dispatchers.IO) {
            // Failures are logged and turned into null, so awaiting callers never see the
            // exception; install turns null into its own "download failed".
            runCatching { downloadApk(release) }
                .onFailure { Log.w("Yuno", "update: download of ${release.version} failed (${it.message})") }
                .getOrNull()
        }.also { download = release to it }
    }

    /** Downloads [release]'s APK into the app's cache directory and checks its digest. */
    private fun downloadApk(release: Release): File {
        // One fixed file name serves every version, so a new download overwrites the previous APK
        // in place.
        val file = File(app.cacheDir, APK_ASSET)
        val expected = release.sha256
        // Reuse needs a known digest plus a matching length and hash, so without a digest the file
        // is always fetched again; the hex comparison ignores case.
        if (expected != null && file.length() == release.size && file.sha256().equals(expected, ignoreCase = true)) {
            return file
        }

        val request = Request.Builder().url(release.apkUrl)
            .header("User-Agent", "Yuno/${BuildConfig.VERSION_NAME}")
            .build()
        Net.client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code}")
            val body = response.body ?: throw IllegalStateException("empty response")
            val total = body.contentLength()
            progress = 0L to total
            body.byteStream().use { input ->
                file.outputStream().use { output ->
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    var done = 0L
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        done += read
                        // Updated from the IO thread after each buffer of DEFAULT_BUFFER_SIZE (8
                        // KiB).
                        progress = done to total
                    }
                }
            }
        }

        // Without a digest the download is accepted as is; on a mismatch the file is deleted so
        // the next attempt cannot reuse it.
        if (expected != null && !file.sha256().equals(expected, ignoreCase = true)) {
            file.delete()
            throw IllegalStateException("checksum mismatch")
        }
        return file
    }

    /** Downloads [release] and hands it to a PackageInstaller session; errors end in [Phase.Failed]. */
    fun install(release: Release) = scope.launch {
        phase = Phase.Downloading; error = null; progress = 0L to -1L
        runCatching {
            val apk = apkFor(release).await() ?: throw IllegalStateException("download failed")
            phase = Phase.Installing
            withContext(Dispatchers.IO) {
                val installer = app.packageManager.packageInstaller
                val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
                params.setAppPackageName(app.packageName)
                // Tells the installer the expected size before any bytes are written.
                params.setSize(apk.length())
                if (Build.VERSION.SDK_INT >= 31) {
                    params.setRequireUserAction(PackageInstaller.SessionParams.USER_ACTION_NOT_REQUIRED)
                }
                val sessionId = installer.createSession(params)
                val session = installer.openSession(sessionId)
                try {
                    session.openWrite(APK_ASSET, 0L, apk.length()).use { output ->
                        FileInputStream(apk).use { input -> input.copyTo(output) }
                        session.fsync(output)
                    }
                    // Written after the APK bytes are in the session and just before commit;
                    // commit() rather than apply() waits for the write.
                    prefs.edit().putString("installing", release.version).putBoolean("prompted", false).commit()
                    // The result (or a request for user confirmation) arrives at UpdateReceiver.
                    val intent = Intent(app, UpdateReceiver::class.java).setAction("com.Yuno.UPDATE_RESULT")
                    val flags = PendingIntent.FLAG_UPDATE_CURRENT or
                        (if (Build.VERSION.SDK_INT >= 31) PendingIntent.FLAG_MUTABLE else 0)
                    Log.i("Yuno", "update: installing ${release.version}")
                    session.commit(PendingIntent.getBroadcast(app, sessionId, intent, flags).intentSender)
                    // Closing after commit only releases this handle, and the install goes on.
                    session.close()
                } catch (e: Exception) {
                    // Any failure before close abandons the session and discards its data, then
                    // rethrows into onFailure.
                    session.abandon()
                    throw e
                }
            }
        }.onFailure {
            phase = Phase.Failed
            error = it.message
        }
    }

    /** The newest published `v<version>` release carrying the APK, with notes of every newer release. */
    internal fun parseReleases(releases: JSONArray): Release? {
        // Only tags starting with v are kept, and they are sorted newest first by comparing each
        // tag without its first character.
        val published = (0 until releases.length()).map { releases.getJSONObject(it) }
            .filter { !it.optBoolean("draft") && !it.optBoolean("prerelease") && it.optString("tag_name").startsWith("v") }
            .sortedWith { a, b -> compareVersions(b.getString("tag_name").drop(1), a.getString("tag_name").drop(1)) }
        // Only the newest tag is examined; if it lacks the exactly named APK asset, null is
        // returned even when an older release has one.
        val latest = published.firstOrNull() ?: return null
        val assets = latest.optJSONArray("assets") ?: return null
        val asset = (0 until assets.length()).map { assets.getJSONObject(it) }
            .firstOrNull { it.optString("name") == APK_ASSET } ?: return null
        // Because published is sorted newest first and latest is its head, notes come newest first
        // and none is above latest; bodies are not filtered on having sections.
        val notes = published
            .map { ReleaseNotes(it.getString("tag_name").drop(1), it.optString("body")) }
            .filter { compareVersions(it.version, BuildConfig.VERSION_NAME) > 0 }
        return Release(
            version = latest.getString("tag_name").drop(1),
            apkUrl = asset.getString("browser_download_url"),
            size = asset.getLong("size"),
            sha256 = if (asset.isNull("digest")) null else asset.optString("digest").removePrefix("sha256:").ifEmpty { null },
            notes = notes,
        )
    }

    /** Compares dotted version strings numerically, part by part. */
    internal fun compareVersions(a: String, b: String): Int {
        // Example: "2.0" against "1.99.9" returns positive at the first part; non-numeric parts
        // read as 0.
        val left = a.split('.').map { it.toIntOrNull() ?: 0 }
        val right = b.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(left.size, right.size)) {
            val diff = left.getOrElse(i) { 0 }.compareTo(right.getOrElse(i) { 0 })
            if (diff != 0) return diff
        }
        return 0
    }

    /** Reads back the release snapshot written by [check]. */
    private fun JSONObject.toRelease(): Release {
        // Reads the keys check writes (version, url, size, sha256, notes); a missing required key
        // throws, which runCatching in init turns into null.
        val notes = optJSONArray("notes")
        return Release(
            version = getString("version"),
            apkUrl = getString("url"),
            size = getLong("size"),
            sha256 = optString("sha256").ifEmpty { null },
            notes = if (notes == null) emptyList() else (0 until notes.length()).map {
                val note = notes.getJSONObject(it)
                ReleaseNotes(note.getString("version"), note.getString("body"))
            },
        )
    }

    /**
     * Streams the file in DEFAULT_BUFFER_SIZE chunks and returns lowercase hex, which callers
     * compare ignoring case; a missing file throws from inputStream.
     */
    private fun File.sha256(): String {
        val digest = MessageDigest.getInstance("SHA-256")
        inputStream().use { input ->
            val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
            while (true) {
                val read = input.read(buffer)
                if (read < 0) break
                digest.update(buffer, 0, read)
            }
        }
        return digest.digest().joinToString("") { "%02x".format(it) }
    }
}
