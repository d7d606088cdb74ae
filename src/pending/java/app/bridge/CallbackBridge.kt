package app.bridge

import sqlite.OpenHelper
import sqlite.OpenHelperCallback
import sqlite.OpenHelperConfiguration
import sqlite.OpenHelperFactory

import sqliteframework.FrameworkOpenHelper

import rewards.RewardAdManager

import navigation.NavigationItemListener

import insets.InsetsListener
import insets.WindowInsetsState

import tabs.TabConfigurator
import tabs.TabItem

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI

import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.mediation.rtb.SignalCallbacks
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker
import com.google.firebase.encoders.EncodingException
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.startapp.sdk.ads.banner.bannerstandard.BannerStandard
import com.startapp.sdk.ads.video.vast.VASTErrorCodes
import com.startapp.sdk.internal.ej
import com.startapp.sdk.internal.fa
import com.startapp.sdk.internal.i3_2
import com.startapp.sdk.internal.k7
import com.startapp.sdk.internal.m8
import com.startapp.sdk.internal.r7
import com.startapp.sdk.internal.u1_2
import com.startapp.sdk.internal.v1_2
import com.unity3d.ads.IUnityAdsTokenListener
import com.unity3d.ads.adplayer.AndroidWebViewContainer
import com.unity3d.services.core.webview.WebView

import coroutines.DeferredResult
import coroutines.JobHandle

import upload.UploadBatch
import upload.UploadResponse

import consent.ConsentFailureListener
import consent.ConsentFormError

import privacy.ConsentManager

import callbacks.ResultCallback

import loading.LoadingController

import request.SendRequest

import cct.CctBackend
import cct.SendResponse

import logging.TransportLog

import scheduling.UploadScheduler

import persistence.EventStore

import sync.LockedOperation

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.concurrent.CountDownLatch
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

import prisavo.com.dictionary.offline.ui.dictionary.definition.DefinitionFragment
import prisavo.com.dictionary.offline.ui.main.MainActivity

class CallbackBridge(
    val target: Any,
    val kind: Int,
) : CallbackToFutureAdapter.Resolver<Any?>, OnUserEarnedRewardListener, ConsentFailureListener,
    NavigationItemListener, IUnityAdsTokenListener, Deferred.DeferredHandler<Any?>,
    Continuation<Any?, Any?>, SuccessContinuation<Any?, Any?>, i3_2, k7, ej, InsetsListener,
    OnSuccessListener<Any?>, OnFailureListener, OpenHelperFactory, TabConfigurator, LockedOperation<Any?> {

    /**
     * Kind 23 routes an AppSetIdInfo result; every other kind treats target as a ResultCallback.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            23 -> com.vungle.ads.internal.platform.a_2.b(
                (target as com.vungle.ads.internal.platform.a_2),
                (result as AppSetIdInfo)
            )
            else -> (target as ResultCallback).invoke(result)
        }
    }

    override fun onFailure(e: Exception) {
        val callback = target as com.google.android.material.datepicker.h_2
        e.printStackTrace()
        (callback.b as LoadingController).setLoading(false)
    }

    /**
     * Kinds 10 to 12 pick a specific handler; any other kind expects target to be a
     * SuccessContinuation.
     */
    override fun then(task: Task<Any?>): Any? {
        return when (kind) {
            10 -> SessionReportingCoordinator.b((target as SessionReportingCoordinator), task)
            11 -> Utils.a((target as CountDownLatch), task)
            12 -> CrashlyticsWorker.d((target as Runnable), task)
            else -> CrashlyticsWorker.e((target as SuccessContinuation<*, *>), task)
        }
    }

    override fun then(result: Any?): Task<Any?> {
        return ConfigFetchHandler.b(
            (target as ConfigFetchHandler.FetchResponse),
            (result as ConfigContainer)
        )
    }

    /**
     * Every branch casts value to Throwable, so a non-throwable value fails with
     * ClassCastException.
     */
    override fun a(value: Any?): Any? {
        return when (kind) {
            16 -> fa.a((target as fa), (value as Throwable))
            19 -> (target as u1_2).a((value as Throwable))
            else -> (target as v1_2).a((value as Throwable))
        }
    }

    override fun a(items: List<*>, errorCode: VASTErrorCodes) {
        m8.a((target as m8), items, errorCode)
    }

    override fun a() {
        BannerStandard.d((target as BannerStandard))
    }

    /**
     * Completes the completer when the deferred job finishes; the returned string only labels the
     * future.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        val job: JobHandle = target as DeferredResult
        job.invokeOnCompletion(CompletionHandler(0, completer, job))
        return "Deferred.asListenableFuture"
    }

    override fun configureTab(tab: TabItem, position: Int) {
        val fragment: Fragment = target as DefinitionFragment
        // Positions beyond 3 leave the tab text unset.
        when (position) {
            0 -> tab.setText(fragment.getString(2132017864))
            1 -> tab.setText(fragment.getString(2132017865))
            2 -> tab.setText(fragment.getString(2132017866))
            3 -> tab.setText(fragment.getString(2132017867))
        }
    }

    override fun create(configuration: OpenHelperConfiguration): OpenHelper {
        val context = target as Context
        val name = configuration.name
        val callback: OpenHelperCallback = configuration.callback
        // Both null and empty names are rejected before the helper is built.
        if (name == null || name.length == 0) {
            throw IllegalArgumentException("Must set a non-null database name to a configuration that uses the no backup directory.")
        }
        // Both flags are passed as true, matching the no-backup directory named in the error
        // message.
        return FrameworkOpenHelper(context, name, callback, true, true)
    }

    @Throws(IOException::class)
    fun sendRequest(request: SendRequest): SendResponse {
        val backend = target as CctBackend
        val url = request.url as URL
        if (Log.isLoggable(TransportLog.tag("CctTransportBackend"), 4)) {
            String.format("Making request to: %s", url)
        }
        val connection = url.openConnection() as HttpURLConnection
        connection.connectTimeout = 30000
        connection.readTimeout = backend.readTimeout
        connection.doOutput = true
        // Redirects are not followed here; 301, 302 and 307 are returned with their Location for
        // the caller to retry.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/")
        // The body is gzipped below, so this header must stay in step with the GZIPOutputStream
        // wrapping.
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey = request.apiKey as String?
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        // Write failures become responses instead of exceptions: connection and host errors map to
        // 500, encoding and other IO errors to 400.
        try {
            // Closing the GZIP stream writes its trailer before the response code is read.
            connection.outputStream.use { outputStream ->
                GZIPOutputStream(outputStream).use { stream ->
                    backend.encoder.encode(request.body as UploadBatch, BufferedWriter(OutputStreamWriter(stream)))
                }
            }
        } catch (e: ConnectException) {
            Log.isLoggable(TransportLog.tag("CctTransportBackend"), 6)
            return SendResponse(500, null, 0L)
        } catch (e: UnknownHostException) {
            Log.isLoggable(TransportLog.tag("CctTransportBackend"), 6)
            return SendResponse(500, null, 0L)
        } catch (e: EncodingException) {
            Log.isLoggable(TransportLog.tag("CctTransportBackend"), 6)
            return SendResponse(400, null, 0L)
        } catch (e: IOException) {
            Log.isLoggable(TransportLog.tag("CctTransportBackend"), 6)
            return SendResponse(400, null, 0L)
        }
        val responseCode = connection.responseCode
        if (Log.isLoggable(TransportLog.tag("CctTransportBackend"), 4)) {
            String.format("Status Code: %d", responseCode)
        }
        TransportLog.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        TransportLog.debug("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))
        // Example: a 307 with Location pointing elsewhere yields SendResponse(307, that URL, 0).
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            val location = connection.getHeaderField("Location")
            return SendResponse(responseCode, URL(location), 0L)
        }
        // Any non-200, non-redirect status returns with no next-request delay.
        if (responseCode != 200) {
            return SendResponse(responseCode, null, 0L)
        }
        return connection.inputStream.use { inputStream ->
            val stream: InputStream =
                if ("gzip" == connection.getHeaderField("Content-Encoding")) GZIPInputStream(inputStream) else inputStream
            stream.use {
                val nextRequestMillis = UploadResponse.parse(BufferedReader(InputStreamReader(it))).nextRequestMillis
                SendResponse(responseCode, null, nextRequestMillis)
            }
        }
    }

    override fun execute(): Any? {
        val eventStore = (target as UploadScheduler).eventStore as EventStore
        val database: SQLiteDatabase = eventStore.openDatabase()
        // Clearing dropped-event rows and stamping the upload time commit together or not at all.
        database.beginTransaction()
        try {
            database.compileStatement("DELETE FROM log_event_dropped").execute()
            database.compileStatement(
                "UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.clock.currentTimeMillis()
            ).execute()
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
        return null
    }

    override fun handle(provider: Provider<Any?>) {
        when (kind) {
            8 -> CrashlyticsNativeComponentDeferredProxy.b((target as CrashlyticsNativeComponentDeferredProxy), provider)
            else -> RemoteConfigDeferredProxy.a((target as CrashlyticsRemoteConfigListener), provider)
        }
    }

    override fun onApplyInsets(view: View, insets: WindowInsetsState): WindowInsetsState {
        return when (kind) {
            21 -> AndroidWebViewContainer.b((target as AndroidWebViewContainer), view, insets)
            else -> WebView.a((target as WebView), view, insets)
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        return NavigationUI.e((target as NavController), item)
    }

    override fun onConsentInfoUpdateFailure(formError: ConsentFormError) {
        target as ConsentManager
        MainActivity.consentStatus
    }

    override fun onUserEarnedReward(item: RewardItem) {
        when (kind) {
            1 -> {
                val manager = target as RewardAdManager
                val amount = item.amount
                val rewardType: String = item.type
                // Amount is read as minutes; example: amount 5 gives 5 * 60 * 1000 = 300000 ms.
                // The 1000L keeps the product in Long.
                val duration = amount * 60 * 1000L
                val currentTimeMillis = System.currentTimeMillis()
                val sharedPreferences = manager.sharedPreferences
                val editor = sharedPreferences.edit()
                // The start time and length are saved together so the reward window can be
                // measured later.
                editor.putLong("reward_ad_timestamp", currentTimeMillis).putLong("reward_ad_duration", duration)
                editor.apply()
                val minutes = duration / 1000 / 60
                val context = manager.context
                // The toast is skipped when the manager has no context, but the reward is still
                // stored.
                if (context != null) {
                    val string = context.getString(2132017829, amount)
                    Toast.makeText(context, string, 1).show()
                }
            }
            else -> r7.a((target as r7), item)
        }
    }

    /**
     * A null token is passed on as an empty string, since onSuccess receives a non-null value.
     */
    override fun onUnityAdsTokenReady(token: String?) {
        (target as SignalCallbacks).onSuccess((token ?: ""))
    }
}
