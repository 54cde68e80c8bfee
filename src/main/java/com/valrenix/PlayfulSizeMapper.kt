/*
 * One Function1 serves as three mappers, chosen by classId. Case 0 multiplies an Int by value,
 * case 1 negates that product, and any other id ranks a VideoStream against the limit held in
 * value.
 */
package com.valrenix

import kotlin.jvm.functions.Function1
import org.schabi.newpipe.extractor.stream.VideoStream

internal class PlayfulSizeMapper(
  private val value: Int,
  private val classId: Int,
) : Function1<Any?, Any?> {
  override fun invoke(p0: Any?): Any? {
    val result: Any
    when (classId) {
      0 -> {
        // p0 must be an Int here, or the cast throws; for example, 3 with value 5 gives 15, and
        // case 1 gives -15.
        result = (p0 as Int) * value
      }
      1 -> {
        result = -(p0 as Int) * value
      }
      else -> {
        // Streams whose shorter side fits within the limit rank by that side; larger ones rank negatively
        val stream = p0 as VideoStream
        val width = stream.width
        val height = stream.height
        // The shorter side is min(width, height) when width is positive, otherwise height alone.
        // With value 720, a 1280x720 stream gives 720, while a 1920x1080 stream is over the limit
        // and gives -1080.
        if ((if (width > 0) Math.min(width, height) else height) <= value) {
          val fitWidth = stream.width
          val fitHeight = stream.height
          result = if (fitWidth > 0) Math.min(fitWidth, fitHeight) else fitHeight
        } else {
          val overWidth = stream.width
          val overHeight = stream.height
          val shorterSide = if (overWidth > 0) Math.min(overWidth, overHeight) else overHeight
          result = -shorterSide
        }
      }
    }
    return result
  }
}
