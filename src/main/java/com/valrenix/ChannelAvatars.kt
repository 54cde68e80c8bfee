package com.valrenix

import androidx.compose.runtime.mutableStateMapOf
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext

// Resolves missing channel avatars for video cards: captured avatar URLs are taken
// as-is, and every other distinct channel id is looked up online, at most 4 at a time.
// Each id is asked once per process; a failed lookup is forgotten so a later call
// can try it again.
internal object ChannelAvatars {
    /**
     * Compose state map, so cards showing avatars recompose when a lookup fills in.
     */
    val known = mutableStateMapOf<String, String>()
    /**
     * Concurrent set, because lookups on IO threads remove ids from it.
     */
    val asked = ConcurrentHashMap.newKeySet<String>()
    val gate = Semaphore(4)

    fun resolve(scope: CoroutineScope, videos: List<VideoItem>, captured: Map<String, String?>) {
        // Captured URLs overwrite earlier entries for the same id.
        captured.forEach { (id, url) -> if (url != null) known[id] = normalizeChannelAvatarUrl(url) }
        // toSet() keeps duplicate channel ids from launching more than one lookup.
        val ids = videos.filter { it.avatar == null }.mapNotNull { channelId(it) }.toSet()
        for (channelId in ids) {
            if (channelId in known) continue
            // add() returns false if the id was already taken, even by a concurrent call.
            if (!asked.add(channelId)) continue
            scope.launch {
                gate.withPermit {
                    withContext(Dispatchers.IO) {
                        // A null result keeps the id in asked, so it is never retried.
                        runCatching { InnerTube.channelAvatarUrl(channelId) }
                            .onSuccess { it?.let { u -> known[channelId] = u } }
                            // a failed lookup may be retried by a later resolve call
                            .onFailure { asked.remove(channelId) }
                    }
                }
            }
        }
    }
}
