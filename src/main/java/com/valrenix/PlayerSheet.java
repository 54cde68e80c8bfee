package com.valrenix;

/**
 * Which sheet is up over the player.
 */
public enum PlayerSheet {
    /**
     * Keep this order fixed, since ordinal() and values() follow declaration order.
     */
    Quality, Speed, Chapters, Comments, LiveChat, Queue, Captions, Transcript,
}
