package com.valrenix

import android.util.Log

// Turning Shorts off empties the bank, saves it and cleans up everything it kept.
fun turnOff() {
    synchronized(ShortsBank.entries) { ShortsBank.entries.clear() }
    ShortsBank.next = null
    ShortsBank.save()
    // Runs last, once the emptied bank has been saved.
    ShortsBank.cleanup(emptySet())
    Log.i("Yuno", "shorts bank: cleared (Shorts turned off)")
}
