package com.valrenix

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.harshguruji.yt.R
import okhttp3.Request
import java.time.OffsetDateTime
import java.util.concurrent.TimeUnit

/**
 * New uploads from the channels whose bell is on: a periodic check of each channel's feed posts a
 * notification per new video on the `new_videos` channel, and tapping one opens that video.
 */
object NewVideos {
    private const val CHANNEL = "new_videos"
    private const val EXTRA_ID = "new_video_id"
    private const val EXTRA_TITLE = "new_video_title"
    private const val EXTRA_CHANNEL = "new_video_channel"
    private val ENTRY = Regex("<entry>(.*?)</entry>", RegexOption.DOT_MATCHES_ALL)

    /** The video a notification tap asked to open, until the app opens it. */
    var opening by mutableStateOf<VideoItem?>(null)

    /** Checks about hourly, while a network is up, as long as any bell is on. */
    fun schedule(context: Context) {
        val request = PeriodicWorkRequestBuilder<Check>(1, TimeUnit.HOURS)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            .build()
        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork(CHANNEL, ExistingPeriodicWorkPolicy.KEEP, request)
    }

    /** True when the app may post notifications: enabled, and on Android 13+ the permission granted. */
    fun canNotify(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled() &&
            (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
                ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) ==
                PackageManager.PERMISSION_GRANTED)

    private val AGE = Regex("""(\d+)\s*(second|minute|hour|day|week|month|year)s?\s+ago""", RegexOption.IGNORE_CASE)

    /** How long ago an upload text such as "3 hours ago" says, in ms; null when it says no age. */
    fun ageMs(uploaded: String?): Long? {
        val m = AGE.find(uploaded ?: return null) ?: return null
        val n = m.groupValues[1].toLong()
        return n * when (m.groupValues[2].lowercase()) {
            "second" -> 1_000L
            "minute" -> 60_000L
            "hour" -> 3_600_000L
            "day" -> 86_400_000L
            "week" -> 7 * 86_400_000L
            "month" -> 30 * 86_400_000L
            else -> 365 * 86_400_000L
        }
    }

    /** The video a notification's tap carries, or null for any other intent. */
    fun takeVideo(intent: Intent?): VideoItem? {
        val id = intent?.getStringExtra(EXTRA_ID) ?: return null
        val channelId = intent.getStringExtra(EXTRA_CHANNEL)
        return VideoItem(
            id, intent.getStringExtra(EXTRA_TITLE).orEmpty(), Bells.on[channelId]?.name.orEmpty(),
            channelId?.let { "https://www.youtube.com/channel/$it" },
            "https://i.ytimg.com/vi/$id/hqdefault.jpg", null, 0, 0, null,
        )
    }

    class Check(context: Context, params: WorkerParameters) : Worker(context, params) {
        override fun doWork(): Result {
            val seen = applicationContext.getSharedPreferences(CHANNEL, Context.MODE_PRIVATE)
            for (channel in Bells.on.values.toList()) {
                runCatching {
                    // Only uploads newer than the bell and than the newest one already seen.
                    val after = maxOf(channel.since, seen.getLong(channel.id, 0L))
                    val fresh = uploads(channel.id).filter { it.second > after }
                    fresh.forEach { notify(channel, it.first, it.third) }
                    fresh.maxOfOrNull { it.second }?.let { seen.edit().putLong(channel.id, it).apply() }
                }.onFailure { Log.w("Yuno", "new videos: couldn't check ${channel.id} (${it.message})") }
            }
            return Result.success()
        }

        /** (video id, published ms, title) of each entry in the channel's feed. */
        private fun uploads(channelId: String): List<Triple<String, Long, String>> {
            val req = Request.Builder().url("https://www.youtube.com/feeds/videos.xml?channel_id=$channelId").build()
            val xml = Net.client.newCall(req).execute().use { it.body?.string().orEmpty() }
            return ENTRY.findAll(xml).mapNotNull { entry ->
                fun tag(name: String) = Regex("<$name>([^<]*)</$name>").find(entry.value)?.groupValues?.get(1)
                val id = tag("yt:videoId") ?: return@mapNotNull null
                val published = tag("published")?.let { OffsetDateTime.parse(it).toInstant().toEpochMilli() } ?: 0L
                Triple(id, published, ChannelNames.parseTitle(entry.value).orEmpty())
            }.toList()
        }

        private fun notify(channel: BellChannel, id: String, title: String) {
            val manager = NotificationManagerCompat.from(applicationContext)
            if (!manager.areNotificationsEnabled()) return
            applicationContext.getSystemService(NotificationManager::class.java)?.createNotificationChannel(
                NotificationChannel(CHANNEL, str(R.string.app_new_videos_channel), NotificationManager.IMPORTANCE_DEFAULT),
            )
            val open = Intent(applicationContext, MainActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra(EXTRA_ID, id).putExtra(EXTRA_TITLE, title).putExtra(EXTRA_CHANNEL, channel.id)
            val tap = PendingIntent.getActivity(
                applicationContext, id.hashCode(), open,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
            )
            val notification = NotificationCompat.Builder(applicationContext, CHANNEL)
                .setSmallIcon(R.drawable.brand_mark)
                .setContentTitle(channel.name ?: title)
                .setContentText(title)
                .setContentIntent(tap)
                .setAutoCancel(true)
                .build()
            runCatching { manager.notify(id.hashCode(), notification) }
        }
    }
}
