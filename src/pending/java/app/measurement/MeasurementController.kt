package app.measurement

import D0.a_2
import D0.e_2
import D0.f_2
import D0.h_2
import D0.i_2
import D0.j_2
import P.d_2
import android.adservices.measurement.MeasurementManager
import android.net.Uri
import android.view.InputEvent
import e5.B_2
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Every call uses the MeasurementManager passed in here. The suspending calls return only when the
 * manager's callback resumes them, and cancelling the caller ends the wait.
 */
abstract class MeasurementController(mMeasurementManager: MeasurementManager) {
    val manager: MeasurementManager = mMeasurementManager

    // Always fails with a NullPointerException once the continuation is set up.
    open suspend fun registerWebSource(request: a_2) {
        suspendCancellableCoroutine<Unit> {
            val measurementManager = manager
            throw NullPointerException()
        }
    }

    /**
     * Suspends until the callback built from the continuation delivers the status.
     */
    open suspend fun getMeasurementApiStatus(): Int =
        suspendCancellableCoroutine { continuation ->
            manager.getMeasurementApiStatus(e_2(0), d_2(continuation))
        }

    open suspend fun deleteRegistrations(request: h_2) {
        // Runs f_2, which carries the request, through B_2.k instead of suspending on the manager
        // here.
        B_2.k(f_2(this, request, null))
    }

    open suspend fun registerSource(uri: Uri, event: InputEvent) {
        // The callback's result is dropped; the call only waits for it to arrive.
        suspendCancellableCoroutine<Any> { continuation ->
            manager.registerSource(uri, event, e_2(0), d_2(continuation))
        }
    }

    open suspend fun registerTrigger(uri: Uri) {
        suspendCancellableCoroutine<Any> { continuation ->
            manager.registerTrigger(uri, e_2(0), d_2(continuation))
        }
    }

    // Always fails with a NullPointerException once the continuation is set up.
    open suspend fun registerAppSource(request: i_2) {
        suspendCancellableCoroutine<Unit> {
            val measurementManager = manager
            throw NullPointerException()
        }
    }

    // Always fails with a NullPointerException once the continuation is set up.
    open suspend fun registerWebTrigger(request: j_2) {
        suspendCancellableCoroutine<Unit> {
            val measurementManager = manager
            throw NullPointerException()
        }
    }
}
