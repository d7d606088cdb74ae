/*
 * Starts three child jobs that run at the same time in the caller's scope. One observes firstRef,
 * one loads purchases into items and secondRef, and one copies the billing premium flow into the
 * activity's view model.
 */
package app.dictionary.viewmodel

import com.android.billingclient.api.Purchase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import prisavo.com.dictionary.offline.ui.main.MainActivity
import java.util.ArrayList
import kotlin.jvm.internal.Ref

class LaunchJobsCoroutine(
    val activity: MainActivity,
    val firstRef: Ref.ObjectRef<Any?>,
    val items: ArrayList<Purchase>,
    val secondRef: Ref.ObjectRef<List<Purchase>>,
) {
    suspend fun run(scope: CoroutineScope) {
        // launch does not suspend, so run returns once all three jobs are started; they stop when
        // the scope is cancelled.
        scope.launch {
            ObserveRefCoroutine(this@LaunchJobsCoroutine.activity, this@LaunchJobsCoroutine.firstRef).run()
        }
        scope.launch {
            PurchaseStateLoader(
                this@LaunchJobsCoroutine.activity,
                this@LaunchJobsCoroutine.items,
                this@LaunchJobsCoroutine.secondRef,
            ).loadPurchases()
        }
        scope.launch {
            ObserveStateCoroutine(this@LaunchJobsCoroutine.activity).run()
        }
    }
}
