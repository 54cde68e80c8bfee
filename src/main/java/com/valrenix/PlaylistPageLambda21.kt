/*
 * Click callback that forwards its captured index to [onItemClick].
 */
package com.valrenix

/** Click callback that passes the captured item index to [onItemClick]. */
class PlaylistPageLambda21(
    @JvmField val onItemClick: LiveLambda2,
    @JvmField val index: Int,
    @JvmField val kind: Int,
) : Function0<Any?> {
    override operator fun invoke(): Any? {
        // Every branch makes the same call, so [kind] only tags the callback and never changes
        // what a click does.
        when (kind) {
            0 -> {
                onItemClick.invoke(index)
            }
            1 -> {
                onItemClick.invoke(index)
            }
            else -> {
                onItemClick.invoke(index)
            }
        }
        return Unit
    }
}
