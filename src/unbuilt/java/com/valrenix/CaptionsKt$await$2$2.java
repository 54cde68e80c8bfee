package com.valrenix;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;

import kotlin.ResultKt;

import kotlinx.coroutines.CancellableContinuationImpl;

/** Cancels the continuation when the task is canceled and resumes it with the failure otherwise. */
public final class CaptionsKt$await$2$2 implements OnFailureListener, OnCanceledListener {
    public final CancellableContinuationImpl $cont;

    public CaptionsKt$await$2$2(CancellableContinuationImpl cont) {
        $cont = cont;
    }

    @Override
    public void onCanceled() {
        // A null cause cancels the waiting coroutine without attaching a specific exception.
        $cont.cancel(null);
    }

    @Override
    public void onFailure(Exception e) {
        // Wrapping in a Result failure makes the suspended call throw e when it resumes.
        Object failure = ResultKt.createFailure(e);
        $cont.resumeWith(failure);
    }
}
