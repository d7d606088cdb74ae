/*
 * Wraps the inflated word_item layout, whose root is the row's TextView itself; inflate casts it,
 * so a layout with another root type throws ClassCastException.
 */
package prisavo.com.dictionary.offline.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import prisavo.com.dictionary.offline.R

/** View binding of layout/word_item, one row of a word list. */
class WordItemBinding private constructor(val root: TextView) {
    val textView: TextView = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            WordItemBinding(inflater.inflate(R.layout.word_item, parent, attachToParent) as TextView)
    }
}
