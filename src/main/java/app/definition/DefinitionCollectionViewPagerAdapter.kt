/*
 * Supplies a ViewPager2 with four fixed tabs and creates a new fragment whenever the pager needs a
 * page.
 */
package app.definition

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.results.SearchResultsFragment
import app.search.SearchFragment
import app.search.results.DefinitionListFragment

/**
 * Tabs of the definition screen, in the order of its tab titles: the offline definitions, the
 * online definition, the Wiktionary extract and the thesaurus.
 */
class DefinitionCollectionViewPagerAdapter(fragment: Fragment, val kind: Int) : FragmentStateAdapter(fragment) {
    override fun getItemCount(): Int = 4

    /**
     * Two classes named SearchFragment are used here. Position 1 is the imported one and position
     * 2 the one in app.search.ui; position 3 and any higher position give SearchResultsFragment.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> DefinitionListFragment()
        1 -> SearchFragment()
        2 -> app.search.ui.SearchFragment()
        else -> SearchResultsFragment()
    }
}
