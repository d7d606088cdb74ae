/*
 * Reads the notification interval in hours from settings and enqueues LocalNotificationWorker as
 * unique periodic work, so repeated calls to start reschedule the one job rather than adding more.
 */
package work

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import prefs.SharedPreferenceHelper
import prisavo.com.dictionary.offline.service.notifications.LocalNotificationWorker
import java.util.concurrent.TimeUnit

/**
 * Schedules the word-of-the-day notification ([LocalNotificationWorker]) as unique periodic work
 * "learn_new_word_worker", every pref_key_word_notification_frequency hours, else [defaultHours].
 */
class WordNotificationScheduler(private val context: Context, private val defaultHours: Int) {

    fun start() {
        // The setting is stored as a string, so an absent or non-numeric value (say "abc") makes
        // toLongOrNull give null and the interval falls back to defaultHours.
        val hours = SharedPreferenceHelper.getInstance(context).preferences
            .getString("pref_key_word_notification_frequency", null)?.toLongOrNull() ?: defaultHours.toLong()
        val request = PeriodicWorkRequest.Builder(LocalNotificationWorker::class.java, hours, TimeUnit.HOURS).build()
        // UPDATE keeps the already-enqueued work under this name and applies the new interval to
        // it.
        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork("learn_new_word_worker", ExistingPeriodicWorkPolicy.UPDATE, request)
    }
}
