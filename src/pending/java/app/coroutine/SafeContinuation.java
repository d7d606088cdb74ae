/*
 * Lets a result arrive either before or after the caller asks for it, using one atomic state
 * field. The field starts UNDECIDED, and getOrThrow and resumeWith race on it with compare-and-set
 * so that only one makes the first move. If resumeWith wins, the value is stored and getOrThrow
 * returns it directly. If getOrThrow wins, it returns COROUTINE_SUSPENDED, and the later
 * resumeWith switches the state to RESUMED and hands the result to the delegate.
 */
package app.coroutine;

import app.coroutines.CoroutineSingletons;
import app.debug.CoroutineStackFrame;
import app.result.Failure;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class SafeContinuation implements Continuation2, CoroutineStackFrame {

    // Updates result, which holds the stored result or one of the CoroutineSingletons markers.
    public static final AtomicReferenceFieldUpdater RESULT_UPDATER =
            AtomicReferenceFieldUpdater.newUpdater(SafeContinuation.class, Object.class, "result");

    public final Continuation2 delegate;
    private volatile Object result;

    public SafeContinuation(Continuation2 delegate) {
        CoroutineSingletons undecided = CoroutineSingletons.UNDECIDED;
        this.delegate = delegate;
        this.result = undecided;
    }

    public final Object getOrThrow() {
        Object result = this.result;
        CoroutineSingletons undecided = CoroutineSingletons.UNDECIDED;
        if (result == undecided) {
            AtomicReferenceFieldUpdater updater = RESULT_UPDATER;
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            do {
                // Losing this exchange means resumeWith stored a value first, so the loop ends and
                // that value is read below.
                if (updater.compareAndSet(this, undecided, suspended)) {
                    return CoroutineSingletons.COROUTINE_SUSPENDED;
                }
            } while (updater.get(this) == undecided);
            result = this.result;
        }

        // RESUMED means the delegate already got the result, so the caller is told to suspend.
        if (result == CoroutineSingletons.RESUMED) {
            return CoroutineSingletons.COROUTINE_SUSPENDED;
        }
        if (result instanceof Failure failure) {
            throw sneakyThrow(failure.exception);
        }
        // A second call after suspending finds COROUTINE_SUSPENDED stored and returns that marker.
        return result;
    }

    @Override
    public final CoroutineStackFrame getCallerFrame() {
        Continuation2 continuation = this.delegate;
        return continuation instanceof CoroutineStackFrame ? (CoroutineStackFrame) continuation : null;
    }

    @Override
    public final ContextChain getContext() {
        return this.delegate.getContext();
    }

    @Override
    public final void resumeWith(Object result) {
        while (true) {
            Object current = this.result;
            CoroutineSingletons undecided = CoroutineSingletons.UNDECIDED;
            if (current == undecided) {
                AtomicReferenceFieldUpdater updater = RESULT_UPDATER;
                do {
                    if (updater.compareAndSet(this, undecided, result)) {
                        return;
                    }
                } while (updater.get(this) == undecided);
                // getOrThrow changed the state meanwhile, so go round and handle the new state.
                continue;
            }

            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            // Any state besides SUSPENDED means a result was already stored or forwarded, so a
            // second resume is refused.
            if (current != suspended) {
                throw new IllegalStateException("Already resumed");
            }

            AtomicReferenceFieldUpdater updater = RESULT_UPDATER;
            CoroutineSingletons resumed = CoroutineSingletons.RESUMED;
            do {
                if (updater.compareAndSet(this, suspended, resumed)) {
                    // Only the thread that moved SUSPENDED to RESUMED forwards, so the delegate is
                    // resumed once.
                    this.delegate.resumeWith(result);
                    return;
                }
            } while (updater.get(this) == suspended);
        }
    }

    @Override
    public final String toString() {
        return "SafeContinuation for " + this.delegate;
    }

    // Rethrows any Throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable leaves unchanged; the return type
        // only lets callers write throw before the call.
        throw (T) thrown;
    }
}
