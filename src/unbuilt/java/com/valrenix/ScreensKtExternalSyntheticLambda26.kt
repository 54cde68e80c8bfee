package com.valrenix

import android.os.SystemClock

/** Search state callbacks: dispose hook, focus change, first result page and further result pages. */
class ScreensKtExternalSyntheticLambda26(
    @JvmField val state: SearchState,
    @JvmField val kind: Int
) : Function1<Any?, Any?> {

    override fun invoke(p0: Any?): Any? {
        when (kind) {
            0 -> {
                // Kind 0 returns the dispose handle built for this state.
                return `MainActivityKt$YunoApp$lambda$57$0$$inlined$onDispose$1`(state, 18)
            }
            1 -> {
                val focused = p0 as Boolean
                // fieldFocused is always updated. Only typing is gated by the time since submit.
                state.fieldFocused = focused
                // Ignore focus that comes right after a submit
                if (focused && SystemClock.elapsedRealtime() - state.submittedAt >= 500L) {
                    state.typing = true
                }
                return Unit
            }
            2 -> {
                val page = p0 as SearchPage
                // The first page replaces the hits and clears any earlier error.
                state.hits = presentedFor(page.hits, state.filter.contentType)
                state.next = page.next
                state.error = null
                return Unit
            }
            else -> {
                val page = p0 as SearchPage
                val fresh = presentedFor(page.hits, state.filter.contentType)
                // Hits are de-duplicated by identityKey, against current hits and within the new
                // page itself.
                val seen = HashSet<Any?>()
                for (hit in state.hits) {
                    seen.add(identityKey(hit))
                }
                val current = state.hits
                val added = ArrayList<SearchHit>()
                for (hit in fresh) {
                    if (seen.add(identityKey(hit))) {
                        added.add(hit)
                    }
                }
                // New unique hits are appended after the existing ones, which keep their order.
                state.hits = current + added
                state.next = page.next
                return Unit
            }
        }
    }
}
