package com.valrenix

import kotlinx.coroutines.flow.FlowCollector

/** Mirrors each emitted flag into [StatusBarOverVideo.on]. */
internal object StatusBarScrimCollector : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Each emission overwrites the flag, so the latest value wins.
        StatusBarOverVideo.on = value
    }
}
