/*
 * Later reads of baseUrl reuse the first result, so every test class shares one server and one
 * address.
 */
package api.server

import app.network.ApiClient

/** Starts the stand-in once on a free port and points ApiClient's base-URL setting at it. */
object StandInServer {
    val baseUrl: String by lazy {
        val server = DictionaryApiServer.start(0)
        "http://127.0.0.1:${server.address.port}/".also { System.setProperty(ApiClient.BASE_URL_PROPERTY, it) }
    }
}
