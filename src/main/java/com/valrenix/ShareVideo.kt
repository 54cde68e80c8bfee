package com.valrenix

import android.content.Context

/** Shares the video's short link, titled with the loaded details' title when there are details. */
internal fun shareVideo(context: Context, item: VideoItem, details: VideoDetails? = null) =
    shareLink("https://youtu.be/" + item.id, context, (details?.item ?: item).title)
