/*
 * Feeds a ViewPager2 with two pages and builds a new fragment for each page the pager requests.
 */
package app.definition

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.sinhala.ui.SinhalaDictionaryFragment
import dictionary.ui.WordListFragment

/** Pages of the dictionary screen: the English word list, then the Sinhala one. */
class DictionaryFragmentAdapter(fragment: Fragment, val kind: Int) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = 2

    /**
     * Any position other than 0 yields the Sinhala list.
     */
    override fun createFragment(position: Int): Fragment =
        if (position == 0) WordListFragment() else SinhalaDictionaryFragment()
}
