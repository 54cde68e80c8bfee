/*
 * Dispatches on classId to one of three Callable bodies. 0 loads a stream through
 * StreamCache.load. 1 hands out the next alarm-manager id from the WorkManager preference store.
 * Any other value resolves a list of media items to YouTube watch URLs, with metadata filled from
 * the extracted stream info.
 */
package com.valrenix

import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.work.impl.model.Preference
import androidx.work.impl.utils.IdGenerator
import com.google.common.collect.ImmutableList
import org.schabi.newpipe.extractor.exceptions.SignInConfirmNotBotException
import java.util.concurrent.Callable

class StreamCacheCallable(private val target: Any?, private val classId: Int) : Callable<Any?> {
    override fun call(): Any? {
        when (classId) {
            // This skips the cache lookup and in-flight sharing that getOrLoad performs.
            0 -> {val id = target as String
                                return StreamCache.load(id)
            }
            1 -> {val it = target as IdGenerator
                val ids = it.workDatabase
                val currentId = ids.preferenceDao().getLongValue("next_alarm_manager_id")?.toInt() ?: 0
                // The id wraps to 0 after Int.MAX_VALUE. With no stored value, 0 is returned and 1
                // is stored.
                val nextId = if (currentId != Int.MAX_VALUE) currentId + 1 else 0
                ids.preferenceDao().insertPreference(Preference("next_alarm_manager_id", nextId.toLong()))
                                return currentId
            }
            else -> {val items = target as ImmutableList<MediaItem>
                val resolved =
                                items.map { item ->
                                            val id = item.mediaId
                                            // A bot-check refusal is handed to BotCheck.giveUp.
                                            // Any other exception propagates out of call.
                                            val info = try {
                                                StreamCache.getOrLoad(id)
                                            } catch (e: SignInConfirmNotBotException) {
                                                BotCheck.giveUp(id, e)
                                            }
                                            // Metadata already on the item takes priority, and
                                            // extracted title, artist and duration only fill gaps.
                                            // Duration is seconds times 1000 when positive, so 215
                                            // becomes 215000 ms.
                                            item.buildUpon()
                                                .setUri("https://www.youtube.com/watch?v=$id")
                                                .setMediaMetadata(
                                                    item.mediaMetadata
                                                        .buildUpon()
                                                        .setTitle(item.mediaMetadata.title ?: info.name)
                                                        .setArtist(item.mediaMetadata.artist ?: info.uploaderName)
                                                        .setDurationMs(
                                                            item.mediaMetadata.durationMs
                                                                ?: info.duration.takeIf { it > 0 }?.times(1000)
                                                        )

                                                        .setMediaType(MediaMetadata.MEDIA_TYPE_VIDEO)
                                                        .build()
                                                )
                                                .build()
                                }
                                return resolved.toMutableList()
            }
        }
    }
}
