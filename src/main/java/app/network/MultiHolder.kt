/*
 * One BillingClientStateListener class that also lazily opens billing DAOs; kind and two untyped
 * slots pick its behaviour. As a listener it reports whether the billing connection came up. For
 * any kind but 24 it also starts the subscription queries and posts the outcome to LiveData.
 */
package app.network

import android.app.Application
import androidx.lifecycle.MutableLiveData
import app.billing.db.BillingPurchaseDao
import app.billing.db.BillingSkuDao
import billing.BillingManager
import billing.PurchasesResponseListener2
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import kotlin.jvm.internal.Ref
import prisavo.com.dictionary.offline.persistance.database.DictionaryDatabase

/**
 * Small app parts that share one class, chosen by kind:
 * 16, the billing cache of the app's database (first: the application): skuDao and purchaseDao;
 * 24, BillingManager.connectWithRetry's connection listener (first: tries, second: the connected flag);
 * 25, MainViewModel's connection listener (first: the BillingManager, second: its premiumStatus), which
 * loads the plans and purchases once connected.
 */
class MultiHolder(val kind: Int, val first: Any?, val second: Any?) : BillingClientStateListener {

    constructor(application: Application, kind: Int) : this(kind, application, null)
    constructor(kind: Int) : this(kind, null, null)

    /**
     * Each DAO is opened on first read and then reused. At that point first must be an
     * Application, or the cast throws ClassCastException.
     */
    val skuDao: BillingSkuDao by lazy { DictionaryDatabase.getInstance(first as Application).getSkuDao() }

    val purchaseDao: BillingPurchaseDao by lazy { DictionaryDatabase.getInstance(first as Application).getPurchaseDao() }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Only the OK response code counts as connected; every other code is treated as a failure.
        val connected = billingResult.responseCode == BillingClient.BillingResponseCode.OK
        when (kind) {
            24 -> (second as Ref.BooleanRef).element = connected
            else -> {
                // Every kind except 24 takes this branch, so first must be a BillingManager and
                // second a MutableLiveData<Boolean>.
                val billingManager = first as BillingManager
                if (connected) {
                    val products = BillingManager.SUBSCRIPTION_IDS.map {
                        QueryProductDetailsParams.Product.newBuilder().setProductId(it)
                            .setProductType(BillingClient.ProductType.SUBS).build()
                    }
                    // The manager itself receives the product details. Both queries run
                    // asynchronously, and their answers arrive after this method returns.
                    billingManager.billingClient.queryProductDetailsAsync(
                        QueryProductDetailsParams.newBuilder().setProductList(products).build(), billingManager
                    )
                    billingManager.billingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                        PurchasesResponseListener2(billingManager)
                    )
                }
                // The flag is posted right after the queries are started, not when they finish.
                // False is posted when setup failed.
                @Suppress("UNCHECKED_CAST")
                (second as MutableLiveData<Boolean>).postValue(connected)
            }
        }
    }

    override fun onBillingServiceDisconnected() {
        // Only kind 25 reacts to a disconnect; kind 24 keeps the value it last recorded.
        @Suppress("UNCHECKED_CAST")
        if (kind == 25) (second as MutableLiveData<Boolean>).postValue(false)
    }
}
