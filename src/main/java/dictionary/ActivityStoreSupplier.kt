/*
 * Supplies one of three view-model objects from the fragment's hosting activity, chosen by kind: 0
 * gives the store, 1 gives the creation extras, and any other value gives the factory.
 */
package dictionary

import prisavo.com.dictionary.offline.ui.dictionary.main.DictionaryFragment

class ActivityStoreSupplier(
    private val fragment: DictionaryFragment,
    private val kind: Int
) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            0 -> fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().defaultViewModelCreationExtras
            else -> fragment.requireActivity().defaultViewModelProviderFactory
        }
    }
}
