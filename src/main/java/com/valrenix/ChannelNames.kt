/*
 * Keeps a Compose-observable map from channel id to title and fills it from each channel's public
 * video feed. resolve picks refs whose name still matches the id and claims each id in a shared
 * set so it is fetched once. It then fetches up to four at a time on the IO dispatcher. fetch
 * reads only the head of the feed, and parseTitle extracts and unescapes the first title.
 */
package com.valrenix

import androidx.compose.runtime.mutableStateMapOf
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import okhttp3.Request

object ChannelNames {
    val known = mutableStateMapOf<String, String>()
    private val asked = ConcurrentHashMap.newKeySet<String>()
    private val gate = Semaphore(4)
    private val TITLE = Regex("""<title>([^<]*)</title>""")

    suspend fun resolve(channels: List<ChannelRef?>) {
        val ids = channels.mapNotNull {
            val id = it?.id ?: return@mapNotNull null
            // A name counts as unresolved only when it equals the id after the first two
            // characters, e.g. id and name both "UCabc"; asked.add returns false for ids already
            // claimed.
            val t = it.name; if (t.isBlank() || t.drop(2) != id.drop(2)) null
            else if (known.containsKey(id)) null
            else if (asked.add(id)) id else null
        }.distinct()
        coroutineScope {
            for (id in ids) launch {
                val name = gate.withPermit { withContext(Dispatchers.IO) { runCatching { fetch(id) } } }
                // An error releases the claim so a later call can retry, but a null result (a 404
                // or no title) keeps it, so that id is never asked for again.
                name.onSuccess { if (it != null) known[id] = it }
                    .onFailure { asked.remove(id) }
            }
        }
    }

    /** Looks up, in [scope], the names of the channel [ids] not known yet. */
    fun resolve(ids: Collection<String>, scope: CoroutineScope) {
        // Using each id as its own name makes every ref pass the unresolved check.
        scope.launch { resolve(ids.map { ChannelRef(it, it, null) }) }
    }

    private fun fetch(id: String): String? {
        val req = Request.Builder()
            .url("https://www.youtube.com/feeds/videos.xml?channel_id=$id")
            .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:140.0) Gecko/20100101 Firefox/140.0")
            .build()
        Net.client.newCall(req).execute().use { r ->
            if (r.code == 404) return null
            if (!r.isSuccessful) throw IOException("feed ${r.code}")
            val src = r.body?.source() ?: return null
            // Only the head of the feed is read; the channel title comes first.
            src.request(4096L)
            return parseTitle(src.buffer.readByteString(minOf(src.buffer.size, 4096L)).utf8())
        }
    }

    internal fun parseTitle(head: String): String? {
        val raw = TITLE.find(head)?.groupValues?.get(1) ?: return null
        // &amp; is decoded last, so "&amp;lt;" yields "&lt;" rather than "<".
        val n = raw.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
            .replace("&#39;", "'").replace("&apos;", "'").replace("&amp;", "&").trim()
        return n.ifBlank { null }
    }
}
