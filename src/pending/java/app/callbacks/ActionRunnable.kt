/*
 * Packs a deferred call into a Runnable, where kind selects the call and p1 and p2 hold its two
 * captured arguments. run casts p1 and p2 to the types that call expects and forwards them, so
 * whoever builds the task must store the arguments in the order the chosen kind reads them. Kinds
 * 0 to 28 each pick a fixed call, and any other value, including negative ones, notifies the
 * listeners of an ExecutionTracker held in p1. All three fields are read-only, so run can be
 * invoked repeatedly with the same arguments.
 */
package app.callbacks

import app.dictionary.viewmodel.FirebaseCallbackAdapter
import app.network.MultiHolder
import app.widget.WidgetAdapter
import android.app.Activity
import android.content.Context
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.room.TransactionExecutor
import backnavigation.BackDispatcher
import channels.ConfigUpdateScope
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.`RemoteConfigKt$configUpdates$1$registration$1`
import com.inmobi.media.f5_2
import com.inmobi.media.i2_2
import com.inmobi.media.pa
import com.inmobi.media.qa
import com.inmobi.media.r1_2
import com.inmobi.media.u2_2
import com.inmobi.sdk.InMobiSdk
import com.inmobi.sdk.SdkInitializationListener
import com.ironsource.environment.thread.IronSourceThreadManager
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.logger.IronSourceError
import com.ironsource.sdk.controller.v_2
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.internal.cl
import com.startapp.sdk.internal.d8
import com.startapp.sdk.internal.e8
import com.startapp.sdk.internal.lh
import com.startapp.sdk.internal.zk
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.UnityAds
import com.unity3d.services.ads.UnityAdsImplementation
import com.unity3d.services.ads.gmascar.managers.BiddingBaseManager
import com.unity3d.services.ads.gmascar.models.BiddingSignals
import com.unity3d.services.ads.operation.show.ShowOperationState
import com.vungle.ads.internal.load.d_2
import com.vungle.ads.internal.load.`d_2$a`
import com.vungle.ads.internal.util.h_2
import consumers.ValueConsumer
import execution.ExecutionListener
import execution.ExecutionTracker
import java.util.concurrent.CountDownLatch
import preferences.ExecutionKey

/** Runnable genérico; cada [kind] despacha al método objetivo con sus dos referencias capturadas.
 *  El constructor secundario crea el tipo 27. */
class ActionRunnable(@JvmField val kind: Int, @JvmField val p1: Any?, @JvmField val p2: Any?) : Runnable {
    /**
     * Builds a kind 27 task: target goes into p1 and aura into p2, the order case 27 reads them in
     * before it passes aura first to h_2.a.
     */
    constructor(aura: String?, target: ((Any?) -> Unit)?) : this(27, target, aura)
    override fun run() {
        // A nullable cast lets a null argument through to the callee, while a cast to a non-null
        // type, as in kinds 5, 15 and 17 and the fallback, throws when that field is null; any
        // cast throws when the field holds another type.
        when (kind) {
            0 -> { val callback = p1 as ((Any?) -> Unit)?; val payload = p2 as pa?; qa.a(callback, payload) }
            1 -> { val k = p1 as com.inmobi.media.k?; val message = p2 as String?; r1_2.b(k, message) }
            2 -> { val host = p1 as i2_2?; val f5Container = p2 as f5_2?; u2_2.a(host, f5Container) }
            3 -> { val listener = p1 as SdkInitializationListener?; InMobiSdk.c(listener, p2 as String?) }
            4 -> { val nativeAd = p1 as LevelPlayNativeAd?; val error = p2 as IronSourceError?; LevelPlayNativeAd.e(nativeAd, error) }
            // Only p1 is read here and p2 is ignored. The adapter's target must be a MultiHolder,
            // and its container is moved to the top of its parent's child order before animateDrop
            // receives the adapter.
            5 -> { val widgetAdapter = p1 as WidgetAdapter; (widgetAdapter.target as MultiHolder).getContainer().bringToFront(); FirebaseCallbackAdapter.animateDrop(widgetAdapter) }
            6 -> { val r = p1 as Runnable?; val transactionExecutor = p2 as TransactionExecutor?; TransactionExecutor.a(r, transactionExecutor) }
            7 -> { val userMetadata = p1 as UserMetadata?; val r = p2 as List<*>?; UserMetadata.b(userMetadata, r) }
            8 -> { val scope = p1 as ConfigUpdateScope?; `RemoteConfigKt$configUpdates$1$registration$1`.a(scope, p2 as ConfigUpdate?) }
            9 -> { val runnable = p1 as Runnable?; val countDownLatch = p2 as CountDownLatch?; IronSourceThreadManager.b(runnable, countDownLatch) }
            10 -> { val controller = p1 as v_2?; val message = p2 as String?; v_2.i(controller, message) }
            11 -> { val webViewController = p1 as v_2.r_2?; val message = p2 as String?; v_2.r_2.a(webViewController, message) }
            12 -> { val ad = p1 as StartAppAd?; val activity = p2 as Activity?; StartAppAd.d(ad, activity) }
            13 -> { val periodic = p1 as com.startapp.sdk.adsbase.periodic.a_2?; val d8Value = p2 as d8?; com.startapp.sdk.adsbase.periodic.a_2.a(periodic, d8Value) }
            14 -> { val webView = p1 as WebView?; val clValue = p2 as cl?; cl.a(webView, clValue) }
            15 -> { val target = p1 as e8; val value = p2 as Boolean?; target.b(value) }
            16 -> { val context = p1 as Context?; val message = p2 as Runnable?; lh.a(context, message) }
            17 -> { val zkVar = p1 as zk; val message = p2 as String?; zkVar.a(message) }
            18 -> { val iUnityAdsLoadListener = p1 as IUnityAdsLoadListener?; val message = p2 as String?; UnityAdsImplementation.a(iUnityAdsLoadListener, message) }
            19 -> { val biddingBaseManager = p1 as BiddingBaseManager?; val message = p2 as BiddingSignals?; BiddingBaseManager.a(biddingBaseManager, message) }
            20 -> { val biddingBaseManager = p1 as BiddingBaseManager?; val message = p2 as String?; BiddingBaseManager.b(biddingBaseManager, message) }
            21 -> { val state = p1 as ShowOperationState?; val message = p2 as String?; ShowOperationState.b(state, message) }
            22 -> { val state = p1 as ShowOperationState?; val completion = p2 as UnityAds.UnityAdsShowCompletionState?; ShowOperationState.d(state, completion) }
            23 -> { val loader = p1 as d_2?; val throwable = p2 as Throwable?; `d_2$a`.a(loader, throwable) }
            24 -> { val platform = p1 as com.vungle.ads.internal.platform.a_2?; val consumer = p2 as ValueConsumer?; com.vungle.ads.internal.platform.a_2.a(platform, consumer) }
            25 -> { val presenter = p1 as com.vungle.ads.internal.ui.b_2?; val message = p2 as WebView?; com.vungle.ads.internal.ui.b_2.a(presenter, message) }
            // Kinds 26 and 27 both pass the string first to h_2, but 26 stores the string in p1
            // and the callback in p2, while 27 stores them the other way round.
            26 -> { val message = p1 as String?; val callback = p2 as ((Any?, Any?) -> Unit)?; h_2.b(message, callback) }
            27 -> { val function = p1 as ((Any?) -> Unit)?; val message = p2 as String?; h_2.a(message, function) }
            28 -> { val activity = p1 as ComponentActivity?; val dispatcher = p2 as BackDispatcher?; ComponentActivity.`_access$addObserverForBackInvoker`(activity, dispatcher) }
            else -> {
                // Fallback for every kind outside 0 to 28: p1 must be an ExecutionTracker, and key
                // may be null and is passed on unchanged.
                val tracker = p1 as ExecutionTracker
                val key = p2 as ExecutionKey?
                synchronized(tracker.lock) {
                    // Listeners are called while tracker.lock is held, so a blocking listener
                    // stalls every thread waiting on that lock. The size is read once before the
                    // loop, so listeners appended during it are not notified. Each entry must be
                    // an ExecutionListener, and each receives false as its second argument.
                    val listeners = tracker.listeners
                    val size = listeners.size
                    for (i in 0 until size) {
                        (listeners[i] as ExecutionListener).onExecuted(key, false)
                    }
                }
            }
        }
    }
}
