package app.select

import kotlinx.coroutines.delay
import kotlinx.coroutines.selects.SelectImplementation
import kotlinx.coroutines.selects.SelectInstance
import app.select.b_2

// Registers a timeout clause with a select: selects at once when the timeout is not positive,
// otherwise schedules the selection on the context's delay.
object RegisterOnTimeout : (Any?, Any?, Any?) -> Unit {
    override fun invoke(clause: Any?, instance: Any?, param: Any?) {
        val onTimeout = clause as b_2
        val select = instance as SelectInstance<*>
        val timeMillis = onTimeout.a
        // A zero or negative timeout selects during registration, so no delay task is ever
        // scheduled.
        if (timeMillis <= 0L) {
            select.selectInRegistrationPhase(Unit)
            return
        }
        // The runnable only tries to select; if another clause already won, trySelect fails and
        // nothing happens.
        val action = Runnable { select.trySelect(onTimeout, Unit) }
        select as SelectImplementation<*>
        val context = select.context
        // Disposing on completion cancels the pending timeout once any clause wins, so the action
        // never outlives the select.
        select.disposeOnCompletion(context.delay.invokeOnTimeout(timeMillis, action, context))
    }
}
