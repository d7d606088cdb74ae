/*
 * Gives the fragment one part of its hosting activity's ViewModel setup, picked by which: 0 gives
 * the ViewModelStore, 1 the default creation extras, and any other value the default factory.
 */
package app.billing

import kotlin.jvm.internal.Lambda
import prisavo.com.dictionary.offline.ui.translator.TranslatorFragment

class FragmentViewModelSupplier(
    val fragment: TranslatorFragment,
    val which: Int,
) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        val activity = fragment.requireActivity()
        return when (which) {
            0 -> activity.viewModelStore
            1 -> activity.defaultViewModelCreationExtras
            else -> activity.defaultViewModelProviderFactory
        }
    }
}
