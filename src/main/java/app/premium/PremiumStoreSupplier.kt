/*
 * Returns, by kind, the hosting activity's ViewModelStore, default CreationExtras or default
 * factory, or the fragment itself. requireActivity throws when the fragment is detached.
 */
package app.premium

import prisavo.com.dictionary.offline.ui.premium.PremiumFragment

class PremiumStoreSupplier(
    val fragment: PremiumFragment,
    val kind: Int,
) : () -> Any {
    override fun invoke(): Any =
        when (kind) {
            0 -> fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().defaultViewModelCreationExtras
            2 -> fragment.requireActivity().defaultViewModelProviderFactory
            3 -> fragment
            else -> fragment
        }
}
