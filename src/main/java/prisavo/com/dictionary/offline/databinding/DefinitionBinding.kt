/*
 * Resolves the definition screen's title text, three buttons, tab strip and pager from one
 * inflated layout. Every lookup runs in the constructor, so a missing id fails at inflate.
 */
package prisavo.com.dictionary.offline.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import prisavo.com.dictionary.offline.R

/** View binding of layout/definition (the definition screen). */
class DefinitionBinding private constructor(val root: View) {
    val text1: TextView = root.findViewById(R.id.text1)!!
    val button: MaterialButton = root.findViewById(R.id.button)!!
    val button1: MaterialButton = root.findViewById(R.id.button1)!!
    val button2: MaterialButton = root.findViewById(R.id.button2)!!
    val layout: TabLayout = root.findViewById(R.id.layout)!!
    val pager: ViewPager2 = root.findViewById(R.id.pager)!!

    companion object {
        /**
         * attachToParent goes straight to the inflater. When it is true, the inflater returns the
         * parent rather than the layout's root, and the lookups then search the parent's whole
         * tree.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            DefinitionBinding(inflater.inflate(R.layout.definition, parent, attachToParent))
    }
}
