package com.valrenix

// LaunchedEffect (library warm up): warms the library data.
class LibraryWarmUp(
    private val lib: LibraryData
) {
    /**
     * Sign-in is read when this runs. A signed-out run does nothing.
     */
    suspend operator fun invoke() {
        // Only when signed in: seed the Library data now.
        if (Account.signedIn) lib.warmUp()
    }
}
