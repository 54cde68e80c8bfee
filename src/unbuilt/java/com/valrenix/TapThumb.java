package com.valrenix;

import androidx.compose.ui.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import kotlin.random.AbstractPlatformRandom;
import kotlin.random.Random;

/**
 * A tap's confetti burst: 16 pieces in the confetti colours, each with a
 * random angle, speed and spin.
 */
public final class TapThumb {
    public final long at;
    public final ArrayList confetti;
    public TapThumb(long at) {
        this.at = at;
        ArrayList list = new ArrayList(16);
        for (int i = 0; i < 16; i++) {
            List colors = ShortsKt.ConfettiColors;
            // Colours repeat in order when the list holds fewer than 16.
            long accent = ((Color) colors.get(i % colors.size())).value;
            // Pieces 0, 3, 6, 9, 12 and 15 are dark, which is six of sixteen.
            boolean dark = i % 3 == 0;
            AbstractPlatformRandom random = Random.defaultRandom;
            // Degrees from −170 up to −10 (nextDouble × 160 − 170), then converted to radians.
            float angle = (float) Math.toRadians(random.getImpl().nextDouble() * 160.0 + -170.0);
            // Speed is in [167, 320) and twist in [−540, 540).
            float speed = 167.0f + random.getImpl().nextFloat() * 153.0f;
            float twist = -540.0f + random.getImpl().nextFloat() * 1080.0f;
            list.add(new Confetto(accent, dark, angle, speed, twist));
        }
        this.confetti = list;
    }
}
