/*
 * Immutable record of one purchase: order and package identifiers, raw JSON and signature, token,
 * state, time, and acknowledged and auto-renewing flags.
 */
package data.model

data class BillingPurchaseModel(
    val id: Int,
    val developerPayload: String?,
    val orderId: String?,
    val originalJson: String?,
    val packageName: String?,
    val purchaseState: Int,
    val purchaseTime: Long,
    val purchaseToken: String?,
    val signature: String?,
    val sku: String?,
    val acknowledged: Boolean,
    val autoRenewing: Boolean,
)
