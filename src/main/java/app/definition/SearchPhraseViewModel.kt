/*
 * Holds the current search phrase; reading it before assignment throws.
 */
package app.definition

import androidx.lifecycle.ViewModel
import prisavo.com.dictionary.offline.models.SearchPhraseObject

class SearchPhraseViewModel : ViewModel() {
    lateinit var searchQuery: SearchPhraseObject
}
