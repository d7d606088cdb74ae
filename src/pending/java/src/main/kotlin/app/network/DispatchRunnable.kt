/*
 * A Runnable that carries three untyped arguments and a kind; run casts them to the types that
 * kind expects and makes exactly one call, so one class can hold many small deferred tasks. Kinds
 * 0 and 1 deliver HTTP outcomes to a response callback, kinds 12 and 13 deal with fragment
 * transitions, and the remaining kinds pass their arguments on to a single library method.
 * Arguments that do not fit their kind are only caught at run time, as a ClassCastException.
 */
package app.network

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.H0_2
import androidx.fragment.app.e_2
import androidx.fragment.app.p_2
import androidx.fragment.app.v0_2
import com.google.android.gms.common.util.BiConsumer
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.commons.core.configs.AdConfig
import com.inmobi.media.B6_2
import com.inmobi.media.Ca
import com.inmobi.media.Cd
import com.inmobi.media.Mc
import com.inmobi.media.Nd
import com.inmobi.media.Pc
import com.inmobi.media.Q0_2
import com.inmobi.media.Q5
import com.inmobi.media.Ya
import com.inmobi.media.d8
import com.inmobi.media.i2_2
import com.inmobi.media.ic
import com.inmobi.media.j8
import com.inmobi.media.mc
import com.inmobi.media.o2_2
import com.inmobi.media.x2_2
import com.inmobi.unifiedId.InMobiUnifiedIdInterface
import com.ironsource.c7
import com.ironsource.ck
import com.ironsource.d5_2
import com.ironsource.dh
import com.ironsource.go
import com.ironsource.hm
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder
import com.ironsource.mediationsdk.impressionData.ImpressionData
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener
import com.ironsource.ml
import com.ironsource.p4_2
import com.ironsource.`p4_2$c`
import com.ironsource.w6_2
import com.ironsource.`w6_2$a`
import com.ironsource.wm
import com.ironsource.x5
import com.ironsource.zj
import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.adlisteners.AdEventListener
import com.startapp.sdk.internal.a0_2
import com.startapp.sdk.internal.b7
import com.startapp.sdk.internal.ed
import com.unity3d.ironsourceads.InitListener
import com.unity3d.ironsourceads.InitRequest
import com.unity3d.mediation.LevelPlayAdError
import com.unity3d.mediation.LevelPlayAdInfo
import com.unity3d.mediation.LevelPlayInitListener
import com.unity3d.mediation.LevelPlayInitRequest
import org.json.JSONObject
import java.io.IOException

class DispatchRunnable(
    val first: Any,
    val second: Any,
    val third: Any,
    val kind: Int,
) : Runnable {

    /**
     * Casts to generic types such as Map<String, String> or List<Any?> check only the raw type at
     * run time, so element types are never verified.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (kind) {
            // Kind 0 delivers a response: first holds the call in its extra field, second is the
            // callback and third the response. Cancellation is checked again on the thread running
            // this task, so a call canceled after its response arrived is reported as an
            // IOException "Canceled" failure.
            0 -> {
                val holder = first as MultiHolder
                val callback = second as ResponseCallback
                val response = third as RetrofitResponse
                val state = holder.extra as OkHttpCall
                if (state.call.isCanceled) {
                    callback.onFailure(state, IOException("Canceled"))
                } else {
                    callback.onResponse(state, response)
                }
            }
            // Kind 1 delivers a failure for the same kind of holder and callback, with no
            // cancellation check because the outcome is already an error.
            1 -> {
                val holder = first as MultiHolder
                val callback = second as ResponseCallback
                val error = third as Throwable
                callback.onFailure(holder.extra as OkHttpCall, error)
            }
            // From here on, each kind except 12 and 13 passes the three arguments, cast in order,
            // to one static or library method. The argument order used at construction must match
            // these casts.
            2 -> {
                Ca.a(first as Ca, second as B6_2, third as JSONObject)
            }
            3 -> {
                Cd.a(first as AdConfig.WebAssetCacheConfig, second as Cd, third as Context)
            }
            4 -> {
                Mc.a(first as Q0_2, second as Mc, third as InMobiAdRequestStatus)
            }
            5 -> {
                Pc.b(first as InMobiUnifiedIdInterface, second as JSONObject, third as Error)
            }
            6 -> {
                Q0_2.a(first as Q0_2, second as S4.a_2, third as Function1<*, *>)
            }
            7 -> {
                Q5.a(first as Q5, second as Ya, third as Context)
            }
            8 -> {
                d8.a(first as d8, second as j8, third as ViewGroup)
            }
            9 -> {
                ic.c(first as String, second as Map<String, String>, third as mc)
            }
            10 -> {
                o2_2.a(first as i2_2, second as o2_2, third as Handler)
            }
            11 -> {
                x2_2.a(first as x2_2, second as ViewGroup, third as Nd)
            }
            12 -> {
                val container = first as ViewGroup
                val view = second as View
                val effect = third as e_2
                // The container's pending transition for this view is ended first, which lets a
                // view that was kept for an animation be detached. Only then is the effect passed
                // on through its nested fields.
                container.endViewTransition(view)
                effect.c.a.c(effect)
            }
            13 -> {
                val inOperation = first as H0_2
                val outOperation = second as H0_2
                val transitionInfo = third as p_2
                val inFragment = inOperation.c
                val outFragment = outOperation.c
                val useOutFragment = transitionInfo.o
                v0_2.a
                // The boolean read from transitionInfo decides whether the outgoing fragment's or
                // the incoming fragment's enter transition callback is read.
                if (useOutFragment) {
                    outFragment.getEnterTransitionCallback()
                } else {
                    inFragment.getEnterTransitionCallback()
                }
            }
            14 -> {
                CrashlyticsCore.i(first as CrashlyticsCore, second as Throwable, third as Map<String, String>)
            }
            15 -> {
                ConfigGetParameterHandler.a(
                    first as BiConsumer<String, ConfigContainer>,
                    second as String,
                    third as ConfigContainer,
                )
            }
            16 -> {
                c7.b(first as c7, second as zj, third as dh)
            }
            17 -> {
                ck.d(first as InitRequest, second as Context, third as InitListener)
            }
            18 -> {
                d5_2.b(first as d5_2, second as ImpressionDataListener, third as ImpressionData)
            }
            19 -> {
                go.Q(first as go, second as AdapterNativeAdData, third as AdapterNativeAdViewBinder)
            }
            20 -> {
                hm.r(first as hm, second as LevelPlayAdError, third as LevelPlayAdInfo)
            }
            21 -> {
                hm.b(first as Activity, second as hm, third as String)
            }
            22 -> {
                ml.m(first as LevelPlayAdInfo, second as LevelPlayAdError, third as ml)
            }
            23 -> {
                `p4_2$c`.b(first as p4_2, second as String, third as p4_2.d_2)
            }
            24 -> {
                `w6_2$a`.b(first as w6_2, second as View, third as View)
            }
            25 -> {
                wm.d(first as Context, second as LevelPlayInitRequest, third as LevelPlayInitListener)
            }
            26 -> {
                x5.I(first as x5, second as View, third as FrameLayout.LayoutParams)
            }
            27 -> {
                a0_2.a(first as Context, second as AdEventListener, third as Ad)
            }
            28 -> {
                b7.b(first as b7, second as List<Any?>, third as Map<String, Any?>)
            }
            else -> {
                (first as ed).a(second as String, third as String, null)
            }
        }
    }
}
