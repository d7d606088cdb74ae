/*
 * Adapts an HTTP call for a suspend interface method. The adapted call is handed to
 * CoroutineAdapters together with the caller's continuation, and isSuspend picks awaitNullable or
 * await. Ordinary exceptions thrown while starting are delivered through the continuation instead
 * of being thrown to the caller.
 */
package app.network

import okhttp3.Call
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class SuspendCallAdapter(
    requestFactory: RequestFactory,
    callFactory: Call.Factory,
    responseConverter: ResponseConverter,
    val adapter: EndOfCentralDirectory,
    val isSuspend: Boolean,
) : HttpCallAdapter(requestFactory, callFactory, responseConverter) {

    override fun adapt(call: InvocationCall, args: Array<Any?>): Any {
        val requestContinuation = adapter.adapt(call) as RequestContinuation
        @Suppress("UNCHECKED_CAST")
        val continuation = args[args.size - 1] as Continuation<Any?>
        try {
            return if (isSuspend) {
                CoroutineAdapters.awaitNullable(requestContinuation, continuation)
            } else {
                CoroutineAdapters.await(requestContinuation, continuation)
            }
        } catch (t: VirtualMachineError) {
            throw t
        } catch (t: ThreadDeath) {
            throw t
        } catch (t: LinkageError) {
            throw t
        } catch (t: Throwable) {
            CoroutineAdapters.awaitFailure(t, continuation)
            return COROUTINE_SUSPENDED
        }
    }
}
