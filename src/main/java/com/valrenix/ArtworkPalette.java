package com.valrenix;

import androidx.compose.ui.graphics.Color;

/** The seven colours derived from artwork, one role per value. */
public final class ArtworkPalette {
    /**
     * Each field is a Compose Color (boxed, as Java holds it), so Kotlin callers read it as a Color
     * and fields are compared and printed through Color, not as plain numbers.
     */
    public final Color background;
    public final Color wash;
    public final Color elevated;
    public final Color accent;
    public final Color onBackground;
    public final Color onBackgroundVariant;
    public final Color divider;

    public ArtworkPalette(Color background, Color wash, Color elevated, Color accent, Color onBackground,
            Color onBackgroundVariant, Color divider) {
        this.background = background;
        this.wash = wash;
        this.elevated = elevated;
        this.accent = accent;
        this.onBackground = onBackground;
        this.onBackgroundVariant = onBackgroundVariant;
        this.divider = divider;
    }

    /**
     * Equal only when all seven colours match. Keep the field set here in step with hashCode so
     * equal palettes hash alike.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ArtworkPalette)) {
            return false;
        }
        ArtworkPalette palette = (ArtworkPalette) o;
        if (!background.equals(palette.background)) {
            return false;
        }
        if (!wash.equals(palette.wash)) {
            return false;
        }
        if (!elevated.equals(palette.elevated)) {
            return false;
        }
        if (!accent.equals(palette.accent)) {
            return false;
        }
        if (!onBackground.equals(palette.onBackground)) {
            return false;
        }
        if (!onBackgroundVariant.equals(palette.onBackgroundVariant)) {
            return false;
        }
        if (!divider.equals(palette.divider)) {
            return false;
        }
        return true;
    }

    /**
     * This accessor name carries a mangled suffix for a Color return. Renaming it breaks callers
     * compiled against it.
     */
    public final Color getOnBackground_0d7_KjU() {
        return onBackground;
    }

    @Override
    public final int hashCode() {
        // 31-multiplier combine over the same seven fields equals checks. Color.hashCode folds each
        // packed long's high and low 32 bits.
        int result = background.hashCode();
        result = result * 31 + wash.hashCode();
        result = result * 31 + elevated.hashCode();
        result = result * 31 + accent.hashCode();
        result = result * 31 + onBackground.hashCode();
        result = result * 31 + onBackgroundVariant.hashCode();
        return result * 31 + divider.hashCode();
    }

    @Override
    public final String toString() {
        // Color.toString renders each field as a colour rather than a raw long.
        String s = background.toString();
        String s1 = wash.toString();
        String s2 = elevated.toString();
        String s3 = accent.toString();
        String s4 = onBackground.toString();
        String s5 = onBackgroundVariant.toString();
        String s6 = divider.toString();
        return new StringBuilder("ArtworkPalette(background=").append(s).append(", wash=").append(s1)
                .append(", elevated=").append(s2).append(", accent=").append(s3).append(", onBackground=")
                .append(s4).append(", onBackgroundVariant=").append(s5).append(", divider=").append(s6)
                .append(")").toString();
    }
}
