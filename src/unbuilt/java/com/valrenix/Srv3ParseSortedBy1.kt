/*
 * Compares two values of one type by a single key that classId chooses, and each compare casts
 * both arguments to that branch's type. Every branch sorts in ascending order except 4, which
 * swaps its arguments so files come out newest first by lastModified. Kotlin's compareValues puts
 * null keys before any non-null key.
 */
package com.valrenix

import java.io.File

import org.schabi.newpipe.extractor.stream.AudioStream
import org.schabi.newpipe.extractor.stream.AudioTrackType
import org.schabi.newpipe.extractor.stream.Frameset
import org.schabi.newpipe.extractor.stream.VideoStream

class Srv3ParseSortedBy1(@JvmField val classId: Int) : Comparator<Any?> {
    /**
     * Any classId outside 0 to 12 compares YouTubeSearchParams.Feature values by field.
     */
    override fun compare(result: Any?, other: Any?): Int = when (classId) {
        0 -> compareValues((result as CaptionCue).startMs, (other as CaptionCue).startMs)
        1 -> compareValues(
            (result as String).language(),
            (other as String).language(),
        )
        2 -> compareValues(
            (result as String).language(),
            (other as String).language(),
        )
        3 -> compareValues((result as Chapter).startMs, (other as Chapter).startMs)
        4 -> compareValues((other as File).lastModified(), (result as File).lastModified())
        // Framesets sort by frame area, width times height, so 160 by 90 gives 14400.
        5 -> compareValues(
            (result as Frameset).frameWidth * result.frameHeight,
            (other as Frameset).frameWidth * other.frameHeight,
        )
        6 -> compareValues(
            (result as String).language(),
            (other as String).language(),
        )
        7 -> {
            // A channel with a null name sorts by its id as it stands; named channels sort by
            // lowercased name, so letter case does not change their order.
            val resultName = when (val name = (result as BellChannel).name) {
                null -> result.id
                else -> name.lowercase()
            }
            val otherName = when (val name = (other as BellChannel).name) {
                null -> other.id
                else -> name.lowercase()
            }
            compareValues(resultName, otherName)
        }
        8 -> compareValues(
            (result as SponsorBlock.Segment).startMs,
            (other as SponsorBlock.Segment).startMs
        )
        // In the audio branch below, false sorts before true, so a null track type counts as
        // original and sorts first together with ORIGINAL.
        9 -> compareValues(
            (result as VideoStream).height,
            (other as VideoStream).height
        )
        // Original audio tracks sort before dubbed or descriptive ones.
        10 -> compareValues(
            (result as AudioStream).audioTrackType != null && result.audioTrackType != AudioTrackType.ORIGINAL,
            (other as AudioStream).audioTrackType != null && other.audioTrackType != AudioTrackType.ORIGINAL
        )
        11 -> compareValues(
            (result as Chapter).startMs,
            (other as Chapter).startMs,
        )
        12 -> compareValues(
            (result as Storyboard).frameWidth,
            (other as Storyboard).frameWidth,
        )
        else -> compareValues(
            (result as YouTubeSearchParams.Feature).field,
            (other as YouTubeSearchParams.Feature).field,
        )
    }
}
