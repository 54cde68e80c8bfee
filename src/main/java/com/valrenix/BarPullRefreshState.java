package com.valrenix;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.PrimitiveSnapshotStateKt;

import kotlin.ranges.RangesKt;

/**
 * State of the pull-to-refresh gesture: the pull offset and the refresh threshold in px, plus the
 * shimmer and jump animation values.
 */
public final class BarPullRefreshState {
    public final MutableFloatState offsetPx$delegate = PrimitiveSnapshotStateKt.mutableFloatStateOf(0.0F);
    /**
     * Starts at 1, not 0. Until a real threshold is set, the guards below therefore don't take
     * their zero path.
     */
    public final MutableFloatState thresholdPx$delegate = PrimitiveSnapshotStateKt.mutableFloatStateOf(1.0F);
    public final MutableFloatState shimmer$delegate = PrimitiveSnapshotStateKt.mutableFloatStateOf(-1.0F);
    public final MutableFloatState jump$delegate = PrimitiveSnapshotStateKt.mutableFloatStateOf(0.0F);

    public final float getOffsetPx() { return offsetPx$delegate.getFloatValue(); }
    public final void setOffsetPx(float value) { offsetPx$delegate.setFloatValue(value); }
    public final float getThresholdPx() { return thresholdPx$delegate.getFloatValue(); }
    public final void setThresholdPx(float value) { thresholdPx$delegate.setFloatValue(value); }
    public final float getShimmer() { return shimmer$delegate.getFloatValue(); }
    public final void setShimmer(float value) { shimmer$delegate.setFloatValue(value); }
    public final float getJump() { return jump$delegate.getFloatValue(); }
    public final void setJump(float value) { jump$delegate.setFloatValue(value); }

    /** True once the pull reaches the maximum stretch of 1.22 times the threshold. */
    public final boolean atSizeLimit() {
        MutableFloatState state = thresholdPx$delegate;
        // Both sides are false when the threshold is zero or negative. With threshold 100, the
        // limit is reached at an offset of 122.
        return state.getFloatValue() > 0.0F && offsetPx$delegate.getFloatValue() >= state.getFloatValue() * 1.22F;
    }

    /** Extra padding grown with the pull, plus a capped overshoot past the maximum stretch. */
    public final float extraPadding_D9Ej5fM() {
        MutableFloatState state = thresholdPx$delegate;
        // A threshold of zero or less gives no padding, so the code never divides by it.
        if (state.getFloatValue() <= 0.0F) {
            return 0;
        }
        float limit = state.getFloatValue() * 1.22F;
        float extra = BarPullRefreshKt.BarPullExtraDp * 1.22F + BarPullRefreshKt.BarPullExtraMoreDp;
        MutableFloatState offset = offsetPx$delegate;
        float progress = RangesKt.coerceIn(offset.getFloatValue() / limit, 0.0F, 1.0F);
        // Threshold 100 gives a limit of 122. At offset 150, progress is 1 and overshoot is
        // (150-122)/100 = 0.28, so the result is extra + extra/1.22*0.28. Overshoot stops growing
        // at 0.45, which is offset 167.
        return extra / 1.22F * RangesKt.coerceIn((offset.getFloatValue() - limit) / state.getFloatValue(), 0.0F, 0.45F)
                + progress * extra;
    }

    /** Pull offset relative to the threshold, capped at 1.22. */
    public final float getStretch() {
        MutableFloatState state = thresholdPx$delegate;
        if (state.getFloatValue() <= 0.0F) {
            return 0.0F;
        }
        // Offset 50 over threshold 100 gives 0.5. A negative offset gives 0.
        return RangesKt.coerceIn(offsetPx$delegate.getFloatValue() / state.getFloatValue(), 0.0F, 1.22F);
    }
}
