// Part of a small stand-in for NewPipe Extractor, written for this project from the app's calls.
package org.schabi.newpipe.extractor.stream;

import java.util.ArrayList;
import java.util.List;

/**
 * One storyboard level: scrub-preview frames of one size, laid out row by row in atlas images
 * ("pages") of framesPerPageX × framesPerPageY frames.
 */
public final class Frameset {
    private final List<String> urls;
    private final int frameWidth;
    private final int frameHeight;
    private final int totalCount;
    private final int durationPerFrame;
    private final int framesPerPageX;
    private final int framesPerPageY;

    private Frameset(List<String> urls, int frameWidth, int frameHeight, int totalCount, int durationPerFrame,
                     int framesPerPageX, int framesPerPageY) {
        this.urls = urls;
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        this.totalCount = totalCount;
        this.durationPerFrame = durationPerFrame;
        this.framesPerPageX = framesPerPageX;
        this.framesPerPageY = framesPerPageY;
    }

    /** The levels of a storyboard spec (format in NewPipe's top comment); bad levels are left out. */
    static List<Frameset> fromSpec(String spec, long videoMs) {
        List<Frameset> out = new ArrayList<>();
        String[] parts = spec == null ? new String[0] : spec.split("\\|");
        for (int level = 0; level + 1 < parts.length; level++) {
            String[] f = parts[level + 1].split("#");
            try {
                int w = Integer.parseInt(f[0]), h = Integer.parseInt(f[1]), count = Integer.parseInt(f[2]);
                int cols = Integer.parseInt(f[3]), rows = Integer.parseInt(f[4]), interval = Integer.parseInt(f[5]);
                if (count <= 0 || cols <= 0 || rows <= 0) continue;
                String template = parts[0].replace("$L", String.valueOf(level)).replace("$N", f[6]);
                String sigh = f.length > 7 && !f[7].isEmpty() ? (template.contains("?") ? "&" : "?") + "sigh=" + f[7] : "";
                List<String> urls = new ArrayList<>();
                int pages = (count + cols * rows - 1) / (cols * rows);
                for (int page = 0; page < pages; page++) urls.add(template.replace("$M", String.valueOf(page)) + sigh);
                int perFrame = interval > 0 ? interval : (int) (videoMs / count);
                out.add(new Frameset(urls, w, h, count, perFrame, cols, rows));
            } catch (RuntimeException e) {
                // A level with missing or non-numeric fields is skipped.
            }
        }
        return out;
    }

    /** The atlas URLs, one per page, in order. */
    public List<String> getUrls() {
        return urls;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /** Milliseconds of video each frame stands for. */
    public int getDurationPerFrame() {
        return durationPerFrame;
    }

    public int getFramesPerPageX() {
        return framesPerPageX;
    }

    public int getFramesPerPageY() {
        return framesPerPageY;
    }

    /** Where the frame for {@code positionMs} is: {page index, left, top, right, bottom} in pixels. */
    public int[] getFrameBoundsAt(long positionMs) {
        long frame = durationPerFrame > 0 ? positionMs / durationPerFrame : 0;
        int index = (int) Math.max(0, Math.min(totalCount - 1, frame));
        int perPage = framesPerPageX * framesPerPageY;
        int inPage = index % perPage;
        int left = inPage % framesPerPageX * frameWidth;
        int top = inPage / framesPerPageX * frameHeight;
        return new int[] {index / perPage, left, top, left + frameWidth, top + frameHeight};
    }
}
