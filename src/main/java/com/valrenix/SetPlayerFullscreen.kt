/*
 * Copies showFullscreen onto the player's fullscreen flag without any other checks.
 */
package com.valrenix

suspend fun setPlayerFullscreen(player: PlayerState, showFullscreen: Boolean) {
    player.fullscreen = showFullscreen
}
