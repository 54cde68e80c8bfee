package com.valrenix

/** The item a long press last held (PlayerTapAction records it), handed to the next selection. */
internal var held: HeldItem? = null

/** When [held] was recorded, from System.nanoTime(). */
internal var recordedAt = 0L
