/*
 * Minimal continuation without a context chain that returns its resume value unchanged. It
 * rethrows if it is resumed with a failure.
 */
package app.coroutines;

import app.coroutine.Continuation2;

import continuation.BaseContinuation;

import result.ResultKt;

public final class SuspendFunction extends BaseContinuation {
    public SuspendFunction(Continuation2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Turns a failure result into a thrown exception before returning.
        ResultKt.throwOnFailure(obj);
        return obj;
    }
}
