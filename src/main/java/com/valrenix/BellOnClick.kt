/*
 * Click callback that hands a channel to a message function. Id 0 skips the call when the channel
 * is null, while any other id passes the channel on even when it is null.
 */
package com.valrenix

// bell on click
internal class BellOnClick private constructor(
    val classId: Int,
    internal val channel: BellChannel?,
    internal val message: Function1<Any?, Any?>,
) : Function0<Any?> {
    constructor(channel: BellChannel?, message: Function1<Any?, Any?>) : this(0, channel, message)
    /**
     * Same fields in a different argument order, which lets callers choose any classId.
     */
    constructor(message: Function1<Any?, Any?>, channel: BellChannel?, classId: Int) : this(classId, channel, message)

    override fun invoke(): Any {
        if (classId == 0) {
            val targetChannel = channel
            if (targetChannel != null) {
                message.invoke(targetChannel)
            }
            return Unit
        } else if (classId == 1) {
            message.invoke(channel)
            return Unit
        } else {
            message.invoke(channel)
            return Unit
        }
    }
}
