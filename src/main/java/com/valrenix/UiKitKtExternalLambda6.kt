/*
 * Wraps a callback and a video item as a no-argument function; ids 0 to 6 pass the item, and any
 * other id passes its channel URL.
 */
package com.valrenix

class UiKitKtExternalLambda6(
  val callback: Function1<Any?, Unit>,
  val item: VideoItem,
  val classId: Int,
) : Function0<Unit> {
  /**
   * Fixes classId at 7, so this form sends the channel URL.
   */
  constructor(item: VideoItem, callback: Function1<Any?, Unit>) : this(callback, item, 7)

  override fun invoke(): Unit {
    when (classId) {
      0 -> callback(item)
      1 -> callback(item)
      2 -> callback(item)
      3 -> callback(item)
      4 -> callback(item)
      5 -> callback(item)
      6 -> callback(item)
      else -> { // skipped when the item has no channel URL
        item.channelUrl?.let(callback)
      }
    }
  }
}
