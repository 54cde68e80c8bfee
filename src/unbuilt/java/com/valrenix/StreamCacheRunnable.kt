/*
 * Dispatches on classId to one of four Runnable bodies. 0 warms StreamCache for an id and discards
 * failures. 1 releases a NodeChain.Differ. 2 cancels a Job unless it is null. Any other value
 * flushes watch time for a WatchTimeReporter.
 */
package com.valrenix

import androidx.compose.ui.node.NodeChain
import kotlinx.coroutines.Job

class StreamCacheRunnable(private val target: Any?, private val classId: Int) : Runnable {
    override fun run() {
        when (classId) {
            0 -> {val id = target as String
                                runCatching { StreamCache.getOrLoad(id) }
            }
            1 -> {val it = target as NodeChain.Differ
                                                                                                it.release()
            }
            2 -> {val job = target as Job?
                if (job != null) {
                                                                                                        job.cancel()

                }
            }
            else -> {val reporter = target as WatchTimeReporter
                                reporter.apply {
                                                                                        // Runs only while playing. It closes the current
                                                                                        // stretch at the position, starts a new one there,
                                                                                        // sends, and schedules again.
                                                                                        if (player.isPlaying) {
                                                            val position = player.currentPosition
                                                            endStretch(position)
                                                            stretchFrom = position
                                                            send(true, false)
                                                            schedule()
                                                        }
                                            }
            }
        }
    }
}
