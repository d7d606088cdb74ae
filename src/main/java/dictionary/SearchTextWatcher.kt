/*
 * Watches the search field and, for each change in its trimmed text, launches a QueryUpdateJob
 * through the fragment. lastQuery is shared with that job, which drops any query that a newer one
 * overtakes within its delay.
 */
package dictionary

import android.text.Editable
import android.text.TextWatcher
import kotlinx.coroutines.launch
import prisavo.com.dictionary.offline.ui.dictionary.main.DictionaryFragment

class SearchTextWatcher(
    private val fragment: DictionaryFragment
) : TextWatcher {

    var lastQuery = ""

    override fun beforeTextChanged(
        s: CharSequence?,
        start: Int,
        count: Int,
        after: Int
    ) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Because the text is trimmed, adding or removing surrounding spaces is not treated as a
        // change.
        val query = s.toString().trim()
        // No need to refresh same query
        if (query == lastQuery) return
        lastQuery = query

        fragment.launch {
            QueryUpdateJob(query, this@SearchTextWatcher, fragment)
        }
    }

    override fun afterTextChanged(s: Editable?) {
    }
}
