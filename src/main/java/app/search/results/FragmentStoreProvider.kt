package app.search.results

// Supplies the hosting activity's view-model store, creation extras or factory
class FragmentStoreProvider(val fragment: DefinitionListFragment, val mode: Int) : () -> Any {

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached. Any mode
     * other than 0 or 1 returns the factory.
     */
    override fun invoke(): Any = when (mode) {
        0 -> fragment.requireActivity().viewModelStore
        1 -> fragment.requireActivity().defaultViewModelCreationExtras
        else -> fragment.requireActivity().defaultViewModelProviderFactory
    }
}
