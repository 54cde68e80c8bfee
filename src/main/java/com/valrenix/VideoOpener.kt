/*
 * Adapts player opening to a plain (VideoItem) -> Unit callback, always passing true.
 */
package com.valrenix

// videoOpener hoisted lambda.
class VideoOpener(
    private val player: PlayerState
) : (VideoItem) -> Unit {
    override operator fun invoke(item: VideoItem) = player.open(item, true)
}
