/*
 * Handles two click actions on the premium screen, chosen by kind. Kind 0 asks the Play Billing
 * client for the user's subscription purchases asynchronously, and a PurchasesResponseListener2
 * built around the fragment's billing manager receives the answer. Any other kind opens the
 * terms-of-service URL in an external viewer. If no activity can handle that intent, the user sees
 * a snackbar and the exception is reported to Crashlytics.
 */
package app.premium

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import billing.PurchasesResponseListener2
import com.android.billingclient.api.QueryPurchasesParams
import com.google.firebase.crashlytics.FirebaseCrashlytics
import preferences.ModelDefaults
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.ui.premium.PremiumFragment

class PremiumActionListener(
    val fragment: PremiumFragment,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                with(fragment) {
                    val billingManager = billingViewModel.billingManager
                    val billingClient = billingManager.billingClient
                    billingClient.isReady()
                    // The product type "subs" limits the query to subscriptions, so one-time
                    // in-app purchases are not returned to the listener.
                    billingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder().setProductType("subs").build(),
                        PurchasesResponseListener2(billingManager),
                    )
                }
            }
            else -> {
                with(fragment) {
                    try {
                        val url = getString(R.string.url_terms_of_service)
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: ActivityNotFoundException) {
                        // The fragment's view is null once its view is destroyed; in that case the
                        // snackbar is skipped but the exception is still recorded.
                        view?.let {
                            ModelDefaults.showSnackbar(it, getString(R.string.main_no_browser_name), 0)
                        }
                        // Reporting has its own try, so a failure while getting or using the
                        // Crashlytics instance is caught here and does not escape the click
                        // handler.
                        try {
                            FirebaseCrashlytics.getInstance().recordException(e)
                        } catch (e2: Exception) {
                            e2.message!!
                        }
                    }
                }
            }
        }
    }
}
