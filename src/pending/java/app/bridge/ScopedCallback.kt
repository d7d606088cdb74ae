/*
 * Runs one of six behaviours from a single invoke call, chosen by kind, and each casts the
 * argument, target and state to its own types. The behaviours are: passing a value or failure to a
 * k completer; sending Unit when a file name matches; failing queued updates once a scope ends;
 * forwarding a ready result; stopping a worker and cancelling a future; and recomputing combined
 * load states. Kinds 0 to 4 return Unit, and every other kind returns the result of Loader.update.
 */
package app.bridge

import androidx.concurrent.futures.k
import androidx.concurrent.futures.p_2
import async.CancellableJob
import async.DeferredValue
import async.ExceptionalResult
import callbacks.ConnectionCallback
import channel.ChannelFailure
import channel.MessageChannel
import channel.ProducerChannel
import channel.SendTarget
import channelops.ChannelSender
import coordinator.TtsManager
import futures.PendingFuture
import loading.Loader
import loadstate.CombinedStates
import loadstate.LoadKind
import loadstate.LoadStateSet
import results.ReadyResult
import store.UpdateMessage
import work.BackgroundWorker
import workfailure.WorkerStoppedError
import java.io.File
import java.util.concurrent.CancellationException

class ScopedCallback(
    val kind: Int,
    val target: Any?,
    val state: Any?
) : ConnectionCallback {

    override fun invoke(o: Any?): Any? {
        when (kind) {
        0 -> {
                // A null throwable counts as success, and state's completed value goes to
                // completer.a. A CancellationException sets d, and if completer.b is non-null and
                // cancel(true) on its b succeeds, a, b and c are cleared. Any other throwable goes
                // to completer.b.
                val a = o as Throwable?
                @Suppress("UNCHECKED_CAST")
                val completer = target as k<Any?>
                if (a == null) {
                    val state = this.state as DeferredValue
                    completer.a(state.completedValue())
                } else {
                    if (a is CancellationException) {
                        completer.d = true
                        val future = completer.b

                        if (future != null && future.b.cancel(true)) {
                            completer.a = null
                            completer.b = null
                            completer.c = null
                        }
                    } else {
                        completer.b(a)
                    }
                }
                return Unit
            }
        1 -> {
                val a = o as String?
                val file = target as File
                // A null argument never equals the file name, so only an exact name match sends
                // Unit through ChannelSender.sendBlocking. Unit is returned either way.
                val name = a == file.name

                val unit = Unit

                if (name) {
                    val sendTarget = this.state as SendTarget
                    ChannelSender.sendBlocking(sendTarget, unit)
                }
                return unit
            }
        2 -> {
                val a = o as Throwable?
                val onUndelivered = target as p_2
                onUndelivered.invoke(a)
                val manager = this.state as TtsManager
                val messageChannel = manager.queue as MessageChannel
                messageChannel.close(false, a)
                var handled: Unit?
                do {
                    var next: Any? = messageChannel.poll()
                    if (next is ChannelFailure) {
                        next = null
                    }
                    handled = null
                    if (next != null) {
                        val completion = (next as UpdateMessage).completion
                        var th: Throwable? = a
                        if (a == null) {
                            th = CancellationException("DataStore scope was cancelled before updateData could complete")
                        }
                        completion.completeWith(ExceptionalResult(false, th))
                        handled = Unit
                    }
                } while (handled != null)
                return Unit
            }
        4 -> {
                val result = o as ReadyResult
                val job = target as CancellableJob
                // The job is cancelled before the result is sent, so the send always follows the
                // cancel request.
                job.cancel(null)

                val state = this.state as ProducerChannel
                state.send(result)
                return Unit
            }
        3 -> {
                val a = o as Throwable?

                val stopped = a as? WorkerStoppedError

                // Only a WorkerStoppedError stops the worker, using its reason. The future is
                // cancelled with false for every argument, null included.
                if (stopped != null) {
                    val worker = target as BackgroundWorker
                    worker.stop(stopped.reason)
                }
                val future = state as PendingFuture
                future.cancel(false)
                return Unit
            }
        else -> {
                val states = o as CombinedStates?
                val loadKind = target as LoadKind
                // With null states, the base falls back to LoadStateSet.idle and the mediator is
                // null.
                val base = states?.source ?: LoadStateSet.idle
                val mediator = states?.mediator
                var c = loadKind.ordinal

                // The LoadKind ordinal picks the mask: 0 gives 6, 1 gives 5 and 2 gives 3. Any
                // higher ordinal throws NoWhenBranchMatchedException.
                val updated = when (c) {
                    0 -> LoadStateSet.withMask(base, 6)
                    1 -> LoadStateSet.withMask(base, 5)
                    2 -> LoadStateSet.withMask(base, 3)
                    else -> throw NoWhenBranchMatchedException()
                }
                val loader = this.state as Loader
                return Loader.update(loader, states, updated, mediator)
            }
        }
    }
}
