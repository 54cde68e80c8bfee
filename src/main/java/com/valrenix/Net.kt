package com.valrenix

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.okhttp.OkHttpDataSource
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

/**
 * The app's one HTTP client, shared by InnerTube, NewPipe's downloader, images, media, captions,
 * storyboards, SponsorBlock and the updater.
 *
 * The system property `yuno.baseUrl` (e.g. `http://127.0.0.1:8080`) sends every request to that
 * server instead, with the original host kept in the `Host` header; unset, requests go out as
 * written.
 */
object Net {
    val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .apply {
                // Read per request: a later start (the next test in one JVM) may name another server.
                if (System.getProperty("yuno.baseUrl") == null) return@apply
                addInterceptor { chain ->
                    val original = chain.request()
                    val base = System.getProperty("yuno.baseUrl")?.toHttpUrl() ?: return@addInterceptor chain.proceed(original)
                    val url = original.url.newBuilder()
                        .scheme(base.scheme).host(base.host).port(base.port).build()
                    chain.proceed(original.newBuilder().url(url).header("Host", original.url.host).build())
                }
            }
            .build()
    }

    /** The media source for downloads that skip the player's own cache. */
    val NET get() = client

    /** Host of the last stream picked, so its connection can be opened early. */
    @Volatile
    var mediaHost: String? = null

    @OptIn(UnstableApi::class)
    fun exempt(client: OkHttpClient): OkHttpDataSource.Factory = OkHttpDataSource.Factory(client)

    /** Opens a connection to the media host in the background, so the first segment starts sooner. */
    fun prewarmMediaConnection() {
        val host = mediaHost ?: return
        thread(isDaemon = true) {
            runCatching { client.newCall(Request.Builder().url("https://$host/").head().build()).execute().close() }
        }
    }
}
