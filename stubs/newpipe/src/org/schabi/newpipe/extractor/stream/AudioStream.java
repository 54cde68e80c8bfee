// Part of a small stand-in for NewPipe Extractor, written for this project from the app's calls.
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.services.youtube.ItagItem;

/** An audio-only file. */
public final class AudioStream extends Stream {
    private final AudioTrackType audioTrackType;

    AudioStream(String url, ItagItem itagItem, AudioTrackType audioTrackType) {
        super(url, itagItem);
        this.audioTrackType = audioTrackType;
    }

    /** In kbit/s. */
    public int getAverageBitrate() {
        return getItagItem().averageBitrate / 1000;
    }

    /** Null when the video has a single audio track. */
    public AudioTrackType getAudioTrackType() {
        return audioTrackType;
    }
}
