/*
 * One adapter, tagged by type, stands in for many single-method callbacks: billing updates, DNS
 * lookup, state listeners, value mapping, version extraction, task failure and Task continuations.
 * Each override switches on the type given at construction, and every switch has a default branch.
 * A tag meant for one interface therefore still routes somewhere when the instance is used as
 * another. Apart from that tag the class holds no state.
 */
package app.dictionary.viewmodel

import android.animation.ObjectAnimator
import android.content.Context
import android.view.View
import android.view.animation.BounceInterpolator
import app.events.ListenerNotifier
import app.events.StateListener
import app.events.StateSource
import app.mapping.ValueMapper
import app.network.MultiHolder
import app.transport.PayloadEncoder
import app.widget.WidgetAdapter
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender
import com.google.firebase.messaging.FcmBroadcastProcessor
import com.google.firebase.messaging.reporting.MessagingClientEventExtension
import com.google.firebase.platforminfo.LibraryVersionComponent
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.inmobi.media.wa
import okhttp3.Dns
import java.net.InetAddress
import java.net.UnknownHostException

/**
 * type is read only inside the when blocks. Tags with their own branch are 2, 10 to 13, 18 to 20,
 * 23, 24, 27 and 28; any other value takes that method's default.
 */
class FirebaseCallbackAdapter(private val type: Int) : PurchasesUpdatedListener,
    Dns, ListenerNotifier, ValueMapper,
    LibraryVersionComponent.VersionExtractor<Context>, OnFailureListener, PayloadEncoder, Continuation<Any?, Any?>,
    SuccessContinuation<Any?, Any?> {
    /**
     * Tag 2 forwards the billing result and list to wa.a; every other tag forwards them to wa.b.
     */
    override fun onPurchasesUpdated(result: BillingResult, list: MutableList<Purchase>?) {
        when (type) {
            2 -> {
                wa.a(result, list)
            }

            else -> {
                wa.b(result, list)
            }
        }
    }

    companion object {
        @JvmStatic
        fun animateDrop(adapter: WidgetAdapter) {
            val view = (adapter.target as MultiHolder).container
            val animator = ObjectAnimator.ofFloat(
                view,
                View.TRANSLATION_X,
                0.0f, (-view.height).toFloat()
            )
            animator.setInterpolator(BounceInterpolator())
            animator.setDuration(1000L)
            // The listener is attached before start so it receives the animation's start and end
            // callbacks.
            animator.addListener(DropAnimationListener(adapter))
            animator.start()
        }
    }

    @Throws(UnknownHostException::class)
    override fun lookup(hostname: String): List<InetAddress> {
        var result: List<InetAddress>
        try {
            result = Dns.SYSTEM.lookup(hostname)
            if (result.isNotEmpty()) {
                return result
            }
        } catch (e: UnknownHostException) {
            try {
                FirebaseCrashlytics.getInstance().log("getCustomDNS[System DNS]")
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (f: Exception) {
                f.message!!
            }
        }
        try {
            // The lookup is retried for hostname itself.
            result = InetAddress.getAllByName(hostname).asList()
            if (result.isNotEmpty()) {
                return result
            }
        } catch (e: UnknownHostException) {
            try {
                FirebaseCrashlytics.getInstance().log("getCustomDNS[Primary DNS]")
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e: Exception) {
                e.message!!
            }
        }
        try {
            result = InetAddress.getAllByName(hostname).asList()
            if (result.isNotEmpty()) {
                return result
            }
        } catch (e: UnknownHostException) {
            try {
                FirebaseCrashlytics.getInstance().log("getCustomDNS[Secondary DNS]")
                FirebaseCrashlytics.getInstance().recordException(e)
            } catch (e: Exception) {
                e.message!!
            }
        }
        // Reached only when all three attempts threw or returned empty lists.
        throw UnknownHostException(hostname)
    }

    override fun onFailure(e: Exception) {
        // Every tag passes the exception to FirebaseCrashlytics.a.
        FirebaseCrashlytics.a(e)
    }

    override fun extract(context: Context): String {
        // Tags 18, 19 and 20 each pick their own FirebaseCommonRegistrar helper; any other tag
        // uses a.
        return when (type) {
            18 -> FirebaseCommonRegistrar.c(context)
            19 -> FirebaseCommonRegistrar.b(context)
            20 -> FirebaseCommonRegistrar.d(context)
            else -> FirebaseCommonRegistrar.a(context)
        }
    }

    override fun notifyListener(listener: StateListener, source: StateSource, reversed: Boolean) {
        // Tags 10 to 12 report start, end and cancel with the source. Tag 13 pauses and any other
        // tag resumes, both without the source, and reversed is never read.
        when (type) {
            10 -> {
                listener.onStarted(source)
            }

            11 -> {
                listener.onEnded(source)
            }

            12 -> {
                listener.onCancelled(source)
            }

            13 -> {
                listener.onPaused()
            }

            else -> {
                listener.onResumed()
            }
        }
    }

    override fun apply(value: Any?): Any? {
        // Tag 23 expects a CrashlyticsReport. Any other tag expects a
        // MessagingClientEventExtension and returns its toByteArray() bytes. A value of another
        // type fails the cast.
        return when (type) {
            23 -> {
                DataTransportCrashlyticsReportSender.a(value as CrashlyticsReport)
            }

            else -> {
                (value as MessagingClientEventExtension).toByteArray()
            }
        }
    }

    override fun then(task: Task<Any?>): Any? {
        // Tag 24 hands the finished task to FcmBroadcastProcessor.d; every other tag hands it to
        // c.
        return when (type) {
            24 -> {
                FcmBroadcastProcessor.d(task)
            }

            else -> {
                FcmBroadcastProcessor.c(task)
            }
        }
    }

    override fun then(result: Any?): Task<Any?> {
        // Tag 27 and the default both expect a FetchResponse, while tag 28 expects a
        // ConfigContainer. The result is cast to Task<Any?> without checking its type argument.
        return when (type) {
            27 -> {
                FirebaseRemoteConfig.g(result as ConfigFetchHandler.FetchResponse)
            }

            28 -> {
                FirebaseRemoteConfig.d(result as ConfigContainer)
            }

            else -> {
                FirebaseRemoteConfig.f(result as ConfigFetchHandler.FetchResponse)
            }
        } as Task<Any?>
    }
}
