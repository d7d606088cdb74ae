/*
 * This serialization exception carries the names of the missing fields together with a message and
 * an optional cause.
 */
package serial

import kotlinx.serialization.SerializationException

class MissingFieldException : SerializationException {
    val missingFields: List<String>

    internal constructor(
        missingFields: List<String>,
        message: String?,
        cause: MissingFieldException?
    ) : super(message, cause) {
        this.missingFields = missingFields
    }

}
