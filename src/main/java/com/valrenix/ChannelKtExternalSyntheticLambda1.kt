package com.valrenix

public class ChannelKtExternalSyntheticLambda1(public val classId: Int, public val list: List<*>) : () -> Any? {
    public override fun invoke(): Any? {
        // classId selects which merged lambda body runs
        when (classId) {
            // Never returns less than one, so an empty list still yields 1.
            0 -> return if (list.size >= 1) list.size else 1
            else -> return list.size
        }
    }
}
