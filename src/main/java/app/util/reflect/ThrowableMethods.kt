/*
 * Looks up Throwable.addSuppressed once by reflection when the object initializes and caches it;
 * the field holds null if no public method matches.
 */
package app.util.reflect

import java.lang.reflect.Method

/**
 * Кэш рефлексивного метода Throwable.addSuppressed.
 */
object ThrowableMethods {

    @JvmField
    val addSuppressedMethod: Method? = run {
        val methods = java.lang.Throwable::class.java.methods
        // Requiring a single Throwable parameter selects that exact overload.
        val addSuppressed = methods.firstOrNull { m ->
            m.name == "addSuppressed" &&
                    m.parameterTypes.size == 1 &&
                    m.parameterTypes[0] == java.lang.Throwable::class.java
        }
        methods.firstOrNull { m -> m.name == "getSuppressed" }
        addSuppressed
    }
}
