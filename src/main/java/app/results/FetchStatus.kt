/*
 * Four thesaurus fetch states: Success carries untyped data and Failure a message. DictionaryWord
 * holds one word's definition cards.
 */
package app.results

import app.usage.DefinitionItem

/** The state of a thesaurus fetch, as SearchResultsFragment shows it. */
sealed class FetchStatus {
    class Success(val data: Any?) : FetchStatus()
    class Failure(val error: String) : FetchStatus()
    object Loading : FetchStatus()
    object NoResults : FetchStatus()
}

/** A word's thesaurus entries, one definition card each. */
class DictionaryWord(val definitions: List<DefinitionItem>)
