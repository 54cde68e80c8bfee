package com.valrenix

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** The channels listed on the account's FEchannels page, in the order they were found. */
suspend fun InnerTube.channels(): List<ChannelRef> = withContext(Dispatchers.IO) {
    val merged = LinkedHashMap<String, Any>()
    // The first channel seen for each id is kept, so later duplicates in the walk are dropped and
    // first-seen order holds.
    val channel = AccountLambda2(merged, 3)
    walk(post("browse", JSONObject().put("browseId", "FEchannels"), false)) { key, node ->
        if (node is JSONObject) channel(key, node)
    }
    merged.values.filterIsInstance<ChannelRef>()
}
