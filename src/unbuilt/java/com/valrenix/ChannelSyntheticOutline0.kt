package com.valrenix

import androidx.compose.runtime.ComposerImpl

import com.google.android.gms.internal.mlkit_common.zzod
import com.google.protobuf.CodedOutputStream
import com.grack.nanojson.JsonObject

import java.util.Collections
import java.util.HashMap

import kotlin.jvm.internal.Intrinsics

// Small helpers shared by several call sites.
object ChannelSyntheticOutline0 {
    /**
     * Adds three sizes to the varint length of value; a negative value counts as unsigned and
     * takes 5 bytes, while 300 takes 2.
     */
    @JvmStatic
    fun uInt32SizePlus(value: Int, first: Int, second: Int, third: Int) =
        CodedOutputStream.computeUInt32SizeNoTag(value) + first + second + third

    // Walks four nested objects by key.
    @JvmStatic
    fun getNestedJsonObject(
        json: JsonObject,
        key1: String,
        key2: String,
        key3: String,
        key4: String,
    ) = json.getObject(key1).getObject(key2).getObject(key3).getObject(key4)

    // Reads a string resource inside a replace group.
    @JvmStatic
    fun getStringResourceInGroup(
        composer: ComposerImpl,
        key: Int,
        resId: Int,
        resourceComposer: ComposerImpl,
        isNode: Boolean,
    ): String {
        // The start and end must pair on the same composer, with the string read between them.
        composer.startReplaceGroup(key)
        val s = zzod.stringResource(resId, resourceComposer)
        composer.end(isNode)
        return s
    }

    @JvmStatic
    fun createRangeHeaderMap(list: List<*>): Map<String, List<*>> {
        val map = HashMap<String, List<*>>(1)
        // The map returned is read-only and holds just the Range entry.
        if (map.put("Range", list) != null) {
            throw IllegalArgumentException("duplicate key: Range")
        }
        return Collections.unmodifiableMap(map)
    }

    @JvmStatic
    fun putTwoEntries(key1: Int, map: HashMap<Int, String>, value1: String, key2: Int, value2: String) {
        // With equal keys the second put wins, so value2 is kept.
        map.put(key1, value1); map.put(key2, value2)
    }

    /**
     * Division truncates before the offset: 10, 3, 4, 1 gives 30 / 4 = 7, plus 1 = 8, then at
     * least minimum. The product wraps on Int overflow.
     */
    @JvmStatic
    fun scaledMax(value: Int, multiplier: Int, divisor: Int, offset: Int, minimum: Int) =
        maxOf(value * multiplier / divisor + offset, minimum)

    // Throws a NullPointerException when the flag is zero.
    @JvmStatic
    fun requireNonNullOrThrow(flag: Int) {
        if (flag == 0) {
            val e = NullPointerException()
            // Drops Intrinsics frames so the trace begins at the caller.
            Intrinsics.sanitizeStackTrace(e, Intrinsics::class.java.name)
            throw e
        }
    }

    // When the flag is zero, throws the null-parameter exception naming the first frame after
    // the Intrinsics frames.
    @JvmStatic
    fun throwParameterNotNull(flag: Int, paramName: String?) {
        if (flag == 0) {
            val stackTrace = Thread.currentThread().stackTrace
            val name = Intrinsics::class.java.name
            var index = 0
            // Skips to the first Intrinsics frame (or this object's frame when there is none) and
            // then past that run, so element is the first frame below it.
            val skip = if (stackTrace.any { it.className == name }) name else ChannelSyntheticOutline0::class.java.name
            while (stackTrace[index].className != skip) index++
            while (stackTrace[index].className == skip) index++
            val element = stackTrace[index]
            val e = NullPointerException(
                "Parameter specified as non-null is null: method ${element.className}.${element.methodName}, parameter $paramName"
            )
            Intrinsics.sanitizeStackTrace(e, Intrinsics::class.java.name)
            throw e
        }
    }

    /**
     * Same shape as the Range map, keyed by User-Agent.
     */
    @JvmStatic
    fun createUserAgentHeaderMap(list: List<*>): Map<String, List<*>> {
        val map = HashMap<String, List<*>>(1)
        if (map.put("User-Agent", list) != null) {
            throw IllegalArgumentException("duplicate key: User-Agent")
        }
        return Collections.unmodifiableMap(map)
    }
}
