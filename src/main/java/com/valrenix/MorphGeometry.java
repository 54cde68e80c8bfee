/*
 * Immutable value holder for the player morph's geometry: the screen, three rects and three corner
 * radii. Its equals, hashCode and toString each cover all seven fields, in the same order.
 */
package com.valrenix;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.geometry.Size;

/**
 * The rects and corner radii the player morphs between: the mini card, its
 * thumbnail and the full stage, within a screen of the given size.
 */
public final class MorphGeometry {
    /**
     * The screen is packed into one long. It is compared with == and printed as raw hex by
     * toString, never split into width and height here.
     */
    public final long screen;
    public final Rect miniCard;
    public final Rect miniThumb;
    public final Rect stage;
    public final float miniRadius;
    public final float thumbRadius;
    public final float stageRadius;
    /**
     * Arguments are stored as given, without checks. A null rect makes equals and hashCode throw
     * NullPointerException.
     */
    public MorphGeometry(long screen, Rect miniCard, Rect miniThumb, Rect stage, float miniRadius, float thumbRadius, float stageRadius) {
        this.screen = screen;
        this.miniCard = miniCard;
        this.miniThumb = miniThumb;
        this.stage = stage;
        this.miniRadius = miniRadius;
        this.thumbRadius = thumbRadius;
        this.stageRadius = stageRadius;
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof MorphGeometry)) return false;
        MorphGeometry other = (MorphGeometry) obj;
        if (!(this.screen == other.screen)) return false;
        if (!this.miniCard.equals(other.miniCard)) return false;
        if (!this.miniThumb.equals(other.miniThumb)) return false;
        if (!this.stage.equals(other.stage)) return false;
        // Float.compare is used instead of ==, so two NaN radii count as equal and 0.0f differs
        // from -0.0f. This matches the Float.hashCode calls below.
        if (Float.compare(this.miniRadius, other.miniRadius) != 0) return false;
        if (Float.compare(this.thumbRadius, other.thumbRadius) != 0) return false;
        if (Float.compare(this.stageRadius, other.stageRadius) != 0) return false;
        return true;
    }
    @Override
    public int hashCode() {
        // Each field is folded in with a multiplier of 31, over the same fields equals checks, so
        // equal geometries always hash alike.
        int result = Long.hashCode(this.screen);
        result = 31 * result + this.miniCard.hashCode();
        result = 31 * result + this.miniThumb.hashCode();
        result = 31 * result + this.stage.hashCode();
        result = 31 * result + Float.hashCode(this.miniRadius);
        result = 31 * result + Float.hashCode(this.thumbRadius);
        result = 31 * result + Float.hashCode(this.stageRadius);
        return result;
    }
    @Override
    public String toString() {
        return "MorphGeometry(screen=" + Long.toHexString(this.screen) + ", miniCard=" + this.miniCard + ", miniThumb=" + this.miniThumb + ", stage=" + this.stage + ", miniRadius=" + this.miniRadius + ", thumbRadius=" + this.thumbRadius + ", stageRadius=" + this.stageRadius + ")";
    }
}
