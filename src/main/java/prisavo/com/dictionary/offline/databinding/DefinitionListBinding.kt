/*
 * Resolves the two result lists, their two buttons and the previous and next word buttons from the
 * definition_list layout, all in the constructor.
 */
package prisavo.com.dictionary.offline.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import prisavo.com.dictionary.offline.R

/** View binding of layout/definition_list (the offline definitions tab). */
class DefinitionListBinding private constructor(val root: View) {
    val firstList: RecyclerView = root.findViewById(R.id.first_list)!!
    val secondList: RecyclerView = root.findViewById(R.id.second_list)!!
    val firstButton: Button = root.findViewById(R.id.first_button)!!
    val secondButton: Button = root.findViewById(R.id.second_button)!!
    val previousButton: Button = root.findViewById(R.id.previous_word)!!
    val nextButton: Button = root.findViewById(R.id.next_word)!!

    companion object {
        /**
         * Passing attachToParent true makes the inflater return parent, so root becomes the parent
         * view and the ids are found anywhere under it.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            DefinitionListBinding(inflater.inflate(R.layout.definition_list, parent, attachToParent))
    }
}
