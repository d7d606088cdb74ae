package app.support.values

import java.io.Serializable

/**
 * Holds the exception of a failed result.
 */
class FailureResult<out T : Any>(val exception: Throwable): Serializable {
    /**
     * Failures are equal only when their exceptions are equal; T is not compared.
     */
    override fun equals(other: Any?) = other is FailureResult<*> && exception == other.exception
    override fun hashCode() = exception.hashCode()
    override fun toString() = "Failure($exception)"
}
