package com.valrenix

import org.schabi.newpipe.extractor.MediaFormat
import org.schabi.newpipe.extractor.stream.AudioStream
import org.schabi.newpipe.extractor.stream.AudioTrackType
import org.schabi.newpipe.extractor.stream.StreamInfo
import org.schabi.newpipe.extractor.stream.VideoStream

/**
 * Quality selection for NewPipe: a stream set comes in, one combination goes out.
 */
object StreamSelection {

    /**
     * Picks the streams to play for the target height [ceiling].
     *
     * Video streams at or below the ceiling rank first, closest to it first;
     * taller ones follow, lowest first. MPEG-4 wins over WebM at ties.
     */
    fun pick(streams: StreamInfo, ceiling: Int): Picked {
        val videoStreams = streams.videoStreams.orEmpty() + streams.videoOnlyStreams.orEmpty()
        val audioStreams = streams.audioStreams.orEmpty()

        // Video-only streams need a separate audio stream; the rest carry both.
        val (videoOnly, merged) = videoStreams.partition { it.isVideoOnly }

        val videoOrder = compareBy<VideoStream> {
            // Keys at or below the ceiling fall in 0..ceiling and taller ones are above it, so
            // every fitting stream outranks every taller one. With a ceiling of 720: 720 gives 0,
            // 480 gives 240, 1080 gives 1080.
            if (it.height <= ceiling) ceiling - it.height else it.height
        }.thenBy {
            when (it.format) {
                MediaFormat.MPEG_4 -> 0
                MediaFormat.WEBM -> 1
                else -> 2
            }
        }

        // Null when there are no video-only streams.
        val video = videoOnly.sortedWith(videoOrder).firstOrNull()

        // M4A over other containers, then the highest bitrate.
        val audio = audioStreams
            .sortedWith(
                compareBy<AudioStream> {
                    // Track type outranks container and bitrate: original or untyped tracks beat
                    // any other track type, even an M4A one with a higher bitrate.
                    if (it.audioTrackType == null || it.audioTrackType == AudioTrackType.ORIGINAL) 0 else 1
                }
                    .thenBy { if (it.format == MediaFormat.M4A) 0 else 1 }
                    .thenByDescending { it.averageBitrate }
            )
            .firstOrNull()

        // Muxed streams are ranked by the same height and container rules.
        val muxed = merged.sortedWith(videoOrder).firstOrNull()

        return Picked(video = video, audio = audio, muxed = muxed)
    }

    /**
     * The chosen combination: a video-only stream with an audio stream, and a
     * muxed stream to fall back on.
     */
    data class Picked(
        val video: VideoStream?,
        val audio: AudioStream?,
        val muxed: VideoStream?,
    ) {
        /**
         * Height of the picture that will be played: the video-only stream when
         * it has audio to go with it, otherwise the muxed one; null when unknown.
         */
        val playedHeight: Int?
            get() = (video?.takeIf { audio != null } ?: muxed)
                ?.height?.takeIf { it > 0 }
    }
}
