/*
 * Runs DatabaseSetupActivity on a first install, starting from a truncated bin.json in filesDir.
 * The test idles the main looper and sleeps until the activity finishes itself or 30 seconds pass.
 * It then checks the final status message, the row count of the filled dictionary, and that
 * bin.json has been removed.
 */
package prisavo.com.dictionary.offline.ui.database

import android.os.Looper
import android.widget.TextView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.persistance.database.DictionaryDatabase
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DatabaseSetupActivityTest {

    @Test
    fun firstRunFillsTheDictionaryFromTheShippedAssetAndShowsItsStatus() {
        // An earlier run was stopped while it extracted: its cut-off file is written again.
        File(RuntimeEnvironment.getApplication().filesDir, "bin.json").writeText("[{\"e\": \"wat")
        val activity = Robolectric.buildActivity(DatabaseSetupActivity::class.java).setup().get()
        val message = activity.findViewById<TextView>(R.id.message)!!
        val deadline = System.currentTimeMillis() + 30_000
        // Idle comes before sleep so callbacks posted by the install run on the main looper; the
        // deadline bounds a stuck install.
        while (!activity.isFinishing && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        assertEquals("The dictionary is ready.", message.text.toString())
        assertTrue(activity.isFinishing)
        val dao = DictionaryDatabase.getInstance(activity).getDictionaryDao()
        // The shipped sample yields exactly 70 rows; a partial import, or one that read the
        // cut-off file, would differ.
        assertEquals(70, runBlocking(Dispatchers.IO) { dao.getRowCount() })
        // The extracted file is deleted once the install is done.
        assertFalse(File(activity.filesDir, "bin.json").exists())
    }
}
