/*
 * Immutable record of one purchasable item: display texts, prices, introductory, trial and
 * subscription terms, type, raw JSON and a rewarded flag.
 */
package data.model

/**
 * Prices appear both as nullable Strings and as Long fields, and the Long fields cannot be null.
 */
data class BillingSkuModel(
    val id: Int,
    val description: String?,
    val freeTrialPeriod: String?,
    val iconUrl: String?,
    val introductoryPrice: String?,
    val introductoryPriceAmountMicros: Long,
    val introductoryPriceCycles: String?,
    val introductoryPricePeriod: String?,
    val originalJson: String?,
    val originalPrice: String?,
    val originalPriceAmountMicros: Long,
    val price: String?,
    val priceAmountMicros: Long,
    val priceCurrencyCode: String?,
    val sku: String?,
    val subscriptionPeriod: String?,
    val title: String?,
    val type: String?,
    val rewarded: Boolean,
)
