package com.valrenix

import org.json.JSONObject

fun browse(continuation: String?): UiState {
        // A continuation token fetches the next page; otherwise the first FEhistory page is
        // requested.
        val body = if (continuation != null) {
            JSONObject().put("continuation", continuation)
        } else {
            JSONObject().put("browseId", "FEhistory")
        }
        return InnerTube.parseFeed(InnerTube.post("browse", body, false), false)
    }
