/*
 * Immutable holder pairing a video id with a nullable watchtimeUrl and a cpn string.
 */
package com.valrenix

internal class InnerTubeWatchSession(
     val videoId: String,
     val watchtimeUrl: String?,
     val cpn: String,
 )
