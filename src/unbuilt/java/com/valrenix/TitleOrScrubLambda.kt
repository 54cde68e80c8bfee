/*
 * Serves two composable calls through one class: the title path passes p0, p1, p2 and true to
 * LargePageTitle, while the scrub path passes p0, p2, p1 to ScrubVideoPreview.
 */
package com.valrenix

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.Modifier

/** Runs LargePageTitle (classId 0) or ScrubVideoPreview (classId 1); the constructor used picks the classId. */
class TitleOrScrubLambda private constructor(
    private val classId: Int,
    private val p0: String, private val p1: Modifier, private val p2: Long,
) : Function2<ComposerImpl, Int, Unit> {
    /**
     * The two public constructors differ only in whether the Long or the Modifier comes second,
     * and that order alone sets classId 1 or 0.
     */
    constructor(p0: String, p2: Long, p1: Modifier, changed: Int) : this(1, p0, p1, p2)

    constructor(p0: String, p1: Modifier, p2: Long, changed: Int) : this(0, p0, p1, p2)

    override fun invoke(c: ComposerImpl, `$changed`: Int) {
        when (classId) {
            0 -> LargePageTitle(p0, p1, p2, true, c, AnchoredGroupPath.updateChangedFlags(391))
            else -> ScrubVideoPreview(p0, p2, p1, c, AnchoredGroupPath.updateChangedFlags(385))
        }
    }
}
