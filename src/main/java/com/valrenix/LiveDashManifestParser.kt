package com.valrenix

import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.dash.manifest.DashManifestParser

/** Parses the DASH manifests of live streams, which the stock parser reads as they are. */
@OptIn(UnstableApi::class)
class LiveDashManifestParser : DashManifestParser()
