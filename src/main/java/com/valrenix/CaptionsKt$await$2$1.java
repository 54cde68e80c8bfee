/*
 * A callback that resumes one suspended coroutine. The variant chosen at construction decides
 * whether the argument it receives is passed on or replaced with Unit.
 */
package com.valrenix;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CancellableContinuationImpl;

/** Resumes the continuation with the task's result, or with Unit for the second variant. */
public final class CaptionsKt$await$2$1 implements Function1 {
    public final int variant;
    public final CancellableContinuationImpl $cont;

    public CaptionsKt$await$2$1(CancellableContinuationImpl cont, int variant) {
        this.variant = variant;
        $cont = cont;
    }

    @Override
    public final Object invoke(Object o) {
        // Variant 0 resumes with the argument itself, which Kotlin reads as a successful Result
        // holding that value. Any other variant ignores the argument and resumes with Unit.
        switch (variant) {
            case 0:
                $cont.resumeWith(o);
                return Unit.INSTANCE;
            default:
                {
                    Unit unit = Unit.INSTANCE;
                    $cont.resumeWith(unit);
                    return unit;
                }
        }
    }
}
