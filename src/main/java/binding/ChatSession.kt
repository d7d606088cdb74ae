package binding

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * View binding of the Sinhala word list layout (fragment_sinhala_dictionary): the word list, the
 * diacritics list and the phonetic typing text, which SinhalaDictionaryFragment looks up itself.
 */
class ChatSession(val root: ConstraintLayout, val first: View, val second: View, val third: View)
