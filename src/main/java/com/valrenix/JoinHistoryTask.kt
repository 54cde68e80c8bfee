package com.valrenix

import android.util.Log

/** Records a watch of one clip; a failure is only logged. */
class JoinHistoryTask(private val id: String) {
    operator fun invoke() {
        // Throwable, not just Exception, is caught so nothing escapes to the caller.
        try {
            InnerTube.startWatch(id)
        } catch (t: Throwable) {
            // Best-effort: never block the feed.
            Log.w("Yuno", "shorts: history for $id", t)
        }
    }
}
