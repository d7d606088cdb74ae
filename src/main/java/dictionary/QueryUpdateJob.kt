/*
 * Debounces search input. After 300 ms it publishes the query only if the watcher's lastQuery
 * still equals it, so a burst of typing publishes just the final text.
 */
package dictionary

import kotlinx.coroutines.delay
import prisavo.com.dictionary.offline.ui.dictionary.main.DictionaryFragment

suspend fun QueryUpdateJob(query: String, watcher: SearchTextWatcher, fragment: DictionaryFragment) {
    delay(300)
    if (query == watcher.lastQuery) {
        val trimmedQuery = watcher.lastQuery
        val sharedViewModel = fragment.dictionarySharedViewModel
        sharedViewModel.selectedTab = fragment.tabPosition
        // Tab 0 updates the English query and also drives the definition lookup, while tab 1
        // updates only the Sinhala query. Any other tab records selectedTab but publishes nothing.
        when (fragment.tabPosition) {
            0 -> {
                sharedViewModel.englishQuery = trimmedQuery
                sharedViewModel.englishQueryData.value = trimmedQuery
                fragment.viewModel.definitionsData.value = trimmedQuery
            }
            1 -> {
                sharedViewModel.sinhalaQuery = trimmedQuery
                sharedViewModel.sinhalaQueryData.value = trimmedQuery
            }
        }
    }
}
