package app.dictionary.viewmodel

import android.os.Build
import android.util.Log
import androidx.lifecycle.viewModelScope
import billing.BillingState
import com.android.billingclient.api.ProductDetails
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import prisavo.com.dictionary.offline.ui.main.MainActivity
import subscription.SubscriptionPlan

class FlowEmitter(val dispatchId: Int, val param1: Any?, val param2: Any?) : FlowCollector<Any?> {

    /**
     * Id 2 forwards a value only while the predicate holds; it throws as soon as the predicate
     * fails.
     */
    constructor(predicate: suspend (Any?) -> Boolean, collector: FlowCollector<Any?>) : this(2, predicate, collector)

    /** Emits [SharingCommand.START] once, when the subscriber count first becomes positive. */
    suspend fun emitStartOnFirstSubscriber(count: Int) {
        if (count > 0) {
            val started = param1 as Ref.BooleanRef
            // The ref keeps START from being sent again after later count changes, including a
            // drop to zero followed by a rise.
            if (!started.element) {
                started.element = true
                (param2 as FlowCollector<Any?>).emit(SharingCommand.START)
            }
        }
    }

    override suspend fun emit(value: Any?) {
        when (dispatchId) {
            0 -> {
                val state = value as BillingState
                (param1 as Ref.ObjectRef<BillingState?>).element = state
                val activity = param2 as MainActivity
                val plans = ArrayList<SubscriptionPlan>()
                val productDetailsList = ArrayList<ProductDetails>()
                val first = state.firstProductDetails
                // Plans follow the fixed first-to-fourth slot order. A product with no convertible
                // plan still goes into productDetailsList, so the two lists can differ in length.
                if (first != null) {
                    productDetailsList.add(first)
                    val plan = MainActivity.toSubscriptionPlan(first)
                    if (plan != null) {
                        plans.add(plan)
                    }
                }
                val second = state.secondProductDetails
                if (second != null) {
                    productDetailsList.add(second)
                    val plan = MainActivity.toSubscriptionPlan(second)
                    if (plan != null) {
                        plans.add(plan)
                    }
                }
                val third = state.thirdProductDetails
                if (third != null) {
                    productDetailsList.add(third)
                    val plan = MainActivity.toSubscriptionPlan(third)
                    if (plan != null) {
                        plans.add(plan)
                    }
                }
                val fourth = state.fourthProductDetails
                if (fourth != null) {
                    productDetailsList.add(fourth)
                    val plan = MainActivity.toSubscriptionPlan(fourth)
                    if (plan != null) {
                        plans.add(plan)
                    }
                }
                activity.billingViewModel.productDetails.value = productDetailsList
                val viewModel = activity.mainViewModel
                // Plans are set on the IO dispatcher, while the product details are set on the
                // calling thread.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.setPlans(plans)
                }
            }
            1 -> {
                val collector = param1 as FlowCollector<Any?>
                val layoutInfo = value as androidx.window.layout.C_2
                val firstFeature = (layoutInfo.a as Iterable<*>).firstOrNull { it != null }
                // The first non-null feature is taken; if it is not a g_2, nothing is emitted.
                val feature = firstFeature as? androidx.window.layout.g_2 ?: return
                collector.emit(feature)
            }
            2 -> {
                if ((param1 as suspend (Any?) -> Boolean).invoke(value)) {
                    (param2 as FlowCollector<Any?>).emit(value)
                } else {
                    // Throwing here stops the upstream collection; it happens the first time the
                    // predicate returns false.
                    throw i5.a_2(this)
                }
            }
            3 -> {
                val collector = param1 as FlowCollector<Any?>
                (param2 as suspend (Any?) -> Unit).invoke(value)
                collector.emit(value)
            }
            4 -> emitStartOnFirstSubscriber((value as Number).toInt())
            5 -> (param1 as i1.i_2).e(param2 as m1.q_2, value as i1.c_2)
            6 -> x0.K0_2.b(param1 as x0.K0_2, param2 as x0.a0_2, value as x0.P_2)
            else -> {
                val event = value as x0.k0_2
                if (Build.ID != null && Log.isLoggable("Paging", 2)) {
                    // The message is built but not written anywhere
                    "Collected $event"
                }
                val differ = param1 as x0.e_2
                // The event is handled on the differ's own context, not the collector's.
                withContext(differ.a_5, x0.b1_2(event, differ, param2 as x0.S0_2, null) as suspend CoroutineScope.() -> Any?)
            }
        }
    }
}
