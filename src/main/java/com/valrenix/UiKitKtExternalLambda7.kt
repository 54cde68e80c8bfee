package com.valrenix

class UiKitKtExternalLambda7(
  val anchor: VideoAnchor?,
  val onIframePlay: Function0<Unit>,
  val classId: Int,
) : Function0<Unit> {
  override fun invoke(): Unit {
    // Every class id, unknown ones included, calls play on the same anchor with the callback; the
    // anchor must be set by then.
    when (classId) {
      0 -> anchor!!.play(onIframePlay)
      1 -> anchor!!.play(onIframePlay)
      2 -> anchor!!.play(onIframePlay)
      3 -> anchor!!.play(onIframePlay)
      else -> anchor!!.play(onIframePlay)
    }
  }
}
