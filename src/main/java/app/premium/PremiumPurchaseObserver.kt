/*
 * Observer callback for the premium screen; its kind chooses how an emitted value becomes UI
 * state. Kind 0 takes a Boolean and, on false, subscribes to the stored SKU and purchase lists,
 * handled by kinds 4 and 5. Kind 1 fills plan prices and purchase handlers from live Play product
 * details, kinds 2 and 5 switch to the subscribed view from live or stored purchases, and kind 3
 * reports a finished purchase. Every branch that touches the UI reads the fragment's binding with
 * !!, so it must run only while that binding exists.
 */
package app.premium

import android.view.View
import app.ui.helpers.FunctionObserver
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import data.model.BillingPurchaseModel
import data.model.BillingSkuModel
import preferences.ModelDefaults
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.ui.premium.PremiumFragment

class PremiumPurchaseObserver(
    val fragment: PremiumFragment,
    val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?): Unit {
        when (kind) {
            0 -> {
                with(fragment) {
                    // The nullable cast makes a null value fail the comparison, so only an
                    // explicit false registers the observers. Each such emission adds another
                    // pair, tied to viewLifecycleOwner so they are removed when the view is
                    // destroyed.
                    if (value as Boolean? == false) {
                        val state = billingState.value
                        state.repository.skuDao.getAllBillingSku().observe(
                            viewLifecycleOwner,
                            FunctionObserver(2, PremiumPurchaseObserver(this, 4)),
                        )
                        state.repository.purchaseDao.getAllBillingPurchase().observe(
                            viewLifecycleOwner,
                            FunctionObserver(2, PremiumPurchaseObserver(this, 5)),
                        )
                    }
                    return Unit
                }
            }
            1 -> {
                val details = value as List<ProductDetails>
                details.size
                details.forEach { productDetail ->
                    productDetail.getProductId()
                    // Only the first subscription offer is read, and the !! makes a product
                    // without offers or pricing phases throw here. With one phase, index 0 is
                    // shown; with two or more, the second phase's price is shown.
                    val size = productDetail.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.size!!
                    val index = if (size > 1) 1 else 0
                    val pricingPhase = productDetail.subscriptionOfferDetails?.get(0)?.pricingPhases?.pricingPhaseList?.get(index)
                    val productId = productDetail.getProductId()
                    with(fragment) {
                        // Product ids not listed here are ignored and leave their cards untouched.
                        // Each card gets a different kind for ProductPurchaseClickListener, but
                        // that listener launches the same purchase flow for every kind.
                        when (productId) {
                            "sub_premium_month_12" -> {
                                binding!!.price12Month.setText(pricingPhase?.formattedPrice)
                                binding!!.card12Month.setOnClickListener(
                                    ProductPurchaseClickListener(this, productDetail, 1),
                                )
                            }
                            "sub_premium_month_1" -> {
                                binding!!.price1Month.setText(pricingPhase?.formattedPrice)
                                binding!!.card1Month.setOnClickListener(
                                    ProductPurchaseClickListener(this, productDetail, 2),
                                )
                            }
                            "sub_premium_month_3" -> {
                                binding!!.price3Month.setText(pricingPhase?.formattedPrice)
                                binding!!.card3Month.setOnClickListener(
                                    ProductPurchaseClickListener(this, productDetail, 3),
                                )
                            }
                            "sub_premium_month_6" -> {
                                binding!!.price6Month.setText(pricingPhase?.formattedPrice)
                                binding!!.card6Month.setOnClickListener(
                                    ProductPurchaseClickListener(this, productDetail, 0),
                                )
                            }
                        }
                    }
                }
                return Unit
            }
            2 -> {
                val purchases = value as List<Purchase>
                purchases.size
                // An empty list shows the plan group; a non-empty list leaves it as it is unless a
                // matching purchase below hides it.
                if (purchases.isEmpty()) {
                    with(fragment) { binding!!.groupPlans.visibility = View.VISIBLE }
                }
                // Only purchases that are in state 1, purchased in Play Billing's constants, and
                // also acknowledged switch the screen to the subscribed view. Pending or
                // unacknowledged purchases change nothing.
                purchases.forEach { purchase ->
                    if (purchase.getPurchaseState() == 1 && purchase.isAcknowledged()) {
                        with(fragment) {
                            binding!!.subscribedText.visibility = View.VISIBLE
                            binding!!.subscribedBadge.visibility = View.VISIBLE
                            binding!!.purchaseHint.visibility = View.GONE
                            binding!!.groupPlans.visibility = View.GONE
                            val subscribedText = binding!!.subscribedText
                            // The renewal date comes from the purchase's first product id and its
                            // purchase time; the formatted date fills the placeholder in the
                            // prefix string.
                            val sku = purchase.products[0]
                            val formatted = if (sku != null) {
                                PremiumFragment.calculateRenewalDate(sku, purchase.getPurchaseTime())
                            } else {
                                null
                            }
                            subscribedText.text = getString(R.string.premium_subscribed_prefix, formatted)
                        }
                    }
                }
                return Unit
            }
            3 -> {
                val purchased = value as Boolean
                // Only true shows the success message. showSubscriptionState is then called with
                // null because no stored purchase model is at hand.
                if (purchased) {
                    with(fragment) {
                        ModelDefaults.showSnackbar(requireView(), getString(R.string.purchase_success_msg), 0)
                        showSubscriptionState(null)
                    }
                }
                return Unit
            }
            4 -> {
                val skus = value as List<BillingSkuModel>
                skus.size
                // Prices here come from the local SKU cache, and kind 1 writes the same price
                // fields from live Play data, so whichever emits last decides the text shown.
                skus.forEach { skuModel ->
                    val skuCode = skuModel.sku
                    val price = skuModel.price
                    // Rows with a null sku are skipped, and codes that match no plan change
                    // nothing.
                    if (skuCode != null) {
                        with(fragment) {
                            when (skuCode) {
                                "sub_premium_month_12" -> binding!!.price12Month.setText(price)
                                "sub_premium_month_1" -> binding!!.price1Month.setText(price)
                                "sub_premium_month_3" -> binding!!.price3Month.setText(price)
                                "sub_premium_month_6" -> binding!!.price6Month.setText(price)
                            }
                        }
                    }
                }
                return Unit
            }
            else -> {
                val purchases = value as List<BillingPurchaseModel>
                purchases.size
                // A stored purchase updates the screen only if it is purchased, acknowledged and
                // its sku is one of the fragment's subscription product ids. Every match calls
                // showSubscriptionState.
                purchases.forEach { purchaseModel ->
                    if (purchaseModel.purchaseState == 1 && purchaseModel.acknowledged) {
                        with(fragment) {
                            if (subscriptionProductIds.contains(purchaseModel.sku)) {
                                showSubscriptionState(purchaseModel)
                            }
                        }
                    }
                }
                return Unit
            }
        }
    }
}
