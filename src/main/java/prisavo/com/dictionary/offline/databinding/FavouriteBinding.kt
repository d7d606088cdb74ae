/*
 * Resolves the tab strip and the English and Sinhala lists, either from a fresh inflate or from an
 * existing view.
 */
package prisavo.com.dictionary.offline.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import prisavo.com.dictionary.offline.R

/** View binding of layout/favourite (the favourites and history screens). */
class FavouriteBinding private constructor(val root: View) {
    val tabLayout: TabLayout = root.findViewById(R.id.tab_layout)!!
    val recyclerEnglish: RecyclerView = root.findViewById(R.id.recycler_english)!!
    val recyclerSinhala: RecyclerView = root.findViewById(R.id.recycler_sinhala)!!

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FavouriteBinding(inflater.inflate(R.layout.favourite, parent, attachToParent))

        /**
         * Runs the same constructor lookups on a view already inflated from the favourite layout;
         * any missing id throws a NullPointerException.
         */
        fun bind(view: View) = FavouriteBinding(view)
    }
}
