package app.callbacks

import com.google.android.gms.tasks.OnSuccessListener
import com.inmobi.media.e1_2
import mapping.MapFunction

/**
 * Modo 1: entrega la lista entera a la función y devuelve su resultado (apply).
 * Otro modo: aplica la función a cada elemento → nueva lista (apply).
 * onSuccess pasa el resultado junto con la función a la biblioteca.
 */
class ListMapper(@JvmField val mode: Int, @JvmField val function: (Any?) -> Any?) : OnSuccessListener<Any?>, MapFunction {
    override fun apply(input: Any?): Any? {
        val list = input as List<*>
        // Mode 1 passes the whole list in one call and requires a List back. Any other mode calls
        // the function once per element, keeping the order. The cast above throws if the input is
        // not a List.
        return when (mode) {
            1 -> function(list) as List<*>
            else -> list.map { function(it) }
        }
    }
    override fun onSuccess(p0: Any?) { e1_2.a(function, p0) }
}
