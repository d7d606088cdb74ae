package prisavo.com.dictionary.offline.databinding

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.search.SearchBar
import com.google.android.material.search.SearchView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textview.MaterialTextView

/** View binding of layout/fragment_dictionary; DictionaryFragment looks the views up itself. */
class FragmentDictionaryBinding(
    val root: CoordinatorLayout,
    val pager: ViewPager2,
    val searchBar: SearchBar,
    val searchView: SearchView,
    val tabLayout: TabLayout,
    val tvSearchError: MaterialTextView,
    val tvSearchOriginal: MaterialTextView,
    val tvSearchSuggest: MaterialTextView
)
