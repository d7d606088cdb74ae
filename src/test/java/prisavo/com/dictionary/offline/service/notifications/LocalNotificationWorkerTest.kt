/*
 * Runs LocalNotificationWorker once over the sample dictionary and checks the notification it
 * posts. The sample is installed only when the shared database is empty, and notification
 * permission and the word-notification setting are switched on first. The worker is built by hand
 * from WorkerParameters and run with doWork on the IO dispatcher. The posted title is then taken
 * as the chosen word, and the DAO is queried for that word's meanings to rebuild the expected
 * text. Finally, the tap intent is replayed into a new MainActivity to confirm it lands on the
 * definition screen with that word.
 */
package prisavo.com.dictionary.offline.service.notifications

import android.Manifest
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.os.BundleCompat
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestForegroundUpdater
import androidx.work.testing.TestProgressUpdater
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.SharedPreferenceHelper
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.models.SearchPhraseObject
import prisavo.com.dictionary.offline.persistance.database.DictionaryDatabase
import prisavo.com.dictionary.offline.ui.main.MainActivity
import setup.database.DatabaseSetupViewModel
import java.util.UUID

/** The word-of-the-day worker over the installed sample dictionary. */
@RunWith(RobolectricTestRunner::class)
class LocalNotificationWorkerTest {

    @Test
    fun postsRandomWordWithItsMeaningsWhoseTapOpensItsDefinition() {
        val application = RuntimeEnvironment.getApplication()
        val dao = DictionaryDatabase.getInstance(application).getDictionaryDao()
        runBlocking(Dispatchers.IO) {
            // DictionaryDatabase is a singleton that outlives single tests, so the sample is
            // installed only while the table has no rows.
            if (dao.getRowCount() == 0) DatabaseSetupViewModel(application).populateDatabase()
        }
        shadowOf(application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        SharedPreferenceHelper.getInstance(application).putBoolean("pref_key_word_notification", true)

        // work-testing is served only at 2.9.1, whose TestListenableWorkerBuilder fails on work-runtime 2.10:
        // the worker is built over WorkerParameters and run as WorkManager runs a Worker (doWork, off the main thread).
        val executor = SynchronousExecutor()
        // Only needed to fill WorkerParameters; it is never asked to build a worker, because the
        // worker is constructed directly below.
        val factory = object : WorkerFactory() {
            override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) = null
        }
        // A random id, empty input data, no tags, run attempt 0 and generation 0.
        // SynchronousExecutor runs queued tasks inline on the calling thread.
        val parameters = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, Dispatchers.Unconfined, WorkManagerTaskExecutor(executor), factory, TestProgressUpdater(), TestForegroundUpdater())
        // doWork runs on the IO dispatcher, off the main thread, and must return Success.
        assertTrue(runBlocking(Dispatchers.IO) { LocalNotificationWorker(application, parameters).doWork() } is ListenableWorker.Result.Success)

        val manager = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(manager).allNotifications.single()
        // The worker picks the word at random, so the title is read back and every later
        // expectation is derived from it.
        val word = notification.extras.getCharSequence(NotificationCompat.EXTRA_TITLE).toString()
        val meanings = runBlocking(Dispatchers.IO) { dao.getSinhalaDefinitionsForWidgetEnglish(word) }.map { it.getSinhala }
        assertTrue(meanings.isNotEmpty())
        // Each meaning is followed by ", ", including the last one. For example, meanings ["a",
        // "b"] give "a, b, ".
        assertEquals(meanings.joinToString("") { "$it, " }, notification.extras.getCharSequence(NotificationCompat.EXTRA_TEXT).toString())
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        // The word travels to MainActivity in the "query" extra.
        assertEquals(word, intent.getStringExtra("query"))

        // Its tap opens the word's definition.
        val entry = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get().navController.currentBackStackEntry!!
        assertEquals(R.id.definitionFragment, entry.destination.id)
        assertEquals(SearchPhraseObject("English", "Sinhala", word), BundleCompat.getParcelable(entry.arguments!!, "argsSearchPhraseObject", SearchPhraseObject::class.java))
    }
}
