/*
 * Builds a Retrofit ApiService over OkHttp with Gson conversion, plus an interceptor that can send
 * every request to another host.
 */
package app.network

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The Retrofit client behind DictionaryRepository's online lookups. Every ApiClient hands out the
 * one shared [instance]; [kind] is the number callers construct it with and changes nothing.
 *
 * When the system property [BASE_URL_PROPERTY] is set (e.g. "http://127.0.0.1:8080/"), every call,
 * including those whose URL is passed whole, goes to that host instead of the one in its URL.
 */
class ApiClient(val kind: Int) {

    /**
     * Always the companion's lazily built ApiClient(0), whichever instance it is read from.
     */
    val instance: ApiClient get() = shared

    val service: ApiService by lazy {
        val client = OkHttpClient.Builder().addInterceptor(Interceptor { chain ->
            val request = chain.request()
            // The property is read on each request, so a change applies from the next call. The
            // value must parse as an http or https URL, or toHttpUrl throws.
            val base = System.getProperty(BASE_URL_PROPERTY)?.toHttpUrl()
                ?: return@Interceptor chain.proceed(request)
            // Only scheme, host and port are replaced. The path and query stay as they were, so a
            // words request keeps its path and query on the new host.
            val url = request.url.newBuilder().scheme(base.scheme).host(base.host).port(base.port).build()
            chain.proceed(request.newBuilder().url(url).build())
        }).build()
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }

    companion object {
        const val BASE_URL_PROPERTY = "app.network.baseUrl"
        const val BASE_URL = "https://api.datamuse.com/"
        private val shared by lazy { ApiClient(0) }
    }
}
