package app.dictionary.viewmodel

import android.app.Activity
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Handler
import android.view.MenuItem
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.ui.NavigationUI
import androidx.preference.Preference
import androidx.recyclerview.widget.O0_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.material.navigation.NavigationView
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import prefs.SharedPreferenceHelper
import prisavo.com.dictionary.offline.ui.main.MainActivity
import prisavo.com.dictionary.offline.ui.settings.sub.DatabaseSettingsFragment
import java.util.Date
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Callback that runs one of several behaviours, chosen by [dispatchId].
 */
class DispatchingCallback(val dispatchId: Int, val param1: Any?, val param2: Any?) : P2.r_2, y0.l_2, Continuation<Any?, Any?>, androidx.concurrent.futures.l_2<Any?>, OnCompleteListener<Any?>, q2.b_2<Any?>, p2.g_2<Any?, Any?> {

    /**
     * Secondary constructor that fixes the behaviour id to 6, so the executor lands in param1 and
     * the block in param2, the layout that c reads.
     */
    constructor(executor: Executor, block: () -> Any?) : this(6, executor, block)

    /**
     * Id 0 navigates directly and closes the drawer; every other id hands the item to NavigationUI
     * with param2 as the NavigationView.
     */
    override fun a(item: MenuItem): Boolean {
        val navController = param1 as NavController
        when (dispatchId) {
            0 -> {
                val activity = param2 as MainActivity
                navController.navigate(item.itemId)
                item.isChecked = true
                // The item is marked checked before the drawer closes, so the new selection shows
                // while the drawer animates shut.
                activity.drawerLayout.e(false)
                return true
            }
            else -> return NavigationUI.a(navController, param2 as NavigationView, item)
        }
    }

    override fun apply(arg: Any?): Any? {
        when (dispatchId) {
            // Runs the caller's statement first, then counts the events that reached 16 attempts
            // per transport and records them as dropped before deleting those same rows.
            11 -> {
                val store = param1 as p2.i_2
                val statement = param2 as String
                val database = arg as SQLiteDatabase
                database.compileStatement(statement).execute()
                val cursor = database.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE num_attempts >= 16 GROUP BY transport_name", null)
                try {
                    while (cursor.moveToNext()) {
                        val count = cursor.getInt(0)
                        val transportName = cursor.getString(1)
                        store.n(count.toLong(), l2.c_2.MAX_RETRIES_REACHED, transportName)
                    }
                } finally {
                    cursor.close()
                }
                // Must come after the counting query, otherwise the dropped events would never be
                // recorded.
                database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute()
                return null
            }
            else -> {
                val store = param1 as p2.i_2
                val transportContext = param2 as i2.j_2
                val database = arg as SQLiteDatabase
                val config = store.d
                // The context's own priority is read first, up to the configured limit; the other
                // priorities only fill the space that remains.
                val events = store.l(database, transportContext, config.b)
                for (priority in f2.e_2.values()) {
                    if (priority != transportContext.c) {
                        val remaining = config.b - events.size
                        // Stops once the limit is filled, so the list never grows past config.b
                        // events.
                        if (remaining <= 0) {
                            break
                        }
                        events.addAll(store.l(database, transportContext.b(priority), remaining))
                    }
                }
                // Load the metadata of all selected events with a single query
                val metadataByEventId = HashMap<Long, MutableSet<p2.h_2>>()
                // With an empty event list this builds "event_id IN ()".
                val selection = StringBuilder("event_id IN (")
                for (i in 0 until events.size) {
                    selection.append((events[i] as p2.b_2).a)
                    if (i < events.size - 1) {
                        selection.append(',')
                    }
                }
                selection.append(')')
                val cursor = database.query("event_metadata", arrayOf("event_id", "name", "value"), selection.toString(), null, null, null, null)
                try {
                    while (cursor.moveToNext()) {
                        val eventId = cursor.getLong(0)
                        var metadata = metadataByEventId[eventId]
                        if (metadata == null) {
                            metadata = HashSet()
                            metadataByEventId[eventId] = metadata
                        }
                        metadata.add(p2.h_2(cursor.getString(1), cursor.getString(2)))
                    }
                } finally {
                    cursor.close()
                }
                val iterator = events.listIterator()
                while (iterator.hasNext()) {
                    val event = iterator.next() as p2.b_2
                    val eventId = event.a
                    // Events with no metadata rows keep their original object untouched.
                    if (!metadataByEventId.containsKey(eventId)) {
                        continue
                    }
                    val builder = event.c.c()
                    for (metadata in metadataByEventId[eventId]!!) {
                        builder.a(metadata.a, metadata.b)
                    }
                    // Replaces the entry in place through the iterator, so the order of events is
                    // kept.
                    iterator.set(p2.b_2(eventId, event.b, builder.b()))
                }
                return events
            }
        }
    }

    override fun b(preference: Preference) {
        val helper = param1 as SharedPreferenceHelper
        val fragment = param2 as DatabaseSettingsFragment
        // If the key is absent, "2013-12-15" is used as the last update date, so the update check
        // still runs.
        val lastUpdatedDate = helper.preferences.getString("pref_key_database_last_updated_date", "2013-12-15")
        if (lastUpdatedDate != null) {
            val viewModel = fragment.viewModel
            val status = I5.g_2("")
            // The check runs on the IO dispatcher, off the main thread.
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.checkDatabaseUpdate(lastUpdatedDate, status)
            }
        }
    }

    override fun c(completer: androidx.concurrent.futures.k<Any?>): Any? {
        val executor = param1 as Executor
        // This flag is set by the cancellation listener, which lets the task running on the
        // executor see that the future was cancelled.
        val cancelled = AtomicBoolean(false)
        val cancellationFuture = completer.c
        if (cancellationFuture != null) {
            cancellationFuture.addListener(d1.r_2(cancelled, 1), d1.o_2.INSTANCE)
        }
        executor.execute(com.startapp.sdk.internal.D_2(cancelled, completer, param2 as () -> Any?))
        return Unit
    }

    override fun execute(): Any? {
        when (dispatchId) {
            8 -> {
                val uploader = param1 as o2.h_2
                val eventIds = param2 as Iterable<*>
                val store = uploader.c as p2.i_2
                // Skips the delete for an empty id list, which would otherwise produce "in" with
                // an empty list.
                if (eventIds.iterator().hasNext()) {
                    val statement = "DELETE FROM events WHERE _id in " + p2.i_2.u(eventIds)
                    store.a().compileStatement(statement).execute()
                }
                return null
            }
            else -> {
                val uploader = param1 as o2.h_2
                // Each map entry is a transport name paired with its count, recorded as invalid
                // payloads.
                for ((key, value) in param2 as HashMap<*, *>) {
                    val counter = uploader.i
                    (counter as p2.i_2).n((value as Int).toLong(), l2.c_2.INVALID_PAYLOD, key as String)
                }
                return null
            }
        }
    }

    override fun onComplete(task: Task<Any?>) {
        val reviewManager = param1 as O0_2
        val activity: Activity = param2 as FragmentActivity
        if (task.isSuccessful) {
            val reviewInfo = task.result as e3.c_2
            val reviewFlow: Task<Any?>
            // When reviewInfo.b is set, no dialog is shown and the flow finishes at once with a
            // null result.
            if (reviewInfo.b) {
                reviewFlow = Tasks.forResult(null)
            } else {
                val intent = Intent(activity, PlayCoreDialogWrapperActivity::class.java)
                intent.putExtra("confirmation_intent", reviewInfo.a)
                // Passes the current system UI visibility so the wrapper activity can match the
                // caller's window.
                intent.putExtra("window_flags", activity.window.decorView.windowSystemUiVisibility)
                val source = TaskCompletionSource<Any?>()
                val handler = reviewManager.c as Handler
                // The result receiver posts on the manager's handler and completes source, which
                // ends the review flow.
                intent.putExtra("result_receiver", e3.d_2(handler, source))
                activity.startActivity(intent)
                reviewFlow = source.task
            }
            reviewFlow.addOnCompleteListener(com.startapp.sdk.adsbase.n_2(6))
            return
        }
        val exception = task.exception
        if (exception != null) {
            try {
                // A failure to fetch review info is only reported to Crashlytics; nothing is shown
                // to the user.
                FirebaseCrashlytics.getInstance().recordException(exception)
            } catch (e: Exception) {
                e.message!!
            }
        }
    }

    override fun then(task: Task<Any?>): Any? {
        when (dispatchId) {
            // Ids 3 and 4 pick which ConfigFetchHandler continuation runs; any other id goes to
            // the realtime client.
            3 -> return ConfigFetchHandler.c(param1 as ConfigFetchHandler, param2 as Date, task)
            4 -> return ConfigFetchHandler.d(param1 as ConfigFetchHandler, param2 as HashMap<*, *>, task)
            else -> return ConfigRealtimeHttpClient.a(param1 as ConfigRealtimeHttpClient, param2 as Task<*>, task)
        }
    }
}
