/*
 * Follows the app's first run: the database tables are cleared, then MainActivity is built and
 * must launch DatabaseSetupActivity. That activity is built by hand from the captured intent and
 * left to finish. Once it does, the dictionary table holds 70 rows and the start screen shows
 * DictionaryFragment with the bottom bar. Opening Help from the drawer then swaps the destination
 * and hides the bottom bar.
 */
package prisavo.com.dictionary.offline.ui.main

import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.persistance.database.DictionaryDatabase
import prisavo.com.dictionary.offline.ui.database.DatabaseSetupActivity
import prisavo.com.dictionary.offline.ui.dictionary.main.DictionaryFragment
import prisavo.com.dictionary.offline.ui.help.HelpFragment

/** The app's start: an empty dictionary is installed first, then the start screen, its drawer and bottom bar. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Polls for up to 30 seconds, idling the main looper between 20 ms sleeps, then asserts so
     * that a timeout fails.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("condition not met in time", condition())
    }

    @Test
    fun firstRunInstallsTheDictionaryThenShowsTheStartScreenAndTheDrawerOpensAScreen() {
        val database = DictionaryDatabase.getInstance(RuntimeEnvironment.getApplication())
        // Clears every table off the main thread so that MainActivity sees an empty dictionary and
        // takes the first-run path.
        runBlocking(Dispatchers.IO) { database.clearAllTables() }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()

        var setup: android.content.Intent? = null
        // Robolectric only records started activities. The test waits until one is recorded, then
        // takes it from the queue.
        waitUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        setup = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(DatabaseSetupActivity::class.java.name, setup!!.component!!.className)
        // The setup activity does not run on its own, so it is built from the captured intent. Its
        // finishing marks the end of the install.
        val setupActivity = Robolectric.buildActivity(DatabaseSetupActivity::class.java, setup).setup().get()
        waitUntil { setupActivity.isFinishing }
        assertEquals(70, runBlocking(Dispatchers.IO) { database.getDictionaryDao().getRowCount() })

        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        assertTrue(navHost.childFragmentManager.primaryNavigationFragment is DictionaryFragment)
        // On the dictionary destination the bottom bar is visible and the action bar title is
        // menu_dictionary.
        assertEquals(View.VISIBLE, activity.navBottomView.visibility)
        assertEquals(activity.getString(R.string.menu_dictionary), activity.supportActionBar!!.title)

        // Choosing Help in the drawer navigates to nav_help, and the bottom bar is hidden there.
        activity.binding.navView.menu.performIdentifierAction(R.id.nav_help, 0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.nav_help, activity.navController.currentDestination!!.id)
        assertNotNull(navHost.childFragmentManager.primaryNavigationFragment as? HelpFragment)
        assertEquals(View.GONE, activity.navBottomView.visibility)
    }
}
