package app.ui.helpers

import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import prisavo.com.dictionary.offline.ui.dictionary.main.DictionaryFragment
import androidx.viewpager.widget.ViewPager

/**
 * The key picks how fragment is cast: 1 and 2 are pagers, 3 is the dictionary.
 */
class TabSelectedListener(
    val fragment: Any, val key: Int) : TabLayout.OnTabSelectedListener {
    override fun onTabSelected(tab: TabLayout.Tab) {


        when (key) {
            1 -> {
                fragment as ViewPager
                fragment.setCurrentItem(tab.position)
            }
            2 -> {
                fragment as ViewPager2
                // Passing true makes the pager scroll smoothly to the page instead of jumping.
                fragment.setCurrentItem(tab.position, true)
            }
            3 -> {
                val dictFrag = (fragment as DictionaryFragment)
                // The tab position is stored before the phrase is set, so the fragment already
                // knows the new tab.
                dictFrag.tabPosition = tab.position
                // Only tabs 0 and 1 restore a saved phrase, and any other position leaves the
                // search text as it was.
                if(tab.position == 0){
                    dictFrag.setSearchPhrase(dictFrag.dictionarySharedViewModel.firstPhrase)
                }else if(tab.position==1){
                    dictFrag.setSearchPhrase(dictFrag.dictionarySharedViewModel.secondPhrase)
                }
            }
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {

    }

    override fun onTabReselected(tab: TabLayout.Tab) {

    }


}
