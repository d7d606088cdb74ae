/*
 * Generic API outcome with an untyped response, where the success flag defaults to false.
 */
package app.usage

data class CommonApiResponseObject(
    var isSuccessful: Boolean = false, var response: Any, var error: String = ""
)
