/*
 * Routes clicks and search strings by kind. With 0, a tapped DictionaryModel row sets the shared
 * query and opens the definition screen for that English word. Any other kind takes a string and
 * passes it to the fragment's EnglishViewModel query, but only while the shared searchMode is 0.
 */
package dictionary.ui

import androidx.lifecycle.lifecycleScope
import com.google.firebase.crashlytics.FirebaseCrashlytics
import androidx.navigation.fragment.findNavController
import data.model.DictionaryModel
import kotlinx.coroutines.launch
import dictionary.ToDefinitionDirections
import prisavo.com.dictionary.offline.models.SearchPhraseObject

class ClickCallback(
  private val fragment: WordListFragment,
  val kind: Int
) : (Any?) -> Unit {
  override fun invoke(o: Any?) {
    when (kind) {
      0 -> {
        //this is from the recycler view
        val item = o as DictionaryModel
        val text = item.english
		val word = SearchPhraseObject("English", "Sinhala", text)
		val shareViewModel = fragment.dictionarySharedViewModel
        shareViewModel.query.value = text
	    val direction = ToDefinitionDirections(word)
        // navigate throws when the action can't be reached from the current destination, as after
        // a second quick tap; the error is sent to Crashlytics instead of crashing.
        try {
          fragment.findNavController().navigate(direction)
        } catch (e: Exception) {
          try {
            FirebaseCrashlytics.getInstance().recordException(e)
          } catch (e: Exception) {
            e.message!!
          }
        }
      }
      else -> {
        val text = o as String?
        val shareViewModel = fragment.dictionarySharedViewModel
        if (shareViewModel.searchMode == 0) {
          val query = text!!
          fragment.lifecycleScope.launch {
            fragment.englishFragmentViewModel.queryLiveData.value = query
          }
        }
      }
    }
  }
}
