package com.valrenix

// Hands the bank the URLs the pool's players still use, for its cleanup.
fun cleanBankPool(state: ShortsState) {
    // The set merges URLs shared by several players.
    val set = HashSet<String>()
    for (player in state.pool) {
        set.addAll(player.urls)
    }
    // Cleanup receives only the URLs still held by the pool's players.
    ShortsBank.cleanup(set)
}
