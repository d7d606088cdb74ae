/*
 * Adapts a ConnectionCallback to a lifecycle Observer and forwards every change to it.
 */
package app.settings.listeners

import androidx.lifecycle.Observer
import functions.ConnectionCallback
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(val type: Int, val decorator: ConnectionCallback) : Observer<Any?>, FunctionAdapter {

    override fun onChanged(p0: Any?) {
        decorator.invoke(p0)
    }

    /**
     * Equality and hash follow the wrapped callback, so two adapters around the same callback
     * count as equal.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter &&
                decorator == other.functionDelegate

    override val functionDelegate: Function<*>
        get() = decorator

    override fun hashCode(): Int = decorator.hashCode()

}
