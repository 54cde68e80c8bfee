package com.valrenix

internal suspend fun PlayerState.loadDetails(item: VideoItem) {
    // On failure details and current keep their previous values.
    runCatching { YouTube.details(item.id, true) }
        // Take the loaded details and their item as the current one.
        .onSuccess { result ->
            details = result
            // current becomes the loaded item, not the passed one.
            current = result.item
            captions.useTracks(result.captions)
        }
}
