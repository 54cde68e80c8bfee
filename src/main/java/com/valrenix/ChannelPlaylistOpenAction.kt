/*
 * Stores a playlist and a callback, and when invoked with no arguments passes that playlist to the
 * callback. Every classId branch, including the default, makes the same call, so classId does not
 * change the result.
 */
package com.valrenix

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

class ChannelPlaylistOpenAction(
    private val onOpen: Function1<PlaylistRef, Unit>,
    val playlist: PlaylistRef,
    private val classId: Int
) : Function0<Unit> {
    override fun invoke(): Unit =
        when (classId) {
            0 ->
                Unit.also {
                    onOpen.invoke(playlist)
                }
            1 ->
                Unit.also {
                    onOpen.invoke(playlist)
                }
            2 ->
                Unit.also {
                    onOpen.invoke(playlist)
                }
            else ->
                Unit.also {
                    onOpen.invoke(playlist)
                }
        }
}
