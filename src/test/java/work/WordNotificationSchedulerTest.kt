/*
 * Checks that WordNotificationScheduler enqueues one unique periodic work,
 * "learn_new_word_worker", repeating at the stored frequency read as hours, so "12" under the
 * frequency key gives a 12-hour interval.
 */
package work

import androidx.work.Configuration
import androidx.work.WorkManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prefs.SharedPreferenceHelper
import java.util.concurrent.TimeUnit

/** Scheduling the word-of-the-day worker at the frequency the settings store. */
@RunWith(RobolectricTestRunner::class)
class WordNotificationSchedulerTest {

    @Test
    fun schedulesUniqueWorkAtTheStoredFrequency() {
        val application = RuntimeEnvironment.getApplication()
        // Robolectric starts no androidx.startup provider: WorkManager is initialised as its initializer would.
        if (!WorkManager.isInitialized()) WorkManager.initialize(application, Configuration.Builder().build())
        SharedPreferenceHelper.getInstance(application).putString("pref_key_word_notification_frequency", "12")
        WordNotificationScheduler(application, 5).start()
        // single fails unless exactly one work is recorded under that name.
        val info = WorkManager.getInstance(application).getWorkInfosForUniqueWork("learn_new_word_worker").get().single()
        assertEquals(TimeUnit.HOURS.toMillis(12), info.periodicityInfo!!.repeatIntervalMillis)
    }
}
