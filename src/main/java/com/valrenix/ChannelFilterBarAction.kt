package com.valrenix

/**
 * Actions chosen by [classId]: picking a channel filter chip (0) and picking a channel (1).
 */
class ChannelFilterBarAction : Function0<Any?> {
    val arg0: Any?; val arg1: Any?
    val classId: Int

    /**
     * Only classId 0 or 1 belong here; any other value does nothing in invoke.
     */
    constructor(onPick: Function1<Any?, Unit>, option: Any?, classId: Int) {
        this.classId = classId
        arg0 = onPick; arg1 = option
    }

    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                val opt = (arg1) as ChannelFilterOption
                val chip = FeedChip(opt.label, opt.token)
                (arg0 as Function1<Any?, Any?>).invoke(chip)
            }
            1 -> {
                (arg0 as Function1<Any?, Any?>).invoke((arg1) as ChannelRef)
            }
            // The HTTP/2 frame reader R8 merged in here is OkHttp's own code, left out of this copy.
        }
        return Unit
    }
}
