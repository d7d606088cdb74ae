/*
 * Passes a suggestion string on to the fragment's loadSuggestion. The constructor used sets the
 * mode: passing the fragment first sets mode 0, and passing the search phrase first sets mode 1.
 * Mode 0 forwards the string as it is. Mode 1 filters the string and, for a Sinhala source, shifts
 * each character down by 10.
 */
package app.search.results

import prisavo.com.dictionary.offline.models.SearchPhraseObject

class PhraseCallback : (String?) -> Unit {

    val mode: Int
    val fragment: DefinitionListFragment
    val searchPhrase: SearchPhraseObject

    constructor(fragment: DefinitionListFragment, searchPhrase: SearchPhraseObject) {
        mode = 0
        this.fragment = fragment
        this.searchPhrase = searchPhrase
    }

    constructor(searchPhrase: SearchPhraseObject, fragment: DefinitionListFragment) {
        mode = 1
        this.searchPhrase = searchPhrase
        this.fragment = fragment
    }

    override fun invoke(s: String?) {
        when (mode) {
            // Mode 0 requires a non-null string, since a null fails the !! assertion.
            0 -> fragment.loadSuggestion(searchPhrase, s!!)
            else -> {
                // Mode 1 returns without a call for a null or empty string or a null source. A
                // source other than English or Sinhala also ends with no call.
                if (s == null || s.isEmpty()) {
                    return
                }

                val source = searchPhrase.source ?: return

                if ("English" == source) {
                    fragment.loadSuggestion(searchPhrase, s)
                } else if ("Sinhala" == source) {
                    // Shift every character back by 10
                    val next = StringBuilder()

                    for (i in 0 until s.length) {
                        next.append(s.get(i) - 10)
                    }
                    fragment.loadSuggestion(searchPhrase, next.toString())
                }
            }
        }
    }
}
