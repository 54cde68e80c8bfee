package com.valrenix

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.harshguruji.yt.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONObject
import java.security.MessageDigest

/**
 * Signed-in account state: the cookie jar, client config scraped from YouTube and the
 * resolved profile.
 */
object Account {
    /**
     * LinkedHashMap keeps insertion order, so cookieHeader emits cookies in a stable order; every
     * access locks on this map.
     */
    val cookies = LinkedHashMap<String, String>()
    var visitorData: String? = null
    var clientVersion: String = "2.20260901.00.00"
    var profile: Profile? by mutableStateOf(null)
    var store: SecureStore? = null

    val signedIn get() = profile != null

    /** Merges `Set-Cookie` values into the jar and persists it when anything changed. */
    internal fun absorbSetCookies(values: List<String>) {
        if (values.isEmpty()) return
        var changed = false
        synchronized(cookies) {
            for (raw in values) {
                // Attributes after the first ';' (Path, Expires and so on) are dropped; only
                // name=value is kept.
                val pair = raw.substringBefore(';')
                val name = pair.substringBefore('=').trim()
                val value = pair.substringAfter('=', "").trim()
                if (name.isEmpty()) continue
                // Only real value changes mark the jar dirty, so repeated identical cookies cause
                // no store write.
                if (cookies[name] != value) {
                    cookies[name] = value
                    changed = true
                }
            }
        }
        // Persisted outside the lock; cookieHeader takes the lock again itself.
        if (changed) store?.put("cookies", cookieHeader())
    }

    /** `<ts>_<sha1(ts sapisid origin)>` as a lowercase hex digest. */
    fun authorizationHash(timestampSeconds: Long, origin: String, sapisid: String): String {
        // SHA-1 yields 20 bytes, so the result is the timestamp, '_' and 40 hex chars, e.g. "100_"
        // plus 40 chars.
        val digest = MessageDigest.getInstance("SHA-1")
            .digest("$timestampSeconds $sapisid $origin".toByteArray())
        // %02x on a Byte adds 256 to negatives, so -1 becomes "ff" and every byte gives two chars.
        return "${timestampSeconds}_" + digest.joinToString("") { "%02x".format(it) }
    }

    /** Serialises the jar as a `Cookie` header value. */
    internal fun cookieHeader(): String =
        synchronized(cookies) { cookies.entries.joinToString("; ") { "${it.key}=${it.value}" } }

    /** Parses a `name=value; name=value` cookie string into [into]. */
    fun parseCookieHeader(header: String, into: LinkedHashMap<String, String>) {
        // A segment without '=' gets an empty value; a repeated name keeps its last value.
        for (pair in header.split(';')) {
            val name = pair.substringBefore('=').trim()
            if (name.isNotEmpty()) into[name] = pair.substringAfter('=', "").trim()
        }
    }

    /**
     * Loads the YouTube home page to pick up fresh cookies, the deployed client version and
     * VISITOR_DATA; failures are ignored.
     */
    fun refreshClientConfig() {
        // Any network or parse failure is swallowed, leaving the previous clientVersion and
        // visitorData in place.
        runCatching {
            val request = Request.Builder()
                .url("https://www.youtube.com/?hl=en")
                .header(
                    "User-Agent",
                    "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:140.0) Gecko/20100101 Firefox/140.0",
                )
                .apply { cookieHeader().takeIf { it.isNotEmpty() }?.let { header("Cookie", it) } }
                .build()
            val response = Net.client.newCall(request).execute()
            response.use {
                // Cookies are taken from the headers before the body is read.
                absorbSetCookies(response.headers("Set-Cookie"))
                val html = response.body?.string().orEmpty()
                Regex(""""INNERTUBE_CLIENT_VERSION":"([^"]+)"""").find(html)?.groupValues?.get(1)
                    ?.let { clientVersion = it }
                Regex(""""VISITOR_DATA":"([^"]+)"""").find(html)?.groupValues?.get(1)?.let { visitorData = it }
            }
            // Written even when the regexes find nothing, in which case the existing values are
            // stored again.
            store?.put("client_version", clientVersion)
            store?.put("visitor", visitorData)
        }
    }

    /**
     * Replaces the cookie jar with [cookieHeader], refreshes the client config and resolves the
     * signed-in profile from the account menu.
     */
    suspend fun completeSignIn(cookieHeader: String) {
        // Clear and parse under one lock so no reader sees a half-filled jar.
        synchronized(cookies) {
            cookies.clear()
            parseCookieHeader(cookieHeader, cookies)
        }
        store?.put("cookies", this.cookieHeader())
        refreshClientConfig()
        val menu = InnerTube.post("account/account_menu", JSONObject(), anonymous = false)
        var found: Profile? = null
        val fallback = str(R.string.app_account_fallback_name)
        // The first object carrying both fields wins; later matches are ignored.
        walk(menu) { obj ->
            if (found == null && obj.has("accountName") && obj.has("channelHandle")) {
                found = Profile(
                    name = obj.getTextOf("accountName").ifEmpty { fallback },
                    handle = obj.getTextOf("channelHandle"),
                    avatar = obj.thumbnailsOf("accountPhoto").maxByOrNull { it.width }?.url,
                )
            }
        }
        // Without a match the profile still resolves, with the fallback name and no handle or
        // avatar.
        val resolved = found ?: Profile(fallback, null, null)
        store?.put("name", resolved.name)
        store?.put("handle", resolved.handle)
        store?.put("avatar", resolved.avatar)
        // profile is Compose state, so it is assigned on the main thread.
        withContext(Dispatchers.Main) { profile = resolved }
    }
}
