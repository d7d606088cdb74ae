/*
 * Wraps a lambda as a LiveData Observer that passes each new value straight to it. Equality and
 * hash code come only from the wrapped function, so two wrappers around the same lambda compare
 * equal whatever their key.
 */
package app.ui.helpers

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(val key : Int, val function: (Any?) -> Unit):
    Observer<Any?>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && function == other.getFunctionDelegate()
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }

    override fun onChanged(o: Any?) {
        function(o)
    }


}
