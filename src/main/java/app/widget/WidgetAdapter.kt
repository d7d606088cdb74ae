package app.widget

import android.app.Application
import androidx.appcompat.widget.SearchView
import app.billing.db.HistoryDao
import prisavo.com.dictionary.offline.persistance.database.DictionaryDatabase
import prisavo.com.dictionary.offline.ui.history.HistoryFragment

/**
 * One adapter class implementing many unrelated interfaces; kind and target decide which methods
 * are valid, and each casts target to its own expected type. Kept here: the History search
 * (kind 4) and the history repository (kind 17); the library internals merged into this class are
 * left out.
 */
open class WidgetAdapter : SearchView.OnQueryTextListener {

    val kind: Int
    var target: Any? = null

    constructor(kind: Int, extra: Any?, target: Any?) {
        this.kind = kind
        this.target = target
    }

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    constructor(application: Application) {
        kind = 17
        target = DictionaryDatabase.getInstance(application).getHistoryDao()
    }

    /** Kind 17: the history DAO, the definition screen's history repository. */
    val historyDao: HistoryDao get() = target as HistoryDao

    override fun onQueryTextChange(newText: String): Boolean {
        val historyFragment = target as HistoryFragment
        // Both branches run the same filter, so language does not change the result.
        if (historyFragment.sourceLanguage == "English") {
            HistoryFragment.updateAdapter(historyFragment, newText)
        } else {
            HistoryFragment.updateAdapter(historyFragment, newText)
        }
        return true
    }

    override fun onQueryTextSubmit(query: String): Boolean {
        val historyFragment = (target as HistoryFragment)
        historyFragment.navigateToSearchPhrase(historyFragment.sourceLanguage, historyFragment.targetLanguage, query)
        // Search is started before focus is cleared; searchView must be non-null here or this
        // throws.
        historyFragment.searchView!!.clearFocus()
        return true
    }
}
