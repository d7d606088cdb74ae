/*
 * Returns the activity's view-model factory, store or creation extras according to kind, with the
 * kinds in groups. Any kind outside 0 to 7 gets the creation extras.
 */
package app.dictionary.viewmodel

import prisavo.com.dictionary.offline.ui.main.MainActivity

class ViewModelAccessor(
    val activity: MainActivity,
    val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        0, 3, 6 -> this.activity.defaultViewModelProviderFactory
        1, 4, 7 -> this.activity.viewModelStore
        2, 5 -> this.activity.defaultViewModelCreationExtras
        else -> this.activity.defaultViewModelCreationExtras
    }
}
