package com.valrenix

/**
 * Runs one fixed action on receiver, chosen by classId. Receiver must have the type that branch
 * casts to, or invoke throws ClassCastException. Ids above 28 act like 28.
 */
class FeedListAction(private val receiver: Any, private val classId: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                (receiver as FeedState).load(true)
                return Unit
            }
            // Ids 1 to 9 were androidx internals R8 merged in here (back dispatcher, text
            // selection, focus invalidation, content capture); the app builds none of them.
            in 1..9 -> return Unit
            10 -> {
                val channel = (receiver as ChannelState)
                // Loading is set and the old error dropped before the launch, so the state shows
                // loading at once while the load runs in channel.scope (ChannelState.load).
                channel.load()
                return Unit
            }
            11 -> {
                (receiver as FeedState).load(true)
                return Unit
            }
            12 -> {
                (receiver as FeedState).load(true)
                return Unit
            }
            13 -> {
                (receiver as FeedState).load(true)
                return Unit
            }
            14 -> {
                (receiver as PlayerState).close()
                return Unit
            }
            15 -> {
                (receiver as PlayerState).close()
                return Unit
            }
            16 -> return (receiver as PlayerSheetMotion).position()
            17 -> {
                (receiver as PlayerState).togglePlay()
                return Unit
            }
            18 -> {
                (receiver as PlayerState).close()
                return Unit
            }
            19 -> {
                (receiver as PlayerState).toggleSubscribe()
                return Unit
            }
            20 -> {
                (receiver as PlayerState).toggleSubscribe()
                return Unit
            }
            21 -> {
                (receiver as PlayerState).toggleSubscribe()
                return Unit
            }
            22 -> {
                (receiver as FeedState).load(true)
                return Unit
            }
            23 -> {
                (receiver as FeedState).load(true)
                return Unit
            }
            24 -> {
                (receiver as FeedState).load(true)
                return Unit
            }
            25 -> {
                (receiver as FeedState).load(true)
                return Unit
            }
            26 -> {
                (receiver as FeedState).load(true)
                return Unit
            }
            27 -> {
                (receiver as SearchState).submit()
                return Unit
            }
            28 -> {
                (receiver as SearchState).loadMore()
                return Unit
            }
            else -> {
                (receiver as SearchState).loadMore()
                return Unit
            }
        }
    }
}
