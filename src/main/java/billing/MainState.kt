/*
 * Holds one immutable snapshot of subscription state, passed from MainViewModel's combined flows
 * to its collectors.
 */
package billing

/**
 * Every field has a default, so each flow fills only its own part: one sets the four per-plan
 * product details, the other the four per-plan renewing flags. The flags are nullable, and readers
 * compare them with true, so null counts as not owned.
 */
data class MainState(val hasRenewableBasic : Boolean = false, val hasPrepaidBasic : Boolean = false,
                     val hasRenewablePremium : Boolean = false, val hasPrepaidPremium : Boolean = false,
                     val basicProductDetails : com.android.billingclient.api.ProductDetails? = null,
                     val premiumProductDetails : com.android.billingclient.api.ProductDetails? = null,
                     val hasRenewablePremium12 : Boolean? = false, val hasRenewablePremium6 : Boolean? = false,
                     val hasRenewablePremium3 : Boolean? = false, val hasRenewablePremium1 : Boolean? = false,
                     val hasRenewable : Boolean = false,
                     val premiumProductDetails12 : com.android.billingclient.api.ProductDetails? = null,
                     val premiumProductDetails6 : com.android.billingclient.api.ProductDetails? = null,
                     val premiumProductDetails3 : com.android.billingclient.api.ProductDetails? = null,
                     val premiumProductDetails1 : com.android.billingclient.api.ProductDetails? = null,
                     val purchases : List<com.android.billingclient.api.Purchase>? = null)
