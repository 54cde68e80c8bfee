package com.valrenix

import androidx.core.app.MultiWindowModeChangedInfo
import androidx.core.util.Consumer

internal class MultiWindowModeListener(
    private val controller: OrientationController,
) : Consumer<MultiWindowModeChangedInfo> {
    /**
     * Entering and leaving multi-window both clear the forced orientation.
     */
    override fun accept(info: MultiWindowModeChangedInfo) {
        controller.multiWindow = info.isInMultiWindowMode
        // crossing the boundary invalidates any orientation we forced ourselves
        controller.forced = null
    }
}
