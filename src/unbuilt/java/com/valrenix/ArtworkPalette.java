package com.valrenix;

import androidx.compose.ui.graphics.Color;

/** The seven colours derived from artwork, one role per value. */
public final class ArtworkPalette {
    /**
     * Each field is a Compose Color in its packed long form, so fields are compared and printed
     * through the Color helpers, not as plain numbers.
     */
    public final long background;
    public final long wash;
    public final long elevated;
    public final long accent;
    public final long onBackground;
    public final long onBackgroundVariant;
    public final long divider;

    public ArtworkPalette(long background, long wash, long elevated, long accent, long onBackground,
            long onBackgroundVariant, long divider) {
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
        if (!Color.equals_impl0(background, palette.background)) {
            return false;
        }
        if (!Color.equals_impl0(wash, palette.wash)) {
            return false;
        }
        if (!Color.equals_impl0(elevated, palette.elevated)) {
            return false;
        }
        if (!Color.equals_impl0(accent, palette.accent)) {
            return false;
        }
        if (!Color.equals_impl0(onBackground, palette.onBackground)) {
            return false;
        }
        if (!Color.equals_impl0(onBackgroundVariant, palette.onBackgroundVariant)) {
            return false;
        }
        if (!Color.equals_impl0(divider, palette.divider)) {
            return false;
        }
        return true;
    }

    /**
     * This accessor name carries a mangled suffix for a Color return. Renaming it breaks callers
     * compiled against it.
     */
    public final long getOnBackground_0d7_KjU() {
        return onBackground;
    }

    @Override
    public final int hashCode() {
        // 31-multiplier combine over the same seven fields equals checks. Long.hashCode folds each
        // long's high and low 32 bits.
        int result = Long.hashCode(background);
        result = result * 31 + Long.hashCode(wash);
        result = result * 31 + Long.hashCode(elevated);
        result = result * 31 + Long.hashCode(accent);
        result = result * 31 + Long.hashCode(onBackground);
        result = result * 31 + Long.hashCode(onBackgroundVariant);
        return result * 31 + Long.hashCode(divider);
    }

    @Override
    public final String toString() {
        // Color.toString_impl renders each field as a colour rather than a raw long.
        String s = Color.toString_impl(background);
        String s1 = Color.toString_impl(wash);
        String s2 = Color.toString_impl(elevated);
        String s3 = Color.toString_impl(accent);
        String s4 = Color.toString_impl(onBackground);
        String s5 = Color.toString_impl(onBackgroundVariant);
        String s6 = Color.toString_impl(divider);
        return new StringBuilder("ArtworkPalette(background=").append(s).append(", wash=").append(s1)
                .append(", elevated=").append(s2).append(", accent=").append(s3).append(", onBackground=")
                .append(s4).append(", onBackgroundVariant=").append(s5).append(", divider=").append(s6)
                .append(")").toString();
    }
}
