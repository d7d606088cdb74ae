/*
 * Resolves the online layout, its switch, a progress bar and the results list from the
 * fragment_search_results layout when constructed.
 */
package prisavo.com.dictionary.offline.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.materialswitch.MaterialSwitch
import prisavo.com.dictionary.offline.R

/** View binding of layout/fragment_search_results (the Wiktionary and thesaurus tabs). */
class FragmentSearchResultsBinding private constructor(val root: View) {
    val linearLayout: LinearLayout = root.findViewById(R.id.online_layout)!!
    val onlineSwitch: MaterialSwitch = root.findViewById(R.id.online_switch)!!
    val progressBar: ProgressBar = root.findViewById(R.id.progress_bar)!!
    /**
     * The property is recyclerView, but its id is R.id.results_list, the same id name
     * FragmentFinderBinding uses in its own layout.
     */
    val recyclerView: RecyclerView = root.findViewById(R.id.results_list)!!

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            FragmentSearchResultsBinding(inflater.inflate(R.layout.fragment_search_results, parent, attachToParent))
    }
}
