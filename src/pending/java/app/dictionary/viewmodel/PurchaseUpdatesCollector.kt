/*
 * Collects item and status pairs from the billing basic flow and sorts each one into validated,
 * pending or other. A null item always falls to the other branch.
 */
package app.dictionary.viewmodel

import kotlin.jvm.internal.Ref
import prisavo.com.dictionary.offline.ui.main.MainActivity

class PurchaseUpdatesCollector(val activity: MainActivity, val state: Ref.ObjectRef<*>) {

    /**
     * Each pair is handled before the next one is taken, and the call suspends until the flow
     * completes.
     */
    suspend fun collectUpdates() {
        activity.billingViewModel
            .getBasicFlow()
            .collect { (item, status) ->
                when {
                    item != null && status == PurchaseStatus.VALIDATED -> {
                        (state.element).let {
                        }
                    }
                    item != null && status == PurchaseStatus.PENDING -> {
                        (state.element).let {
                        }
                    }
                    else -> {
                        (state.element).let {
                        }
                    }
                }
            }
    }
}
