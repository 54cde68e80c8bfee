package com.valrenix

import kotlinx.coroutines.delay

/**
 * "Skipped X." note self-clears 4s later. Only clears the exact note this launch belongs to,
 * so a newer skip is left alone.
 */
private suspend fun skippedNoteClear(skip: SponsorBlock.Skip) {
    // If cancelled during this wait, the note is never cleared here.
    delay(4000)
    if (SponsorBlock.lastSkip == skip) SponsorBlock.lastSkip = null
}
