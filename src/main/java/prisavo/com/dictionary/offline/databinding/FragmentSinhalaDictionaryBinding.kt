package prisavo.com.dictionary.offline.databinding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textview.MaterialTextView

/**
 * View binding of the Sinhala word list layout (fragment_sinhala_dictionary): the word list, the
 * diacritics list and the phonetic typing text, which SinhalaDictionaryFragment looks up itself.
 */
class FragmentSinhalaDictionaryBinding(
    val root: ConstraintLayout,
    val recyclerView: RecyclerView,
    val recyclerViewDiacritics: RecyclerView,
    val textViewPhonetic: MaterialTextView
)
