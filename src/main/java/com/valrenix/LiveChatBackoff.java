package com.valrenix;

/** Holds the time of the next live chat request. */
public final class LiveChatBackoff {
	/**
	 * Defaults to 0 until assigned; read and written directly with no accessors.
	 */
	public long nextMs;
}
