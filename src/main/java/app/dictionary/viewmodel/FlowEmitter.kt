/*
 * Collects flow values and acts on them according to dispatchId, with param1 and param2 cast to
 * whatever that mode needs. Mode 0 turns each billing MainState into product details and
 * subscription plans for the main activity. Mode 3 runs a suspend action on each value and then
 * passes the value downstream. Mode 4 reads subscriber counts and sends a single start command.
 * Any other id drops the value.
 */
package app.dictionary.viewmodel

import androidx.lifecycle.viewModelScope
import billing.MainState
import com.android.billingclient.api.ProductDetails
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.launch
import prisavo.com.dictionary.offline.ui.main.MainActivity
import subscription.SubscriptionPlan

class FlowEmitter(val dispatchId: Int, val param1: Any?, val param2: Any?) : FlowCollector<Any?> {

    /** Emits [SharingCommand.START] once, when the subscriber count first becomes positive. */
    suspend fun emitStartOnFirstSubscriber(count: Int) {
        if (count > 0) {
            val started = param1 as Ref.BooleanRef
            // The shared BooleanRef outlives each call; for counts 0, 1, 2, 0, 1, START is sent
            // only at the first 1.
            if (!started.element) {
                started.element = true
                (param2 as FlowCollector<Any?>).emit(SharingCommand.START)
            }
        }
    }

    override suspend fun emit(value: Any?) {
        when (dispatchId) {
            0 -> {
                // The latest state is kept in the ObjectRef so code outside this collector can
                // read it.
                val state = value as MainState
                (param1 as Ref.ObjectRef<MainState?>).element = state
                val activity = param2 as MainActivity
                val plans = ArrayList<SubscriptionPlan>()
                // A product whose toSubscriptionPlan is null still enters productDetailsList but
                // adds no plan, so the lists can differ in length: four products with one failed
                // conversion give 4 and 3.
                val productDetailsList = ArrayList<ProductDetails>()
                // Fixed order: 12, 6, 3, 1; an all-null state publishes two empty lists.
                val first = state.premiumProductDetails12
                if (first != null) {
                    productDetailsList.add(first)
                    val plan = MainActivity.toSubscriptionPlan(first)
                    if (plan != null) {
                        plans.add(plan)
                    }
                }
                val second = state.premiumProductDetails6
                if (second != null) {
                    productDetailsList.add(second)
                    val plan = MainActivity.toSubscriptionPlan(second)
                    if (plan != null) {
                        plans.add(plan)
                    }
                }
                val third = state.premiumProductDetails3
                if (third != null) {
                    productDetailsList.add(third)
                    val plan = MainActivity.toSubscriptionPlan(third)
                    if (plan != null) {
                        plans.add(plan)
                    }
                }
                val fourth = state.premiumProductDetails1
                if (fourth != null) {
                    productDetailsList.add(fourth)
                    val plan = MainActivity.toSubscriptionPlan(fourth)
                    if (plan != null) {
                        plans.add(plan)
                    }
                }
                activity.billingViewModel.productDetails.value = productDetailsList
                val viewModel = activity.mainViewModel
                // productDetails is set at once, while setPlans runs later on an IO coroutine, so
                // the two updates are not simultaneous.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.setPlans(plans)
                }
            }
            3 -> {
                val collector = param1 as FlowCollector<Any?>
                (param2 as suspend (Any?) -> Unit).invoke(value)
                collector.emit(value)
            }
            4 -> emitStartOnFirstSubscriber((value as Number).toInt())
        }
    }
}
