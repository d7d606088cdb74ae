/*
 * Starts the search navigation for any editor action, whatever the action id or key event. It
 * always reports the action as handled, so the keyboard's default action does not run.
 */
package dictionary

import android.view.KeyEvent
import android.widget.TextView
import kotlinx.coroutines.launch
import prisavo.com.dictionary.offline.ui.dictionary.main.DictionaryFragment

/** Submitting the search field (the keyboard's search action) opens the definition screen. */
class SearchEditorActionListener(private val fragment: DictionaryFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        fragment.launch { SearchNavigationJob(fragment) }
        return true
    }
}
