/*
 * Applies one fixed rule per value, chosen by kind, then emits to downstream: drops blank text,
 * keeps maps holding a subscription key, turns a purchase list into a Boolean, pulls one map
 * entry, or drops nulls. Kinds not listed, such as 13, emit nothing.
 */
package app.billing

import com.android.billingclient.api.Purchase
import kotlinx.coroutines.flow.FlowCollector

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
        // The casts below throw ClassCastException when a value's outer type does not match its
        // kind.
        when (kind) {
            // Null and whitespace-only text are both dropped, so "  " is skipped while "a" passes.
            0 -> if (!(value as CharSequence?).isNullOrBlank()) downstream.emit(value)
            1 -> if ((value as Map<String, *>).containsKey("sub_premium_month_1")) downstream.emit(value)
            2 -> if ((value as Map<String, *>).containsKey("sub_premium_month_3")) downstream.emit(value)
            3 -> if ((value as Map<String, *>).containsKey("sub_premium_month_6")) downstream.emit(value)
            4 -> if ((value as Map<String, *>).containsKey("sub_premium_month_12")) downstream.emit(value)
            5 -> {
                val purchases = value as List<Purchase>
                // An empty list gives false, and so does a matching purchase that is not
                // auto-renewing.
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
            // The !! throws NullPointerException when the key is absent, so the map must hold it.
            9 -> downstream.emit((value as Map<String, String>)["sub_premium_month_1"]!!)
            10 -> downstream.emit((value as Map<String, String>)["sub_premium_month_3"]!!)
            11 -> downstream.emit((value as Map<String, String>)["sub_premium_month_6"]!!)
            12 -> downstream.emit((value as Map<String, String>)["sub_premium_month_12"]!!)
            // Only non-null values pass, unchanged.
            14 -> value?.let { downstream.emit(it) }
        }
    }
}
