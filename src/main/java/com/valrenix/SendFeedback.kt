package com.valrenix

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Submit a feedback token (e.g. *Not interested*). Throws if the server reports
 * the feedback as not processed.
 *
 * @param token the feedback token from the menu item
 */
suspend fun sendFeedback(token: String) {
    withContext(Dispatchers.IO) {
        val body = JSONObject()
            .put("feedbackTokens", JSONArray().put(token))
            .put("isFeedbackTokenUnencrypted", false)
            .put("shouldMerge", false)
        val data = InnerTube.post("feedback", body, false)
        // Only an explicit isProcessed=false counts as failure. A missing array, entry or field
        // counts as processed.
        val processed = data.optJSONArray("feedbackResponses")
            ?.optJSONObject(0)
            ?.optBoolean("isProcessed", true)
            ?: true
        if (!processed) error("feedback not processed")
    }
}
