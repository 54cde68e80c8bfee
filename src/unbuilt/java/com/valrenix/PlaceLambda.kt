package com.valrenix

import androidx.compose.ui.layout.Placeable

/** Places the placeable at x = f1 (classId 0) or at x = -f1 / 2 (any other classId). */
class PlaceLambda(
        private  val f1: Int,
        private val classId: Int,
        private  val f0: Placeable,
) : Function1<Placeable.PlacementScope, Unit> {
    override fun invoke(p1: Placeable.PlacementScope) {
        // placeRelative mirrors x in right-to-left layouts; place does not. f1 = 10 gives x = -5,
        // and f1 = 7 gives -3 because integer division truncates.
        when (classId) {
            0 -> p1.placeRelative(f0, f1, 0)
            else -> p1.place(f0, -f1 / 2, 0)
        }
    }
}
