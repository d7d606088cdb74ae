/*
 * Reads the widget refresh interval in hours and enqueues WidgetUpdateWorker as unique periodic
 * work, so each call updates the one scheduled refresh instead of stacking jobs.
 */
package workers

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import prefs.SharedPreferenceHelper
import prisavo.com.dictionary.offline.ui.widget.WidgetUpdateWorker
import java.util.concurrent.TimeUnit

/**
 * Schedules the home-screen widget's refresh ([WidgetUpdateWorker]) as unique periodic work "WidgetUpdateWork",
 * every pref_key_widget_refresh_interval hours (a day when unset).
 */
fun scheduleWidgetUpdates(context: Context) {
    val hours = SharedPreferenceHelper.getInstance(context).getInt(24, "pref_key_widget_refresh_interval") ?: 24
    val request = PeriodicWorkRequest.Builder(WidgetUpdateWorker::class.java, hours.toLong(), TimeUnit.HOURS).build()
    // UPDATE applies a changed interval to the work already enqueued under the same name.
    WorkManager.getInstance(context)
        .enqueueUniquePeriodicWork("WidgetUpdateWork", ExistingPeriodicWorkPolicy.UPDATE, request)
}
