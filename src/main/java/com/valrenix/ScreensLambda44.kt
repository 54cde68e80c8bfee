/*
 * Kind 0 reloads history and playlists, returning Unit; any other kind returns true while home is
 * unloaded or still loading.
 */
package com.valrenix

class ScreensLambda44(private val data: LibraryData, private val kind: Int) : Function0<Any> {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                data.history.load(true)
                data.loadPlaylists()
                return Unit
            }
            else -> {
                val home = data.home
                return !home.loaded || home.loading
            }
        }
    }
}
