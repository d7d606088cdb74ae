/*
 * Moves both the tab strip and the pager to the given index, with no page animation. A null index
 * does nothing.
 */
package dictionary

import prisavo.com.dictionary.offline.ui.dictionary.main.DictionaryFragment

suspend fun TabSelectionJob(tab: Int?, fragment: DictionaryFragment) {
    if (tab != null) {
        fragment.tabLayout.selectTab(fragment.tabLayout.getTabAt(tab), true)
        fragment.viewPager.setCurrentItem(tab, false)
    }
}
