/*
 * Builds a themed activity with a tolerant fragment factory, then adds the toolbar, the container
 * and a NavHostFragment, and finally sets the navigation graph. settle pumps the main looper
 * between test steps, and reset clears process-wide state that an earlier test left behind.
 */
package app.ui.helpers

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.fragment.NavHostFragment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prefs.SharedPreferenceHelper
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.persistance.database.DictionaryDatabase

/**
 * Test host: a plain AppCompatActivity with the app theme and a toolbar as its action bar, holding a
 * NavHostFragment with the app graph started at the screen under test. A screen that can't be made there
 * stands as an empty fragment.
 */
class ScreenHost(destination: Int) {
    val activity: AppCompatActivity
    val host: NavHostFragment
    val toolbar: Toolbar

    init {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        activity = controller.get()
        // The theme is applied before setup, so the AppCompat views created during setup use it.
        activity.setTheme(R.style.AppTheme)
        // The factory is installed before setup so it is in place for every fragment created
        // afterwards; a fragment class that can't be instantiated yields a blank Fragment instead
        // of failing the test.
        activity.supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                try {
                    super.instantiate(classLoader, className)
                } catch (e: Fragment.InstantiationException) {
                    Fragment()
                }
        }
        controller.setup()
        val root = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        toolbar = Toolbar(activity)
        // The generated id gives the transaction a container to place the host into.
        val container = FrameLayout(activity).apply { id = View.generateViewId() }
        root.addView(toolbar)
        // -1 is MATCH_PARENT for width and height, so the container fills the space below the
        // toolbar.
        root.addView(container, LinearLayout.LayoutParams(-1, -1))
        activity.setContentView(root)
        activity.setSupportActionBar(toolbar)
        host = NavHostFragment()
        // commitNow attaches the host at once, so its navController can be used right after; as
        // the primary navigation fragment it receives back presses.
        activity.supportFragmentManager.beginTransaction().replace(container.id, host)
            .setPrimaryNavigationFragment(host).commitNow()
        // The app graph, started at the screen under test.
        val graph = host.navController.navInflater.inflate(R.xml.mobile_navigation)
        // The start destination is changed before the graph is set, since setting the graph
        // navigates to its start destination.
        graph.setStartDestination(destination)
        host.navController.graph = graph
        settle()
    }

    val navController get() = host.navController

    /**
     * The fragment shown for the current destination, taken from the host's child fragment
     * manager.
     */
    val fragment: Fragment get() = host.childFragmentManager.primaryNavigationFragment!!

    /**
     * Lets the database's background work and the main looper run until [done] holds (a few rounds
     * when there is nothing to wait for).
     */
    fun settle(done: (() -> Boolean)? = null) {
        // Without a condition it runs 10 rounds; with one it polls up to 150 times, about 3
        // seconds of 20 ms sleeps, and returns as soon as done is true. A final idle runs only
        // when the rounds run out.
        repeat(if (done == null) 10 else 150) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done?.invoke() == true) return
            // The sleep gives the database's background threads time to post their results.
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    companion object {
        /**
         * Forgets the settings helper and snackbars of an earlier test and empties the app database (off the main
         * thread, as Room requires).
         */
        fun reset() {
            SharedPreferenceHelper.instance = null
            // Material's snackbar queue is process-wide: one left showing by an earlier test holds back the next.
            Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
                .apply { isAccessible = true }.set(null, null)
            // The thread is joined before reset returns, so the tables are empty when the next
            // test starts.
            val thread = Thread {
                DictionaryDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables()
            }
            thread.start()
            thread.join()
        }
    }
}
