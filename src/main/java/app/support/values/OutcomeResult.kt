package app.support.values

import java.io.Serializable

/**
 * Holds the outcome of an operation: a value or a [FailureResult].
 */
@JvmInline
value class OutcomeResult<out T : Any>(val value: Any?) : Serializable {

    /**
     * Returns null for every success, including a success whose value is itself null.
     */
    fun exceptionOf(): Throwable? = when (value) {
        is FailureResult<*> -> value.exception
        else -> null
    }

    override fun toString(): String = when (value) {
        is FailureResult<*> -> value.toString()
        else -> "Success($value)"
    }

}
