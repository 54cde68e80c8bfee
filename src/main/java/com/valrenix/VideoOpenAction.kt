/*
 * Wraps a video-open callback as a no-argument function: invoking it calls onOpen with the stored
 * video and returns Unit. Every classId, including ids outside 0..6, takes this same path, so
 * classId does not change the behavior.
 */
package com.valrenix

import kotlin.Unit

class VideoOpenAction(private val onOpen: (VideoItem) -> Unit, private val video: VideoItem, private val classId: Int) : Function0<Any> {
    override fun invoke(): Any {
        when (classId) {
            0 -> {
                onOpen(video)
                return Unit
            }
            1 -> {
                onOpen(video)
                return Unit
            }
            2 -> {
                onOpen(video)
                return Unit
            }
            3 -> {
                onOpen(video)
                return Unit
            }
            4 -> {
                onOpen(video)
                return Unit
            }
            5 -> {
                onOpen(video)
                return Unit
            }
            6 -> {
                onOpen(video)
                return Unit
            }
            else -> {
                onOpen(video)
                return Unit
            }
        }
    }
}
