package com.valrenix

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope

// Tap gestures: ONE-finger tap. Double-tap → onDoubleTap at the tap position;
// single → onTap, delayed by the double-tap window.
internal suspend fun PointerInputScope.shortTapGestures(
    doubleTapMs: Long,
    onDoubleTap: (Offset) -> Unit,
    onTap: () -> Unit
) = coroutineScope {
    val pendingTap = Ref.ObjectRef<Job?>()
    // Far enough back that the first tap never counts as a double, without overflowing.
    val lastUp = Ref.LongRef().apply { element = -4611686018427387904L }
    // Starts false, so the first double tap is judged against doubleTapMs, not 600 ms.
    val liking = Ref.BooleanRef()
    // Pending single taps are launched in this scope, so they are cancelled along with the
    // detector.
    awaitEachGesture { handleShortTap(lastUp, liking, doubleTapMs, pendingTap, onDoubleTap, this@coroutineScope, onTap) }
}
