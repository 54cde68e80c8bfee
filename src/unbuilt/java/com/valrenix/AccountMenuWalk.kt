/*
 * Callback for a JSON tree walk that fills a shared reference only once. classId 0 keeps the first
 * object under the given key, and any other classId builds a Profile.
 */
package com.valrenix

import kotlin.jvm.internal.Ref
import org.json.JSONObject

class AccountMenuWalk(
    private val ref: Ref.ObjectRef<Any?>,
    private val key: String,
    private val classId: Int,
) : (String, JSONObject) -> Unit {
    override fun invoke(k: String, o: JSONObject) {
        when (classId) {
            0 -> if (ref.element == null && k == key) ref.element = o
            // Builds the active account's profile; key is the fallback account name.
            else -> if (k == "activeAccountHeaderRenderer" && ref.element == null) {
                val name = text("accountName", o) ?: key
                val handle = text("channelHandle", o)
                // The photo is the last thumbnail of accountPhoto, or null when it is absent.
                val photo = o.optJSONObject("accountPhoto")?.let { thumbnails(it) }?.lastOrNull()
                ref.element = Profile(name, handle, photo)
            }
        }
    }
}
