/*
 * Returns the lazily resolved owner's default ViewModelProvider.Factory, falling back to the
 * fragment's own default factory when the owner does not supply one.
 */
package app.premium

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import prisavo.com.dictionary.offline.ui.premium.PremiumFragment

class PremiumFactorySupplier(
    val fragment: PremiumFragment,
    val lazyOwner: Lazy<*>,
    val kind: Int,
) : () -> Any {
    override fun invoke(): Any {
        val owner = lazyOwner.value as ViewModelStoreOwner
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
    }
}
