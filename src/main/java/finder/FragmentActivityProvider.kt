/*
 * Returns one of three objects from the fragment's host activity, chosen by i, so that separate
 * instances can serve as lazy suppliers for activity-scoped view model lookup.
 */
package finder

import prisavo.com.dictionary.offline.ui.finder.DataMuseFinderFragment

class FragmentActivityProvider(val fragment: DataMuseFinderFragment, val i: Int) :
    Function0<Any> {

    override fun invoke(): Any {
        // Any i other than 0 or 1 gives the factory; requireActivity throws if the fragment is not
        // attached.
        return when (i) {
            0 -> {
                fragment.requireActivity().viewModelStore
            }

            1 -> {
                fragment.requireActivity().defaultViewModelCreationExtras
            }

            else -> {
                fragment.requireActivity().defaultViewModelProviderFactory
            }
        }
    }
}
