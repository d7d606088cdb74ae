/*
 * Click handler for a subscription plan card. It starts the Play purchase flow for the product
 * details it was built with, using the fragment's host activity, and every kind value takes that
 * same path.
 */
package app.premium

import android.view.View
import com.android.billingclient.api.ProductDetails
import prisavo.com.dictionary.offline.ui.premium.PremiumFragment

class ProductPurchaseClickListener(
    val fragment: PremiumFragment,
    val productDetails: ProductDetails,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0, 1, 2 -> {
                with(fragment) { billingViewModel.launchPurchaseFlow(productDetails, requireActivity()) }
            }
            else -> {
                with(fragment) { billingViewModel.launchPurchaseFlow(productDetails, requireActivity()) }
            }
        }
    }
}
