package dictionary

import androidx.lifecycle.ViewModel

/** The dictionary screen's own view model; DictionaryFragment creates it with the fragment. */
class DictionaryMainViewModel : ViewModel()
