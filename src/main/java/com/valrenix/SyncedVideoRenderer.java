/*
 * Stock video renderer whose render position is shifted before each render call.
 */
package com.valrenix;

import androidx.media3.exoplayer.ExoPlaybackException;
import androidx.media3.exoplayer.video.MediaCodecVideoRenderer;

/**
 * The stock video renderer, with the render position shifted by
 * AvSync.offsetUs.
 */
public final class SyncedVideoRenderer extends MediaCodecVideoRenderer {
    public SyncedVideoRenderer(MediaCodecVideoRenderer.Builder builder) {
        super(builder);
    }
    @Override
    public void render(long positionUs, long elapsedRealtimeUs) throws ExoPlaybackException {
        // The offset is read on every call, so a change applies from the next render. A positive
        // offset makes frames be chosen as if playback were later.
        super.render(positionUs + AvSync.INSTANCE.getOffsetUs(), elapsedRealtimeUs);
    }
}
