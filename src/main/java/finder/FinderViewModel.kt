/*
 * Holds the repository and a LiveData that the finder screen watches for fetched words, and
 * supplies the fixed list of query types for the type spinner. Each entry carries a short query
 * code in title, a label in summary, optional help sub-entries in items, and a help text in url.
 * SpinnerSelectionListener looks up entries by spinner position, and SearchClickListener reads the
 * selected entry to build query parameters.
 */
package finder

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import dictionary.repository.DictionaryRepository
import app.usage.SearchResult

class FinderViewModel(application: Application) : AndroidViewModel(application) {

    val repository = DictionaryRepository(getApplication())
    /**
     * Written with postValue from a coroutine on Dispatchers.IO in SearchClickListener, so values
     * arrive off the main thread; the Any? type accepts whatever the repository fetch returns.
     */
    val wordsLiveData: MutableLiveData<Any?> = MutableLiveData()
    /**
     * Refers to the same object as wordsLiveData, not a read-only view, so observers of either see
     * the same posts.
     */
    val words = wordsLiveData


    /**
     * Builds a new list on each call, so the help lists for "sp" and "rel" are rebuilt from the
     * repository every time.
     */
    fun getParameters(): List<SearchResult> {

        // Positions are ml 0, sl 1, sp 2, rel 3; callers index this list by spinner position, so
        // reordering it shifts which help text and query code each spinner row gets.
        return listOf(
            SearchResult(
                title = "ml",
                summary = "Means like",
                items = null,
                url = "Find words with a meaning similar to your input. \neg: 'ringing in the ears'"
            ),
            SearchResult(
                title = "sl",
                summary = "Sounds like",
                items = null,
                url = "Find words pronounced similarly to your input. \neg: 'cat'"
            ),
            SearchResult(
                title = "sp",
                summary = "Spells like",
                items = repository.buildHelpContentsList("sp"),
                url = "Find words spelled similarly to your input. A pattern can include any combination of alphanumeric characters and the valid symbols. The most commonly used symbols are * (a placeholder for any number of characters) and ? (a placeholder for exactly one character). See help for more advanced wildcard patterns and symbols. \neg. words that start with g, end in d, and have two letters in between = 'g??d'. "),

            SearchResult(
                title = "rel",
                summary = "Relates to",
                items = repository.buildHelpContentsList("rel"),
                url = "Find words when paired with your input, are in a predefined lexical relation shown in the 2nd category. Any number of these parameters may be specified any number of times."
            )
        )
    }
}
