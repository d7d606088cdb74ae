/*
 * Tests the home-screen widget under Robolectric, with the Host shadow of AppWidgetManager acting
 * as the launcher: it reapplies partial updates to the widget's current view and reloads the list
 * through the factory registered for that widget in the shared factories map. Before each test,
 * WorkManager is set up if needed, the dictionary is installed into an empty table, and a widget
 * is created with its list factory made, registered and loaded. Helpers read the shown word and
 * render every list row, and the checks compare these with DAO queries for the button clicks, the
 * update worker and the boot broadcast.
 */
package prisavo.com.dictionary.offline.ui.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import android.widget.TextView
import androidx.work.Configuration
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkManager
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAppWidgetManager
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.persistance.database.DictionaryDatabase
import prisavo.com.dictionary.offline.ui.main.MainActivity
import setup.database.DatabaseSetupViewModel
import java.util.UUID
import java.util.concurrent.TimeUnit

/** The home-screen widget over the installed sample dictionary, with a host that reloads lists as a launcher does. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [HomeScreenWidgetTest.Host::class])
class HomeScreenWidgetTest {

    /** The launcher's side: a data change reloads the widget's list; partial updates reach its views. */
    @Implements(AppWidgetManager::class)
    class Host : ShadowAppWidgetManager() {
        /**
         * The view id is ignored: every listed widget's factory reloads through load, and load's
         * safe call skips an id that has no registered factory.
         */
        @Implementation
        protected fun notifyAppWidgetViewDataChanged(ids: IntArray, viewId: Int) = ids.forEach { load(it) }

        /**
         * Reapplying onto the view already shown changes only what these RemoteViews set, so a
         * partial update keeps the rest, while full updates replace the views.
         */
        @Implementation
        protected fun partiallyUpdateAppWidget(id: Int, views: RemoteViews) = views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id))

        @Implementation
        protected fun partiallyUpdateAppWidget(ids: IntArray, views: RemoteViews) = ids.forEach { partiallyUpdateAppWidget(it, views) }
    }

    private val app = RuntimeEnvironment.getApplication()
    private val dao = DictionaryDatabase.getInstance(app).getDictionaryDao()
    private var id = 0

    /**
     * Runs everything posted to the main looper, so the updates set off by a click or a worker
     * land before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    private fun view() = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id)
    private fun <T : View> find(viewId: Int): T = view().findViewById<T>(viewId)!!
    private fun word() = find<TextView>(R.id.widget_text_random_word).text.toString()
    /**
     * Renders each factory item with apply(app, null) and reads its root as a TextView, in
     * position order: a count of 3 gives the texts of items 0, 1 and 2.
     */
    private fun rows() = factories[id]!!.let { f -> (0 until f.count).map { (f.getViewAt(it)!!.apply(app, null) as TextView).text.toString() } }

    @Before
    fun addWidget() {
        if (!WorkManager.isInitialized()) WorkManager.initialize(app, Configuration.Builder().build())
        // The sample dictionary goes only into an empty table, so repeated setups add no duplicate
        // rows.
        runBlocking(Dispatchers.IO) { if (dao.getRowCount() == 0) DatabaseSetupViewModel(app).populateDatabase() }
        // A full update replaces the widget's views, as a launcher does: only what that update sets stays.
        shadowOf(AppWidgetManager.getInstance(app)).alwaysRecreateViewsDuringUpdate = true
        id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(HomeScreenWidget::class.java, R.layout.widget_home_screen)
        val intent = Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        factories[id] = Robolectric.buildService(HomeScreenRemoteViewService::class.java).create().get().onGetViewFactory(intent)
            .also { it.onCreate() }
        load(id)
        idle()
    }

    @Test
    fun showsARandomWordWithItsMeaningsAndItsButtonsSwitchLanguageAndRefresh() {
        assertEquals(runBlocking(Dispatchers.IO) { dao.getSinhalaDefinitionsForWidgetEnglish(word()) }.map { it.getSinhala }, rows())
        assertTrue(rows().isNotEmpty())

        find<View>(R.id.widget_btn_en).performClick()
        idle()
        assertEquals(View.GONE, find<View>(R.id.widget_btn_en).visibility)
        assertEquals(View.VISIBLE, find<View>(R.id.widget_btn_si).visibility)
        // The query takes the stored form, with each character 10 code points up, while the widget
        // shows the word unshifted: a shown 'a' (97) is looked up as 'k' (107).
        val sinhala = word().map { it + 10 }.joinToString("")
        assertEquals(runBlocking(Dispatchers.IO) { dao.getEnglishDefinitionsForWidgetSinhala(sinhala) }.map { it.english }, rows())
        assertTrue(rows().isNotEmpty())

        // Clearing the word first makes the check below prove that the refresh wrote one, since
        // the old word would otherwise still be there.
        find<TextView>(R.id.widget_text_random_word).text = ""
        find<View>(R.id.widget_btn_refresh).performClick()
        idle()
        assertTrue(word().isNotEmpty())

        find<View>(R.id.widget_btn_settings).performClick()
        val settings = shadowOf(app).nextStartedActivity
        val main = Robolectric.buildActivity(MainActivity::class.java, settings).setup().get()
        assertEquals(R.id.nav_settings, main.navController.currentDestination!!.id)
    }

    @Test
    fun workerRefreshesTheWidgetAndBootSchedulesIt() {
        find<TextView>(R.id.widget_text_random_word).text = ""
        val executor = SynchronousExecutor()
        // WorkerParameters needs a factory, but the worker below is built directly, so this one
        // creates nothing.
        val factory = object : WorkerFactory() {
            override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) = null
        }
        val parameters = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0,
            executor, Dispatchers.Unconfined, WorkManagerTaskExecutor(executor), factory, TestProgressUpdater(), TestForegroundUpdater())
        assertTrue(WidgetUpdateWorker(app, parameters).doWork() is ListenableWorker.Result.Success)
        idle()
        assertTrue(word().isNotEmpty())

        val workManager = WorkManager.getInstance(app)
        // Cancelling the work under that name and waiting for the cancel means the live job found
        // below can only come from the boot broadcast.
        workManager.cancelUniqueWork("WidgetUpdateWork").result.get()
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        idle()
        // The cancelled entry is finished and filtered out, and single fails unless exactly one
        // live job remains.
        val work = workManager.getWorkInfosForUniqueWork("WidgetUpdateWork").get().single { !it.state.isFinished }
        assertEquals(TimeUnit.HOURS.toMillis(24), work.periodicityInfo!!.repeatIntervalMillis)
    }

    companion object {
        /**
         * Keyed by widget id, this map is shared by the test and the Host shadow, a nested class
         * that Robolectric creates and that cannot reach the test's fields.
         */
        val factories = HashMap<Int, RemoteViewsService.RemoteViewsFactory>()

        /** A list loads off the main thread, as the launcher's binder calls do. */
        fun load(id: Int) = runBlocking(Dispatchers.IO) { factories[id]?.onDataSetChanged() }
    }
}
