package com.valrenix

import kotlin.jvm.internal.FunctionReferenceImpl

// Function reference shared by several callers; [classId] selects the target.
class SearchFunctionReference(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val classId: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Any?, Any?> {
    /** Always returns Unit. */
    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                val it = p1 as String
                (receiver as SearchState).updateQuery(it)
            }
            // Ids 1 to 4 and the default were library references R8 merged in (clickable focus,
            // text-field keys, view focus search, end-of-apply listeners, job completion); they
            // are not the app's and are left out.
            5 -> {
                val it = p1 as Boolean
                (receiver as CaptionsState).turn(it)
            }
            6 -> {
                val it = p1 as String
                (receiver as ChannelState).updateSearch(it)
            }
            7 -> {
                val it = p1 as FeedChip
                (receiver as FeedState).selectChip(it)
            }
            8 -> {
                val it = p1 as FeedChip
                (receiver as FeedState).selectChip(it)
            }
            9 -> {
                val it = p1 as SearchFilter
                (receiver as SearchState).updateFilter(it)
            }
            10 -> {
                val it = p1 as SearchFilter
                (receiver as SearchState).updateFilter(it)
            }
            11 -> {
                val it = p1 as String
                (receiver as SearchState).updateQuery(it)
            }
            12 -> {
                val it = p1 as Boolean
                ChannelColorSetting.enabled = it
                // When prefs is null, only the in-memory value changes and nothing is persisted.
                ChannelColorSetting.prefs?.edit()?.putBoolean("channel_colors", it)?.apply()
            }
            13 -> {
                val it = p1 as Boolean
                LiquidGlassSetting.set(it)
            }
            14 -> {
                val it = p1 as Boolean
                LiquidGlassSetting.set(it)
            }
        }
        return Unit
    }
}
