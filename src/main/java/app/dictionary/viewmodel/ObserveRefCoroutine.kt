/*
 * run suspends while it collects the billing view model's basicFlow, feeding each value to a
 * FlowEmitter. It returns only when that flow ends or the coroutine is cancelled.
 */
package app.dictionary.viewmodel

import kotlin.jvm.internal.Ref
import prisavo.com.dictionary.offline.ui.main.MainActivity

class ObserveRefCoroutine(val activity: MainActivity, val firstRef: Ref.ObjectRef<Any?>) {
    suspend fun run() {
        // Each set of plan details is handed to FlowEmitter's id 0, which keeps it in the ref and
        // passes the plans to the view models.
        this.activity.billingViewModel.basicFlow.collect(FlowEmitter(0, this.firstRef, this.activity))
    }
}
