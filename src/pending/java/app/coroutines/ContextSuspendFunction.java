/*
 * Continuation that carries a context chain and resumes by returning the incoming result. A failed
 * result is rethrown instead of returned.
 */
package app.coroutines;

import app.coroutine.ContextChain;
import app.coroutine.Continuation2;

import continuation.ContextContinuation;

import result.ResultKt;

public final class ContextSuspendFunction extends ContextContinuation {
    public ContextSuspendFunction(Continuation2 continuation, ContextChain contextChain) {
        super(continuation, contextChain);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failure result is thrown here; a success value passes through unchanged.
        ResultKt.throwOnFailure(obj);
        return obj;
    }
}
