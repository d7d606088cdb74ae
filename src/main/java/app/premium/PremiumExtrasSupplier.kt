/*
 * Returns, by kind, either the ViewModelStore (kinds 0, 2, 4, 6) or the default CreationExtras
 * (every other kind) of a lazily held owner. Each call reads owner.value, which resolves the Lazy
 * on first use, and casts it to ViewModelStoreOwner, throwing ClassCastException for any other
 * type.
 */
package app.premium

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class PremiumExtrasSupplier(
    val owner: Lazy<*>,
    val kind: Int,
) : () -> Any {
    override fun invoke(): Any =
        when (kind) {
            0 -> (owner.value as ViewModelStoreOwner).viewModelStore
            // An owner that does not implement HasDefaultViewModelProviderFactory gets
            // CreationExtras.Empty instead.
            1 -> {
                val extras0 = owner.value as ViewModelStoreOwner
                (extras0 as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
            }
            2 -> (owner.value as ViewModelStoreOwner).viewModelStore
            3 -> {
                val extras2 = owner.value as ViewModelStoreOwner
                (extras2 as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
            }
            4 -> (owner.value as ViewModelStoreOwner).viewModelStore
            5 -> {
                val extras4 = owner.value as ViewModelStoreOwner
                (extras4 as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
            }
            6 -> (owner.value as ViewModelStoreOwner).viewModelStore
            else -> {
                val extras6 = owner.value as ViewModelStoreOwner
                (extras6 as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
            }
        }
}
