package com.valrenix

import android.content.Context
import android.content.SharedPreferences
import android.os.SystemClock
import android.util.Log
import androidx.compose.runtime.mutableStateMapOf
import com.harshguruji.yt.R
import java.util.concurrent.CancellationException
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

internal object Bells {
    var prefs: SharedPreferences? = null
    private val scope = MainScope()

    // Channels with a bell, by channel id. Synced from YouTube when signed in, and set
    // locally from the bell buttons.
    val on = mutableStateMapOf<String, BellChannel>()

    fun init(context: Context) {
        val app = context.applicationContext
        if (prefs == null) {
            prefs = app.getSharedPreferences("bells", Context.MODE_PRIVATE)
        }
        // Cleared so that repeated init calls reload from storage instead of merging.
        on.clear()
        val array = JSONArray(prefs!!.getString("on", "[]"))
        for (i in 0 until array.length()) {
            val it = array.getJSONObject(i)
            // A null name or avatar is saved as an absent key. optString reads that back as empty,
            // and ifBlank restores null. A missing `since` reads as 0.
            val ch = BellChannel(
                it.getString("id"),
                it.optString("name").ifBlank { null },
                it.optString("avatar").ifBlank { null },
                it.optLong("since"),
            )
            on[ch.id] = ch
        }
        // Sync the bell marks with YouTube when due
        scope.launch { runCatching { syncIfDue() } }
    }

    fun isOn(id: String?) = id != null && id in on

    internal fun save() {
        val array = JSONArray()
        on.values.forEach {
            array.put(JSONObject().put("id", it.id).put("name", it.name).put("avatar", it.avatar).put("since", it.since))
        }
        prefs?.edit()?.putString("on", array.toString())?.apply()
    }

    // A bell state read from a YouTube response, applied to the local list. [bell] is null when
    // that response doesn't carry a state for this channel. Right after a local flip, recorded in
    // [writtenAt], responses may still hold stale values for a while — ignored so they can't undo the flip.
    internal val writtenAt = HashMap<String, Long>()

    @Synchronized
    fun learn(channelId: String, subscribed: Boolean?, bell: Boolean?, name: String?, avatar: String?) {
        // Within 30 s of a local flip, every response is dropped, name and avatar updates
        // included. elapsedRealtime keeps this window immune to wall-clock changes.
        writtenAt[channelId]?.let { if (SystemClock.elapsedRealtime() - it < 30_000) return }
        val current = on[channelId]
        val next = when {
            subscribed == false -> null
            bell == false -> null
            // An existing entry keeps its original `since`.
            bell == true -> BellChannel(channelId, name ?: current?.name, avatar ?: current?.avatar,
                current?.since ?: System.currentTimeMillis())
            current != null && (name != null || avatar != null) ->
                current.copy(name = name ?: current.name, avatar = avatar ?: current.avatar)
            else -> return // nothing new to learn
        }
        // Equal results skip the write and the log.
        if (next == current) return
        if (next != null) on[channelId] = next
        else on.remove(channelId)
        save()
        if (next == null) Log.i("Yuno", "bells: off for $channelId (YouTube)")
        else if (current == null) Log.i("Yuno", "bells: on for $channelId (YouTube)")
    }

    // Flip the bell locally right away; YouTube is called in the background after. If YouTube
    // refuses, the local change is undone and the failure is reported on screen.
    fun set(context: Context, channel: BellChannel, value: Boolean, onMessage: (String) -> Unit) {
        setLocal(channel, value)
        val name = channel.name
        scope.launch {
            runCatching { setBell(channel.id, value) }
                .onSuccess {
                    Log.i("Yuno", "bells: ${if (value) "on" else "off"} for ${channel.id}")
                    onMessage(
                        if (name == null) str(if (value) R.string.app_bell_on_message_unnamed
                        else R.string.app_bell_off_message_unnamed)
                        else str(if (value) R.string.app_bell_on_message else R.string.app_bell_off_message, name))
                    if (value) NewVideos.schedule(context)
                }
                .onFailure {
                    // Cancellation is rethrown rather than treated as a refusal, so it never
                    // undoes the local flip.
                    if (it is CancellationException) throw it
                    Log.w("Yuno", "bells: couldn't turn ${if (value) "on" else "off"} ${channel.id}", it)
                    // Reverting through setLocal restamps writtenAt, so stale responses are
                    // ignored again for 30 s after the undo.
                    setLocal(channel, !value)
                    onMessage(str(R.string.app_bell_failed))
                }
        }
    }

    @Synchronized
    private fun setLocal(channel: BellChannel, on: Boolean) {
        writtenAt[channel.id] = SystemClock.elapsedRealtime()
        // An already-on channel keeps its entry, so `since` is not reset.
        if (on) Bells.on[channel.id] = Bells.on[channel.id] ?: channel.copy(since = System.currentTimeMillis())
        else Bells.on.remove(channel.id)
        save()
    }

    /**
     * 20 × 60 × 60 × 1000 = 72,000,000 ms.
     */
    private const val SYNC_INTERVAL = 20 * 60 * 60 * 1000L // 20h

    // Pulls the bell states off YouTube, at most once per [SYNC_INTERVAL] and only when signed in.
    // A null result leaves the local list alone; a channel with no state in the response keeps
    // whatever was learned from direct results.
    private suspend fun syncIfDue() {
        if (!Account.signedIn) return
        val p = prefs ?: return
        // With no stored stamp, the default of 0 makes the first sync always due.
        if (System.currentTimeMillis() - p.getLong("synced_at", 0L) < SYNC_INTERVAL) return
        val listed = InnerTube.subscriptions() ?: return
        // Stamped only after a non-null result, so a failed fetch retries on the next init. An
        // empty list still counts as synced.
        prefs?.edit()?.putLong("synced_at", System.currentTimeMillis())?.apply()
        val stated = listed.count { it.bell != null }
        Log.i("Yuno", "bells: synced ${listed.size} subscriptions, $stated with a bell state, ${listed.count { it.bell == true }} on")
        // Without this, the removal pass below would turn off every local bell.
        if (listed.isEmpty()) return // no subscriptions listed — keep the local list
        val listedIds = listed.mapTo(HashSet()) { it.ref.id }
        listed.forEach { learn(it.ref.id, true, it.bell, it.ref.name.ifBlank { null }, it.ref.avatar) }
        // A channel missing from the subscriptions is no longer subscribed, so its bell goes too
        on.keys.filterNot { it in listedIds }.forEach { learn(it, false, null, null, null) }
    }
}
