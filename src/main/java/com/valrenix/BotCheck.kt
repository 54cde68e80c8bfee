package com.valrenix

import android.util.Log

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking

import org.schabi.newpipe.extractor.exceptions.SignInConfirmNotBotException
import org.schabi.newpipe.extractor.stream.StreamInfo

/**
 * YouTube sometimes answers with a bot check. So wait a few seconds and try again, a
 * couple of times, before giving up for real when it's still there.
 *
 *     val info = retrying(id) { streamInfo(id) }
 */
object BotCheck {

    /** The waits between the tries. */
    val RetryDelaysMs = longArrayOf(3_000, 8_000, 20_000)

    /** The id that is waiting out a bot check, or null when none is. */
    var waiting: String? by mutableStateOf(null)
        private set

    val refusedAt = ConcurrentHashMap<String, Long>()

    /**
     * Plays the streams the bot check handed over, when there's something playable among
     * them, and caches them as degraded; otherwise rethrows [e].
     */
    fun giveUp(id: String, e: SignInConfirmNotBotException): StreamInfo {
        // Only a StreamsRefused carries streams. They count as playable when there's both a video
        // and an audio stream, or a muxed one, since && binds tighter than ||.
        val info = (e as? StreamsRefused)?.info?.takeIf {
            val picked = pick(it)
            picked.video != null && picked.audio != null || picked.muxed != null
        } ?: run {
            Log.w("Yuno", "bot check for $id; giving up")
            throw e
        }
        Log.w("Yuno", "bot check for $id; giving up on the real streams, playing the 360p combined one")
        // The true flag marks the entry as degraded, as the doc says.
        StreamCache.entries[id] = StreamCache.Entry(info, System.currentTimeMillis(), true)
        return info
    }

    /** Loads, waiting and trying again while the bot check is up; after the last try, see [giveUp]. */
    suspend fun retrying(id: String, load: () -> StreamInfo): StreamInfo {
        try {
            // Each wait follows a failed try, and one more try comes after the loop. So load runs
            // four times, waiting 3, 8 and 20 s between them: 31 s in all.
            for (i in RetryDelaysMs.indices) {
                try {
                    return load()
                } catch (e: SignInConfirmNotBotException) {
                    // Wait and try again below.
                }
                Log.w("Yuno", "bot check for $id; trying again in ${RetryDelaysMs[i] / 1000}s (${i + 1}/${RetryDelaysMs.size})")
                // Set before the wait, so observers know which id is held up.
                waiting = id
                delay(RetryDelaysMs[i])
            }
            return try {
                load().also { Log.i("Yuno", "bot check for $id passed on the last try") }
            } catch (e: SignInConfirmNotBotException) {
                giveUp(id, e)
            }
        } finally {
            // Cleared only when it's still this id, since another concurrent call may have set its
            // own id meanwhile.
            if (waiting == id) waiting = null
        }
    }

    /** For the blocking callers. */
    fun retryingBlocking(id: String, load: () -> StreamInfo): StreamInfo = runBlocking { retrying(id, load) }
}
