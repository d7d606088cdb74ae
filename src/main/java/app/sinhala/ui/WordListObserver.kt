/*
 * Registers two observers on the fragment's view lifecycle. Typed Sinhala-tab queries are
 * transliterated, shown as the phonetic text, and pushed into the fragment's search query; the
 * resulting paged data is then submitted to the adapter. It must run after onViewCreated has
 * assigned both view models and the binding.
 */
package app.sinhala.ui

import androidx.lifecycle.Observer
import app.sinhala.SinhalaTransliterationTable

/**
 * Filters the Sinhala list by the query typed in the search field: phonetic typing turns it into
 * Sinhala script, which the phonetic text shows and a search looks up; each new page set goes to
 * the adapter.
 */
fun observeWordList(fragment: SinhalaDictionaryFragment, adapter: SinhalaItemAdapter) {
    // Using the view's owner means both observers stop when the view is destroyed.
    val owner = fragment.viewLifecycleOwner
    fragment.dictionarySharedViewModel.sinhalaQueryData.observe(owner, Observer { query ->
        val phrase = SinhalaTransliterationTable.transliterate(query)
        fragment.dictionarySharedViewModel.sinhalaPhrase = phrase
        fragment.binding!!.textViewPhonetic.text = phrase
        fragment.sinhalaFragmentViewModel.searchQuery.value = phrase
    })
    fragment.sinhalaFragmentViewModel.searchResults.observe(owner, Observer { adapter.submitData(owner.lifecycle, it) })
}
