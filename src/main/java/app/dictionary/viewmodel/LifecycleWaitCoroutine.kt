/*
 * Ties the purchase and premium jobs to the activity lifecycle. repeatOnLifecycle runs the block
 * each time the activity reaches STARTED and cancels that scope when it drops below STARTED, so
 * the jobs restart on every start.
 */
package app.dictionary.viewmodel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.android.billingclient.api.Purchase
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import prisavo.com.dictionary.offline.ui.main.MainActivity

class LifecycleWaitCoroutine(
    val activity: MainActivity,
    val firstRef: Ref.ObjectRef<Any?>,
    val items: ArrayList<Purchase>,
    val secondRef: Ref.ObjectRef<List<Purchase>>,
) {
    suspend fun run() {
        // run stays suspended here until the lifecycle is destroyed.
        this.activity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            LaunchJobsCoroutine(
                this@LifecycleWaitCoroutine.activity,
                this@LifecycleWaitCoroutine.firstRef,
                this@LifecycleWaitCoroutine.items,
                this@LifecycleWaitCoroutine.secondRef,
            ).run(this)
        }
    }
}
