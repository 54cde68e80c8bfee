/*
 * Holds a channel's required url and optional details; subscribers is a non-null Long, and
 * videosTab is a NewPipe ListLinkHandler.
 */
package com.valrenix

import org.schabi.newpipe.extractor.linkhandler.ListLinkHandler

data class ChannelDetails(
    val url: String, val id: String?, val name: String?, val avatar: String?,
    val banner: String?, val subscribers: Long, val description: String?, val videosTab: ListLinkHandler?
)
