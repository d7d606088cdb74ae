/*
 * Binds a row whose whole layout is one TextView, with wordText being that root.
 */
package prisavo.com.dictionary.offline.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import prisavo.com.dictionary.offline.R

/** View binding of layout/item_word, one row of the favourites and history lists. */
class ItemWordBinding private constructor(val root: TextView) {
    val wordText: TextView = root

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup) =
            ItemWordBinding(inflater.inflate(R.layout.item_word, parent, false) as TextView)
    }
}
