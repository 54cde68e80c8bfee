/*
 * Builds Media3 media sources for cached YouTube items by choosing one of several paths: a live
 * manifest, an adaptive DASH video ladder merged with audio, a separate video and audio pair, a
 * single muxed stream, or the default factory. Every path except the default one uses the shared
 * OkHttp-backed data source factory, so those requests go through the same client and user agent.
 * createMediaSource tries these cases in a fixed order and returns at the first one that applies.
 * source() turns one progressive stream into a DASH source when its itag info and the duration
 * allow, and otherwise into a plain progressive source.
 */
package com.valrenix

import android.content.Context
import android.net.Uri
import android.util.Log

import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.dash.manifest.AdaptationSet
import androidx.media3.exoplayer.dash.manifest.DashManifest
import androidx.media3.exoplayer.dash.manifest.DashManifestParser
import androidx.media3.exoplayer.dash.manifest.Period
import androidx.media3.exoplayer.hls.HlsMediaSource
import androidx.media3.exoplayer.source.BaseMediaSource
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.MergingMediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.extractor.DefaultExtractorsFactory

import java.util.Collections

import org.schabi.newpipe.extractor.services.youtube.dashmanifestcreators.YoutubeProgressiveDashManifestCreator
import org.schabi.newpipe.extractor.stream.Stream

/**
 * A [MediaSource.Factory] for items whose stream info is in [StreamCache]: live streams play
 * from their DASH or HLS manifest; VOD with auto quality plays an adaptive DASH video ladder merged
 * with the picked audio; otherwise the picked video+audio pair or the muxed stream is used. Items
 * not in the cache go to the default factory.
 */
@UnstableApi
class YouTubeMediaSourceFactory(context: Context) : MediaSource.Factory {

    // Media requests go through the app-wide OkHttp client with a desktop Firefox user agent.
    val dataSourceFactory = DefaultDataSource.Factory(
        context,
        OkHttpDataSource.Factory(Net.client).apply {
            // Every request built from this factory sends this user agent, including DASH segment
            // loads and HLS playlist loads.
            setUserAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:140.0) Gecko/20100101 Firefox/140.0")
        },
    )

    /**
     * The default factory handles items missing from StreamCache and items for which no usable
     * stream was picked. It also supplies the supported content types.
     */
    val fallback = DefaultMediaSourceFactory(
        dataSourceFactory,
        DefaultExtractorsFactory(),
    )

    /**
     * Only the fallback factory receives the provider. The DASH, HLS and progressive factories
     * built in this class are created without it.
     */
    override fun setDrmSessionManagerProvider(provider: DrmSessionManagerProvider) =
        apply { fallback.setDrmSessionManagerProvider(provider) }

    override fun setLoadErrorHandlingPolicy(policy: LoadErrorHandlingPolicy) =
        apply { fallback.setLoadErrorHandlingPolicy(policy) }

    /**
     * The types reported are those of the default factory, not only those this class builds
     * itself.
     */
    override fun getSupportedTypes(): IntArray = fallback.supportedTypes

    override fun createMediaSource(mediaItem: MediaItem): BaseMediaSource {
        // The cache is keyed by the media id. A miss means there is no stream info, so the item is
        // passed to the default factory unchanged.
        val info = StreamCache.get(mediaItem.mediaId)
            ?: return fallback.createMediaSource(mediaItem) as BaseMediaSource

        // Live handling is checked first, so a live item never reaches the VOD paths below.
        liveSource(info)?.let { src ->
            return when (src) {
                is LiveSource.Dash -> {
                    // The item keeps its id and metadata, but its URI becomes the live manifest
                    // URL and its MIME type is set to DASH. Parsing goes through the live manifest
                    // parser.
                    DashMediaSource.Factory(dataSourceFactory)
                        .setManifestParser(LiveDashManifestParser())
                        .createMediaSource(
                            mediaItem.buildUpon()
                                .setUri(Uri.parse(src.url))
                                .setMimeType(MimeTypes.APPLICATION_MPD)
                                .build(),
                        )
                }
                is LiveSource.Hls -> {
                    // Chunkless preparation lets the HLS source prepare from the formats the
                    // playlist declares, without first loading media segments.
                    HlsMediaSource.Factory(dataSourceFactory)
                        .setAllowChunklessPreparation(true)
                        .createMediaSource(
                            mediaItem.buildUpon()
                                .setUri(Uri.parse(src.url))
                                .setMimeType(MimeTypes.APPLICATION_M3U8)
                                .build(),
                        )
                }
            }
        }

        val pick = pick(info)
        // A zero or negative duration becomes null, which turns off the adaptive path below
        // because progressive DASH manifests need a length.
        val dur = info.duration.takeIf { it > 0 }
        // The adaptive ladder is only tried when height is null, an audio stream was picked and
        // the duration is known.
        if (
            height == null &&
            pick.audio != null &&
            dur != null
        ) {
            val mergedDash = run {
                // Each ladder stream becomes its own one-representation DASH manifest. A stream
                // with no itag info fails checkNotNull and is dropped, as is any stream whose
                // manifest can't be built or parsed.
                val manifests = autoLadder(info).mapNotNull { s ->
                    runCatching {
                        val xml = YoutubeProgressiveDashManifestCreator.fromProgressiveStreamingUrl(
                            s.content,
                            checkNotNull(s.itagItem),
                            dur,
                        )
                        DashManifestParser().parse(
                            Uri.parse(s.content),
                            xml.byteInputStream(),
                        )
                    }.getOrNull()
                }
                // Switching needs at least two renditions. For example, if three ladder streams
                // yield only one manifest, run returns null and the code falls through to the
                // fixed pair below.
                if (manifests.size < 2) return@run null
                // The first representation of each manifest's first period and adaptation set is
                // taken, keeping the ladder's order.
                val repsInOrder = manifests.map { it.getPeriod(0).adaptationSets[0].representations[0] }
                // The merged manifest's availability start, duration and minimum buffer time are
                // all copied from the first manifest alone.
                val first = manifests.first()
                // All renditions are put into one video adaptation set so the player can switch
                // between them adaptively.
                val mergedAdaptationSet = AdaptationSet(
                    0,
                    C.TRACK_TYPE_VIDEO,
                    repsInOrder,
                    emptyList(),
                    emptyList(),
                    emptyList(),
                )
                val period = Period(
                    "0",
                    0,
                    listOf(mergedAdaptationSet),
                    Collections.emptyList(),
                )
                // The merged manifest is static, with the remaining timing fields unset and no
                // location or UTC timing.
                val mergedDashManifest = DashManifest(
                    first.availabilityStartTimeMs,
                    first.durationMs,
                    first.minBufferTimeMs,
                    false,
                    C.TIME_UNSET,
                    C.TIME_UNSET,
                    C.TIME_UNSET,
                    C.TIME_UNSET,
                    null,
                    null,
                    null,
                    null,
                    listOf(period),
                )
                // The source is built from an in-memory manifest object, so no manifest file is
                // downloaded.
                DashMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(mergedDashManifest, mediaItem)
            }
            if (mergedDash != null) {
                // The listed heights come from a second autoLadder call, so they also include any
                // rendition that was dropped above.
                Log.i(
                    "Yuno",
                    "media source ${mediaItem.mediaId}: adaptive video " +
                        "${autoLadder(info).joinToString("/") { it.height.toString() }}p + " +
                        "audio itag ${pick.audio.itag}",
                )
                // The two flags align the periods of the video and audio sources and clip playback
                // to the shorter of the two.
                return MergingMediaSource(
                    /* adjustPeriodTimeOffsets= */ true,
                    /* clipDurations= */ true,
                    mergedDash,
                    source(pick.audio, info.duration, mediaItem),
                )
            }
        }

        // This log runs whenever the adaptive path did not return, including when a merge was
        // tried and yielded null.
        Log.i(
            "Yuno",
            "media source ${mediaItem.mediaId}: " +
                if (pick.video != null && pick.audio != null) {
                    "video itag ${pick.video.itag} (${pick.video.height}p) + audio itag ${pick.audio.itag}"
                } else {
                    "combined fallback itag ${pick.muxed?.itag} (${pick.muxed?.height}p); " +
                        "video=${pick.video != null} audio=${pick.audio != null}; " +
                        "audio offered: ${info.audioStreams.joinToString { it.itag.toString() }}"
                },
        )

        // A separate video and audio pair is preferred over the muxed stream. If neither is
        // available, the item goes to the default factory.
        return when {
            pick.video != null && pick.audio != null -> MergingMediaSource(
                true,
                true,
                source(pick.video, info.duration, mediaItem),
                source(pick.audio, info.duration, mediaItem),
            )
            pick.muxed != null -> source(pick.muxed, info.duration, mediaItem)
            else -> fallback.createMediaSource(mediaItem) as BaseMediaSource
        }
    }

    /** Build the source for one stream. With itag info and a known length, a progressive DASH
     *  manifest is built and played through [DashMediaSource]; otherwise, or if the manifest
     *  can't be built, a plain [ProgressiveMediaSource] is used. */
    fun source(
        stream: Stream,
        duration: Long,
        mediaItem: MediaItem,
    ): BaseMediaSource {
        val url = stream.content
        val itag = stream.itagItem
        // A progressive DASH manifest needs both itag info and a positive duration. If either is
        // missing, the stream is played as a plain file.
        if (itag != null && duration > 0) {
            // A successful build returns from source() directly inside the runCatching block. Any
            // exception from manifest creation or parsing is swallowed, and the code falls through
            // to the progressive path.
            runCatching {
                val manifestXml = YoutubeProgressiveDashManifestCreator.fromProgressiveStreamingUrl(
                    url,
                    itag,
                    duration,
                )
                val manifest = DashManifestParser().parse(
                    Uri.parse(url),
                    manifestXml.byteInputStream(),
                )
                return DashMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(manifest, mediaItem)
            }
        }
        val extractors = DefaultExtractorsFactory()
        // The media item keeps its metadata, but its URI is replaced with the stream's content
        // URL.
        return ProgressiveMediaSource.Factory(dataSourceFactory, extractors).createMediaSource(
            mediaItem.buildUpon().setUri(Uri.parse(url)).build(),
        )
    }
}
