/*
 * Waits half a second, then navigates from the dictionary to the definition screen. It sends a
 * phrase object built from the shared view model's selected tab.
 */
package dictionary

import androidx.navigation.fragment.findNavController
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.delay
import prisavo.com.dictionary.offline.models.SearchPhraseObject
import prisavo.com.dictionary.offline.ui.dictionary.main.DictionaryFragment

suspend fun SearchNavigationJob(fragment: DictionaryFragment) {
    delay(500)
    val searchPhraseObject = fragment.dictionarySharedViewModel.let {
        // Tab 0 sends englishQuery, and any other tab sends sinhalaPhrase rather than
        // sinhalaQuery.
        if (it.selectedTab == 0) {
            SearchPhraseObject("English", "Sinhala", it.englishQuery)
        } else {
            SearchPhraseObject("Sinhala", "English", it.sinhalaPhrase)
        }
    }
    try {
        fragment.findNavController().navigate(
            ToDefinitionDirections(
                searchPhraseObject
            )
        )
    } catch (e: Exception) {
        // Navigation failures, such as an action that the current destination lacks, are reported
        // to Crashlytics instead of crashing.
        e.toString()
        try {
            FirebaseCrashlytics.getInstance().recordException(e)
        } catch (e: Exception) {
            e.message!!
        }
    }
}
