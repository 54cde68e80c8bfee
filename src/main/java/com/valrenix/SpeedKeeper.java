package com.valrenix;

import android.util.Log;

import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import kotlin.text.StringsKt;

import org.schabi.newpipe.extractor.stream.StreamInfo;

/**
 * Applies the playback speed when a new track starts: the saved speed if the
 * user chose to remember it, or normal speed for music when the user asked for
 * that.
 *
 * The decision is made once per track, not on every transition to the same id.
 */
public final class SpeedKeeper implements Player.Listener {
    public final ExoPlayer player;
    public String videoId;

    public SpeedKeeper(ExoPlayer player) {
        this.player = player;
    }

    @Override
    public void onMediaItemTransition(MediaItem item, int reason) {
        String id = item != null ? item.mediaId : null;
        // Only a new, non-blank id sets the speed. A repeat of the same track keeps any speed set
        // while it played.
        if (id == null || StringsKt.isBlank(id) || id.equals(videoId)) return;
        // Recorded before the cache lookup, so a track missing from StreamCache is still decided
        // once, as non-music.
        videoId = id;

        // A track counts as music if its category is "Music" or it comes from
        // an auto-generated " - Topic" channel.
        StreamInfo info = StreamCache.INSTANCE.get(id);
        boolean sure = false;
        if (info != null) {
            String category;
            try {
                // A failing category read counts as no category, and the uploader check decides.
                category = info.getCategory();
            } catch (Throwable e) {
                category = null;
            }
            if ("Music".equals(category)) {
                sure = true;
            } else {
                String uploaderName = info.getUploaderName();
                if ((uploaderName == null ? "" : uploaderName).endsWith(" - Topic")) {
                    sure = true;
                }
            }
        }

        float rate;
        // Normal speed unless remembering is on. In that case the saved speed is used, except for
        // music when musicAtNormal is set.
        if (!PlaybackSpeed.INSTANCE.getRemember() || (sure && PlaybackSpeed.INSTANCE.getMusicAtNormal())) {
            rate = 1.0f;
        } else {
            rate = PlaybackSpeed.INSTANCE.getSaved();
        }

        player.setPlaybackSpeed(rate);
        if (sure) Log.i("Yuno", "speed for " + id + ": " + rate + "\u00d7 (music)");
    }
}
