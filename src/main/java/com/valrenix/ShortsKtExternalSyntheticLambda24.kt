/*
 * Carries a flag and two objects. invoke casts the objects according to the class id and lets the
 * flag pick one of two actions, such as hiding or loading a comment's replies, or setting or
 * clearing a fullscreen mode.
 */
package com.valrenix

import androidx.compose.animation.core.Animatable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

/** Shared body for several no-argument lambdas that branch on a flag; the class id picks the body. */
class ShortsKtExternalSyntheticLambda24(
    val flag: Boolean,
    val first: Any,
    val second: Any,
    val classId: Int
) : Function0<Any> {

    constructor(first: Any, second: Any, flag: Boolean, classId: Int) : this(flag, first, second, classId)

    /**
     * Class id 6 falls through to the last branch. whenFalse is stored in first and whenTrue in
     * second, so that branch runs whenTrue when the flag is set.
     */
    constructor(flag: Boolean, whenTrue: Function0<*>, whenFalse: Function0<*>) : this(flag, whenFalse, whenTrue, 6)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        return when (classId) {
            // When the flag is set, the animatable's current value is returned unchanged.
            // Otherwise the provider value goes through keyframe with fixed arguments.
            0 -> if (flag) {
                ((first as Animatable<*, *>).value as Number).toFloat()
            } else {
                keyframe(
                    ((second as Function0<*>).invoke() as Number).toFloat(), 0.0f, 1.0f, 0.7f, 1.0f,
                    1.0f, 0.0f
                )
            }
            1 -> {
                val state = first as CommentsState
                val comment = second as Comment
                if (flag) {
                    state.replies.remove(comment.id)
                } else {
                    state.loadReplies(comment)
                }
                Unit
            }
            2 -> {
                // The flag is written only while the controller is not active, so the state keeps
                // its old value otherwise.
                if (!(first as PipController).active) {
                    (second as MutableState<Boolean>).value = flag
                }
                Unit
            }
            3 -> {
                if (flag) {
                    (second as MutableState<Boolean>).value = false
                } else {
                    (first as PlayerSheetMotion).close()
                }
                Unit
            }
            4 -> {
                val id = (second as AppRoute.Playlist).ref.id
                (first as SnapshotStateMap<String, Boolean>).put(id, !flag)
                Unit
            }
            5 -> {
                val controller = first as OrientationController
                if (flag) {
                    // Outside multi-window and large screens, a set flag clears portrait
                    // fullscreen if it is on, and otherwise forces portrait. In the other case,
                    // pane fullscreen is turned off.
                    if (!controller.multiWindow && !controller.largeScreen) {
                        if (controller.portraitFullscreen) {
                            controller.portraitFullscreen = false
                        } else {
                            controller.forced = OrientationController.Forced.Portrait
                        }
                    } else {
                        controller.paneFullscreen = false
                    }
                } else {
                    // For example, a 9:16 video has an aspect of about 0.56 and counts as tall, so
                    // it sets portrait fullscreen. A 16:9 video at about 1.78 forces landscape
                    // unless the screen is square.
                    val tall = (second as PlayerState).videoAspect < 1.0f
                    if (!controller.multiWindow && !controller.largeScreen) {
                        if (!tall && !controller.squareScreen) {
                            controller.forced = OrientationController.Forced.Landscape
                        } else {
                            controller.portraitFullscreen = true
                        }
                    } else {
                        controller.paneFullscreen = true
                    }
                }
                Unit
            }
            else -> {
                if (flag) {
                    (second as Function0<*>).invoke()
                } else {
                    (first as Function0<*>).invoke()
                }
                Unit
            }
        }
    }
}
