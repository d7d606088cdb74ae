package app.billing

import app.premium.PremiumMerger
import com.android.billingclient.api.Purchase
import d0.ReadEmpty
import d0.ReadFailure
import d0.ReadPending
import d0.ReadResult
import d0.ReadSuccess
import E4.SourceEntry
import h5.CatchingFlow
import h5.ContextedFlow
import i1.Entitlement
import kotlinx.coroutines.flow.FlowCollector
import x0.CombinedFlow
import x0.ErrorHandler
import x0.ReadEntries
import x0.StoreHolder

/**
 * Collector that filters or maps each value according to [kind]
 * before passing it on to [downstream].
 */
class SubscriptionFilterCollector(
    val downstream: FlowCollector<Any?>,
    val kind: Int,
) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        // Each kind expects its own input type; passing another type fails the cast with a
        // ClassCastException rather than being skipped.
        when (kind) {
            // Null, empty and whitespace-only text are dropped; nothing is emitted for them.
            0 -> if (!(value as CharSequence?).isNullOrBlank()) downstream.emit(value)
            1 -> if ((value as Map<String, *>).containsKey("sub_premium_month_1")) downstream.emit(value)
            2 -> if ((value as Map<String, *>).containsKey("sub_premium_month_3")) downstream.emit(value)
            3 -> if ((value as Map<String, *>).containsKey("sub_premium_month_6")) downstream.emit(value)
            4 -> if ((value as Map<String, *>).containsKey("sub_premium_month_12")) downstream.emit(value)
            5 -> {
                val purchases = value as List<Purchase>
                // Emits a value for every list, true only when some purchase holds this plan and
                // still renews, so an empty list emits false.
                downstream.emit(purchases.any { it.products.contains("sub_premium_month_1") && it.isAutoRenewing })
            }
            6 -> {
                val purchases = value as List<Purchase>
                downstream.emit(purchases.any { it.products.contains("sub_premium_month_3") && it.isAutoRenewing })
            }
            7 -> {
                val purchases = value as List<Purchase>
                downstream.emit(purchases.any { it.products.contains("sub_premium_month_6") && it.isAutoRenewing })
            }
            8 -> {
                val purchases = value as List<Purchase>
                downstream.emit(purchases.any { it.products.contains("sub_premium_month_12") && it.isAutoRenewing })
            }
            // The plan id must be present; a missing key throws from the not-null assertion
            // instead of emitting null.
            9 -> downstream.emit((value as Map<String, String>)["sub_premium_month_1"]!!)
            10 -> downstream.emit((value as Map<String, String>)["sub_premium_month_3"]!!)
            11 -> downstream.emit((value as Map<String, String>)["sub_premium_month_6"]!!)
            12 -> downstream.emit((value as Map<String, String>)["sub_premium_month_12"]!!)
            // Only a success unwraps; a failure rethrows its stored error, and an empty or pending
            // result is treated as impossible here and throws.
            13 -> when (val result = value as ReadResult) {
                is ReadFailure -> throw result.error
                is ReadSuccess -> downstream.emit(result.value)
                is ReadEmpty, is ReadPending -> throw IllegalStateException(
                    "This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542",
                )
            }
            // Null values are dropped; any other value passes unchanged.
            14 -> value?.let { downstream.emit(it) }
            15 -> if (value is Entitlement) downstream.emit(value)
            // Emits one combined flow per store, built from its entries read under the store's
            // environment with errors routed to the handler, plus its config and policy flows.
            16 -> {
                val store = value as StoreHolder<FlowDataHolder>
                val environment = store.options.environment as EndOfCentralDirectory
                val source = ContextedFlow(ReadEntries(store, null), environment)
                val caught = CatchingFlow(source, ErrorHandler(store, null))
                val flows = store.flows
                downstream.emit(
                    CombinedFlow(
                        caught,
                        flows.config,
                        flows.policy,
                        PremiumMerger(store, 13),
                    ),
                )
            }
            else -> (value as SourceEntry).data?.let { downstream.emit(it) }
        }
    }
}
