/*
 * Returns one of three view-model parts of a DatabaseSetupActivity, chosen by index: 0 gives the
 * default provider factory, 1 the view model store, and any other index the default creation
 * extras.
 */
package setup.database

import prisavo.com.dictionary.offline.ui.database.DatabaseSetupActivity

class ActivityViewModelSupplier(val activity: DatabaseSetupActivity, val index: Int) : () -> Any {
    override fun invoke(): Any {
        return when (index) {
            0 -> activity.defaultViewModelProviderFactory
            1 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
