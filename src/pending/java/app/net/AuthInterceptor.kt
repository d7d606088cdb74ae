/*
 * Works as an OkHttp interceptor chosen by type. Type 0 adds an x-api-key header and, when a
 * payload is set, a User-Agent. Any other type passes the chain to i_2.a.
 */
package app.net

import com.vungle.ads.internal.network.i_2

class AuthInterceptor(val payload: Any?, val type: Int): okhttp3.Interceptor {
    override fun intercept(chain: okhttp3.Interceptor.Chain): okhttp3.Response = when(type) {
        0 -> chain.proceed(
            chain.request().newBuilder()
                .header("x-api-key", "00000000-0000-0000-0000-000000000000".reversed())
                .apply { payload?.let { header("User-Agent", it as String) } }.build()
        )
        else -> i_2.a(payload as i_2, chain)
    }
}
