/*
 * Runs the app's launch and main screens under Robolectric and prints what each one shows, as a
 * manual walk-through and not as an assertion test. It registers the startup provider first, then
 * builds MainActivity. If MainActivity started DatabaseSetupActivity, it drives that activity on
 * its own until it finishes. Afterwards it navigates the same MainActivity through a fixed list of
 * destinations. Every screen is read from the one decor view captured after launch. All waiting
 * goes through idle, which gives background threads real time before running the main looper.
 */
package prisavo.com.dictionary.offline

import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import androidx.core.os.bundleOf
import androidx.startup.InitializationProvider
import api.server.StandInServer
import prisavo.com.dictionary.offline.models.SearchPhraseObject
import prisavo.com.dictionary.offline.ui.database.DatabaseSetupActivity
import prisavo.com.dictionary.offline.ui.main.MainActivity
import java.io.File
import java.io.FileOutputStream

/**
 * The start command (README): launches the launcher activity under Robolectric, runs the looper and prints the
 * texts the screen shows, then saves a picture of it to target/start-screen.png. On a first run it runs the
 * dictionary install that the app opens first. The online lookups go to the stand-in server (stubs/), started on a
 * free local port. It then opens each screen of the drawer and the bottom bar, and the definition of a word, and
 * prints their texts. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {

    @Test
    fun start() {
        // Printed first so the output shows which address the online lookups use.
        println("Stand-in server: " + StandInServer.baseUrl)
        // The host's part at process start: the manifest's startup provider runs its initializers.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "prisavo.com.dictionary.offline.androidx-startup")
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val application = shadowOf(RuntimeEnvironment.getApplication())
        idle(2000)
        // Robolectric records the intent MainActivity started but does not launch it, so the setup
        // activity is built here from that recorded intent.
        val setup = application.nextStartedActivity
        if (setup != null && setup.component?.className == DatabaseSetupActivity::class.java.name) {
            val setupActivity = Robolectric.buildActivity(DatabaseSetupActivity::class.java, setup).setup().get()
            // There is no deadline here: the loop only ends once the setup activity finishes
            // itself.
            while (!setupActivity.isFinishing) idle(50)
            println("Screen: DatabaseSetupActivity")
            texts(setupActivity.window.decorView).forEach { println("  " + it) }
        }
        idle(1000)
        val activity = controller.get()
        println("Screen: " + activity.javaClass.simpleName)
        val root = activity.window.decorView
        texts(root).forEach { println("  " + it) }
        // createBitmap rejects a zero width or height, so an unmeasured root still gets a 1×1
        // bitmap instead of an exception.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        val file = File("target/start-screen.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: " + file.absolutePath)

        // Then each screen of the drawer and the bottom bar, and a word's definition, as their taps open them.
        val screens = listOf(
            R.id.nav_translator, R.id.nav_favourites, R.id.nav_history, R.id.nav_ai_chat, R.id.nav_finder,
            R.id.nav_premium, R.id.nav_settings, R.id.nav_help, R.id.definitionFragment
        )
        for (screen in screens) {
            // Only the definition screen takes an argument: the word "water", looked up from
            // English to Sinhala.
            val args = if (screen != R.id.definitionFragment) null
            else bundleOf("argsSearchPhraseObject" to SearchPhraseObject("English", "Sinhala", "water"))
            activity.navController.navigate(screen, args)
            idle(1500)
            // Prints the id's resource name, for example "nav_settings", as the screen's label.
            println("Screen: " + activity.resources.getResourceEntryName(screen))
            texts(root).forEach { println("  " + it) }
        }
    }

    /**
     * The sleep lets worker threads finish real work, and idle then runs everything they posted to
     * the main looper.
     */
    private fun idle(millis: Long) {
        Thread.sleep(millis)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Collects visible text depth-first in child order. A view that is not VISIBLE hides its whole
     * subtree. Any TextView subclass, such as a button, adds one entry, but only when its text is
     * not blank.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView && view.text.isNotBlank() -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
