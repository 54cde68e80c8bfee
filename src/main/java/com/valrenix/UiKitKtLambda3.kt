/*
 * Each time it is invoked, this Function0 writes the captured float into one property of the
 * captured receiver, and classId decides which property.
 */
package com.valrenix

// Writes the captured float into the receiver; classId picks which property.
class UiKitKtLambda3 : Function0<Unit> {
    val height: Float
    val classId: Int
    val receiver: Any?

    constructor(receiver: Any?, height: Float, classId: Int) {
        this.classId = classId
        this.receiver = receiver
        this.height = height
    }

    override fun invoke() {
        // classId 0 needs a VideoAnchor receiver and any other value needs a PlayerState; a
        // receiver of the wrong type throws ClassCastException here.
        when (classId) {
            0 -> {
                (receiver as VideoAnchor).radiusPx = height
            }
            else -> {
                (receiver as PlayerState).stageFloor = height
            }
        }
    }
}
