/*
 * Tests AiChatFragment inside a bare AppCompatActivity and tests its toolbar menu through
 * ScreenHost. send types text, taps Send, and polls the main looper until the chat list has
 * exactly two more rows, the sent message and the reply. It then scrolls to and lays out each of
 * those two rows to read their text. The first test checks replies in the default mode and in the
 * Sinhala mode selected by its chip. It also checks that the welcome text is shown on start and
 * that an empty input adds no rows. The second test opens the About dialog from the menu and
 * closes it with its back button.
 */
package prisavo.com.dictionary.offline.ui.chat

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.ui.helpers.ScreenHost
import com.google.android.material.chip.Chip
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import prisavo.com.dictionary.offline.R

@RunWith(RobolectricTestRunner::class)
class AiChatFragmentTest {

    /**
     * A plain host activity; the fragment is added into android.R.id.content, so its views are
     * found through the activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * The !! makes a missing view fail at once, at the lookup.
     */
    private fun <T : View> view(id: Int): T = activity.findViewById<T>(id)!!

    /** Types [text], taps Send and waits for the reply; returns the sent and the reply texts the chat list shows. */
    private fun send(text: String): List<String> {
        val list = view<RecyclerView>(R.id.messagesRecyclerView)
        // The count taken before sending is the baseline for the two rows this send must add.
        val before = list.adapter!!.itemCount
        view<TextView>(R.id.inputEditText).text = text
        view<View>(R.id.sendButton).performClick()
        val deadline = System.currentTimeMillis() + 10_000
        // Polls every 20 ms for up to 10 seconds, idling the main looper so replies posted from
        // other threads reach the adapter.
        while (list.adapter!!.itemCount < before + 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        ShadowLooper.idleMainLooper()
        // Exactly two new rows are required; a reply split into several rows would fail here.
        assertEquals(before + 2, list.adapter!!.itemCount)
        return listOf(before, before + 1).map {
            // Brought into view and laid out now: a long reply can push the sent row off the screen.
            list.scrollToPosition(it)
            list.layout(list.left, list.top, list.right, list.bottom)
            (list.findViewHolderForAdapterPosition(it)!!.itemView as TextView).text.toString()
        }
    }

    @Test
    fun repliesInEachModeAndWelcomesTheNewSession() {
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, AiChatFragment()).commitNow()
        ShadowLooper.idleMainLooper()
        assertTrue(view<TextView>(R.id.suggestionText).text.startsWith("Welcome! I'm here to help you learn"))

        var shown = send("hello")
        assertEquals("hello", shown[0])
        assertTrue(shown[1].startsWith("Hello! I'm your educational AI assistant."))
        shown = send("Tell me about Sinhala")
        assertEquals("Tell me about Sinhala", shown[0])
        assertTrue(shown[1].startsWith("Sinhala is the official language of Sri Lanka"))

        view<Chip>(R.id.sinhalaChip).performClick()
        assertEquals(activity.getString(R.string.chat_hint_sinhala), view<TextInputLayout>(R.id.inputLayout).hint)
        shown = send("ආයුබෝවන්")
        assertTrue(shown[1].startsWith("ආයුබෝවන්! මම ඔබේ අධ්‍යාපනික AI සහායකයා."))
        shown = send("ඉංග්‍රීසි ගැන කියන්න")
        assertTrue(shown[1].startsWith("ඉංග්‍රීසි ලෝකයේ ප්‍රධාන භාෂාවක්."))

        // An empty input sends nothing.
        view<TextView>(R.id.inputEditText).text = ""
        view<View>(R.id.sendButton).performClick()
        ShadowLooper.idleMainLooper()
        // The count is 8 because four sends each added two rows to a list that started empty (the
        // welcome text is in suggestionText, not the list); the empty send added none.
        assertEquals(8, view<RecyclerView>(R.id.messagesRecyclerView).adapter!!.itemCount)
        // After the empty send, the Send button stays visible.
        assertEquals(View.VISIBLE, view<View>(R.id.sendButton).visibility)
    }

    @Test
    fun theMenuShowsAboutTheAiModelUntilBackIsTapped() {
        val host = ScreenHost(R.id.nav_ai_chat)
        host.toolbar.menu.performIdentifierAction(R.id.aboutAiModel, 0)
        // Lets the menu action run before the latest dialog is looked up.
        host.settle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The dialog's own back_button dismisses it, so it is no longer showing.
        dialog.findViewById<View>(R.id.back_button)!!.performClick()
        assertFalse(dialog.isShowing)
    }
}
