/*
 * Wraps an optional anchor and a play callback as a no-argument function; every classId, including
 * unlisted ones, calls play with both.
 */
package com.valrenix

class UiKitKtExternalLambda7(
  val anchor: VideoAnchor?,
  val onIframePlay: Function0<Unit>,
  val classId: Int,
) : Function0<Unit> {
  override fun invoke(): Unit {
    when (classId) {
      0 -> play(anchor, onIframePlay)
      1 -> play(anchor, onIframePlay)
      2 -> play(anchor, onIframePlay)
      3 -> play(anchor, onIframePlay)
      else -> play(anchor, onIframePlay)
    }
  }
}
