/*
 * Click callback for a video search hit: kind 0 sends a one-item ShortsList starting at index 0,
 * and any other kind sends the bare item.
 */
package com.valrenix

import kotlin.Unit

class SearchHitClickLambda(
    private val onResult: Function1<Any?, Unit>,
    private val video: SearchHit.Video,
    private val kind: Int
) : Function0<Unit> {
    override fun invoke(): Unit {
        when (kind) {
            0 -> onResult(ShortsList(listOf(video.item), 0, null, null))
            else -> onResult(video.item)
        }
    }
}
