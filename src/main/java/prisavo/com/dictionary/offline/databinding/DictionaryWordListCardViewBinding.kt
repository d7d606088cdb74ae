/*
 * Binds a layout whose root is a single RecyclerView; wordRecyclerView is that same root under a
 * second name.
 */
package prisavo.com.dictionary.offline.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import prisavo.com.dictionary.offline.R

/** View binding of layout/dictionary_word_list_card_view. */
class DictionaryWordListCardViewBinding private constructor(val root: RecyclerView) {
    val wordRecyclerView: RecyclerView = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            DictionaryWordListCardViewBinding(
                inflater.inflate(R.layout.dictionary_word_list_card_view, parent, attachToParent) as RecyclerView
            )
    }
}
