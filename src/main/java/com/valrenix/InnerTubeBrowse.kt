/*
 * Fetches one page of the history feed on the IO dispatcher and passes the raw response to
 * parseFeed.
 */
package com.valrenix

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** The account's watch history (FEhistory), one page per call. */
suspend fun InnerTube.browse(continuation: String?): FeedPage = withContext(Dispatchers.IO) {
        // A non-null continuation replaces the browseId entirely, so later pages send only the
        // token.
        val body = if (continuation != null) {
            JSONObject().put("continuation", continuation)
        } else {
            JSONObject().put("browseId", "FEhistory")
        }
        InnerTube.parseFeed(InnerTube.post("browse", body, false), false)
    }
