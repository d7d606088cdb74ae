/*
 * Bridges a callback-style HTTP call to a suspended coroutine by resuming its continuation once
 * the call finishes. Kind 0 resumes with the response body, or with an exception when the status
 * is not successful or the body is null. Any other kind resumes with the whole response object,
 * and every failure resumes with the thrown error.
 */
package app.network

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class CallbackContinuation(
    val continuation: Continuation<Any>,
    val kind: Int,
) : ResponseCallback {

    override fun onFailure(call: RequestContinuation, t: Throwable) {
        when (kind) {
            0 -> continuation.resumeWithException(t)
            else -> continuation.resumeWithException(t)
        }
    }

    override fun onResponse(call: RequestContinuation, response: RetrofitResponse) {
        when (kind) {
            0 -> {
                if (!response.rawResponse.isSuccessful) {
                    continuation.resumeWithException(HttpException(response))
                } else {
                    val body = response.body
                    // A successful response with a null body is treated as an error, because the
                    // declared body type is non-null. The !! below means a request without a
                    // ResponseTag throws instead of building this message.
                    if (body == null) {
                        // Check the request's tags for the exact method that returned null.
                        val tag = call.request().tag(ResponseTag::class.java)!!
                        val method = tag.method
                        val e = E4.d_2(
                            "Response from ${method.declaringClass.name}.${method.name} " +
                                    "was null but response body type was declared as non-null"
                        )
                        continuation.resumeWithException(e)
                    } else {
                        continuation.resume(body)
                    }
                }
            }
            else -> continuation.resume(response)
        }
    }
}
