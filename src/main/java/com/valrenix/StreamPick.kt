package com.valrenix

import org.schabi.newpipe.extractor.stream.DeliveryMethod
import org.schabi.newpipe.extractor.stream.StreamInfo
import org.schabi.newpipe.extractor.stream.VideoStream

/** The tallest picture auto quality goes up to. */
const val AUTO_CEILING = 1080

/** The streams to play for [info] under the saved quality cap ([height]), or up to [AUTO_CEILING] on auto. */
fun pick(info: StreamInfo): StreamSelection.Picked = StreamSelection.pick(info, height ?: AUTO_CEILING)

/**
 * The rungs auto quality adapts between: one progressive video-only stream per height, all of one
 * codec family (AVC first, else the rest), up to [AUTO_CEILING], lowest first.
 */
fun autoLadder(info: StreamInfo): List<VideoStream> {
    val all = info.videoOnlyStreams.orEmpty().filter {
        it.isUrl && it.deliveryMethod == DeliveryMethod.PROGRESSIVE_HTTP && it.itagItem != null &&
            it.height in 1..AUTO_CEILING
    }
    val family = all.filter { it.codec?.startsWith("avc") == true }.ifEmpty { all }
    return family.groupBy { it.height }.values.map { rung -> rung.maxBy { it.bitrate } }.sortedBy { it.height }
}
