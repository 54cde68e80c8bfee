package com.valrenix;

/** One artwork read: the seed and whether its palette was ready. */
public final class ArtRead {
    public final Seed seed;
    public final boolean ready;

    /**
     * Stores both values as given; nothing checks seed for null.
     */
    public ArtRead(Seed seed, boolean ready) {
        this.seed = seed;
        this.ready = ready;
    }
}
