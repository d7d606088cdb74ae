/*
 * Defers one of fourteen unrelated calls behind a single Runnable: a constructor stores up to four
 * untyped arguments plus a type code, and run casts them back to the types the chosen call needs.
 * The slot names do not follow parameter order, so each case reorders first, second, third and
 * fourth itself. The typed constructors fix the code and slot layout for cases 1, 3, 4, 6 and 8,
 * while the generic constructor leaves both to the caller. The final branch schedules an event
 * through a registered transport backend and reports success or failure to a callback.
 */
package app.callbacks;

import android.content.Context;

import androidx.work.impl.WorkDatabase;

import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.inmobi.commons.core.configs.AdConfig;
import com.inmobi.media.G6_2;
import com.inmobi.media.S7;
import com.inmobi.media.f5_2;
import com.inmobi.media.h_2;
import com.inmobi.media.hd;
import com.inmobi.media.id;
import com.inmobi.media.z6_2;
import com.inmobi.sdk.InMobiSdk;
import com.inmobi.sdk.SdkInitializationListener;
import com.ironsource.adapters.ironsource.nativeAd.IronSourceNativeAdAdapter;
import com.ironsource.bt;
import com.ironsource.mediationsdk.ads.nativead.AdapterNativeAdData;
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd;
import com.ironsource.mediationsdk.ads.nativead.interfaces.NativeAdSmashListener;
import com.ironsource.mediationsdk.adunit.adapter.internal.nativead.AdapterNativeAdViewBinder;
import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.ts;
import com.ironsource.vs;
import com.vungle.ads.internal.downloader.a_2;
import com.vungle.ads.internal.downloader.i_2;
import com.vungle.ads.internal.load.c_2;
import com.vungle.ads.internal.load.f_2;

import app.ads.DeferredTask;

import backend.TransportBackend;

import callback.ScheduleCallback;

import chat.ChatService;

import config.WorkConfiguration;

import work.Scheduler;
import work.WorkScheduler;

import events.EventEntry;
import events.EventRecord;

import remote.RemoteBackend;

import scheduling.EventScheduler;

import storage.EventDatabase;

import sync.SynchronizationGuard;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import preferences.WorkItem;

import org.json.JSONObject;

import tasks.GenerateContinuation;

/**
 * Runs one of several deferred calls; {@code type} selects the call and
 * which of the stored arguments it receives.
 */
public final class MultiActionTask implements Runnable {
    /**
     * Selects the branch in run; codes 0 to 12 each have their own case and any other value takes
     * the event-scheduling default.
     */
    public final int type;
    /**
     * All four slots are typed Object, so a mismatch between slot contents and the chosen code
     * only shows up as a ClassCastException when run executes.
     */
    public final Object second;
    public final Object first;
    public final Object third;
    public final Object fourth;

    @Override
    public final void run() {
        // Each case reads the slots in its own order; for example case 1 passes third, first,
        // second, fourth, matching the typed constructor that stores its leading string in third.
        switch (this.type) {
            case 0:
                z6_2 payload = (z6_2) this.fourth;
                G6_2.a((G6_2) this.first, (Context) this.second, (String) this.third, payload);
                return;
            case 1:
                S7.a((String) this.third, (S7) this.first, (JSONObject) this.second, (String) this.fourth);
                return;
            case 2:
                f5_2 listener = (f5_2) this.fourth;
                hd.b((h_2) this.first, (AdConfig) this.second, (id) this.third, listener);
                return;
            case 3:
                InMobiSdk.a((Context) this.second, (SdkInitializationListener) this.first, (String) this.third, (JSONObject) this.fourth);
                return;
            case 4:
                IronSourceNativeAdAdapter.a((IronSourceNativeAdAdapter) this.first, (JSONObject) this.second, (NativeAdSmashListener) this.fourth, (String) this.third);
                return;
            case 5:
                LevelPlayNativeAd.b((LevelPlayNativeAd) this.first, (AdapterNativeAdData) this.second, (AdapterNativeAdViewBinder) this.third, (AdInfo) this.fourth);
                return;
            case 6:
                UserMetadata.c((UserMetadata) this.first, (String) this.third, (Map) this.second, (List) this.fourth);
                return;
            case 7:
                bt.h((ts) this.first, (Context) this.second, (vs) this.third, (Context) this.fourth);
                return;
            case 8:
                com.vungle.ads.internal.n_2.a((Context) this.second, (String) this.third, (com.vungle.ads.internal.n_2) this.first, (ChatService) this.fourth);
                return;
            case 9:
                c_2.b.a((File) this.first, (c_2.b) this.second, (i_2) this.third, (com.vungle.ads.internal.load.c_2) this.fourth);
                return;
            case 10:
                f_2.a.b((File) this.first, (File) this.second, (GenerateContinuation) this.third, (File) this.fourth);
                return;
            case 11:
                f_2.a.a((a_2) this.first, (i_2) this.second, (GenerateContinuation) this.third, (File) this.fourth);
                return;
            case 12:
                // Cancels the work item's id on every scheduler in the list before handing that
                // same list to WorkScheduler.schedule; an empty list skips the loop and still
                // schedules.
                for (Scheduler scheduler : (List<Scheduler>) this.first) {
                    scheduler.cancel(((WorkItem) this.second).id);
                }
                WorkScheduler.schedule((WorkConfiguration) this.third, (WorkDatabase) this.fourth, (List) this.first);
                return;
            default:
                // The default branch expects first to hold the EventScheduler, second the entry
                // naming a backend, third the callback and fourth the event record.
                EventScheduler scheduler = (EventScheduler) this.first;
                EventEntry eventEntry = (EventEntry) this.second;
                String backendName = eventEntry.backendName;
                ScheduleCallback callback = (ScheduleCallback) this.third;
                EventRecord eventRecord = (EventRecord) this.fourth;
                Logger logger = EventScheduler.LOGGER;
                try {
                    // Looks the backend up by the entry's name; a null result means nothing is
                    // registered under that name.
                    TransportBackend backend = scheduler.backendRegistry.get(backendName);
                    if (backend != null) {
                        // The backend decorates the record before storage, and the decorated
                        // record, not the original, is what the deferred task receives.
                        EventRecord decorated = ((RemoteBackend) backend).decorate(eventRecord);
                        // Storage runs inside the guard's critical section through a DeferredTask
                        // of type 9 carrying the scheduler, entry and decorated record.
                        SynchronizationGuard guard = scheduler.guard;
                        ((EventDatabase) guard).runCriticalSection(new DeferredTask(scheduler, eventEntry, decorated, 9));
                        // A null argument to onScheduled signals success and is sent only after
                        // the critical section has returned.
                        callback.onScheduled(null);
                        return;
                    }
                    // An unknown backend name is reported by passing an IllegalArgumentException
                    // to the callback rather than throwing it.
                    String message = "Transport backend '" + backendName + "' is not registered";
                    logger.warning(message);
                    callback.onScheduled(new IllegalArgumentException(message));
                    return;
                } catch (Exception exception) {
                    // An exception from lookup, decoration or storage is logged and handed to the
                    // callback instead of propagating out of run.
                    logger.warning("Error scheduling event " + exception.getMessage());
                    callback.onScheduled(exception);
                    return;
                }
        }
    }

    /**
     * Generic constructor: the caller must put each argument in the slot its case reads, since
     * nothing checks the pairing.
     */
    public MultiActionTask(Object first, Object second, Object third, Object fourth, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * Fixes type 8, storing the target in first, context in second, string in third and
     * ChatService in fourth, the layout case 8 reads.
     */
    public MultiActionTask(Context context, String str, com.vungle.ads.internal.n_2 vungleTarget, ChatService chatService) {
        this.type = 8;
        this.second = context;
        this.third = str;
        this.first = vungleTarget;
        this.fourth = chatService;
    }

    /**
     * Fixes type 1: the first string goes to third, the target to first, the JSON object to second
     * and the second string to fourth.
     */
    public MultiActionTask(String str, S7 target, JSONObject jSONObject, String str2) {
        this.type = 1;
        this.third = str;
        this.first = target;
        this.second = jSONObject;
        this.fourth = str2;
    }

    /**
     * Fixes type 3 with context in second and listener in first, so case 3 passes context,
     * listener, string and JSON object to InMobiSdk.a.
     */
    public MultiActionTask(Context context, SdkInitializationListener sdkInitializationListener, String str, JSONObject jSONObject) {
        this.type = 3;
        this.second = context;
        this.first = sdkInitializationListener;
        this.third = str;
        this.fourth = jSONObject;
    }

    /**
     * Fixes type 4; case 4 reads fourth before third, so the call still sees adapter, JSON,
     * listener and string in constructor order.
     */
    public MultiActionTask(IronSourceNativeAdAdapter ironSourceNativeAdAdapter, JSONObject jSONObject, NativeAdSmashListener nativeAdSmashListener, String str) {
        this.type = 4;
        this.first = ironSourceNativeAdAdapter;
        this.second = jSONObject;
        this.fourth = nativeAdSmashListener;
        this.third = str;
    }

    /**
     * Fixes type 6; case 6 reads first, third, second, fourth, so UserMetadata.c receives
     * metadata, string, map and list in constructor order.
     */
    public MultiActionTask(UserMetadata userMetadata, String str, Map map, List list) {
        this.type = 6;
        this.first = userMetadata;
        this.third = str;
        this.second = map;
        this.fourth = list;
    }
}
