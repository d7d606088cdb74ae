/*
 * Lets a fragment obtain ViewModels scoped to its host activity, returning its store, creation
 * extras or factory by kind. requireActivity throws when detached.
 */
package app.definition

import prisavo.com.dictionary.offline.ui.dictionary.definition.DefinitionFragment

class FragmentViewModelLambda(private val fragment: DefinitionFragment, private val kind: Int) :
    Function0<Any> {
    override fun invoke(): Any {
        return when (kind) {
            0 -> fragment.requireActivity().viewModelStore
            1 -> fragment.requireActivity().defaultViewModelCreationExtras
            else -> fragment.requireActivity().defaultViewModelProviderFactory
        }
    }
}
