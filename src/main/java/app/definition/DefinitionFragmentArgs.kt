/*
 * Reads the definition screen's arguments back out of a Bundle, expecting the search phrase under
 * the same key ActionDefinitionSelf writes. Equality and hashing depend only on the phrase.
 */
package app.definition

import android.os.Bundle
import androidx.navigation.NavArgs
import prisavo.com.dictionary.offline.models.SearchPhraseObject

class DefinitionFragmentArgs(val searchPhrase: SearchPhraseObject) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DefinitionFragmentArgs {
            // The phrase is required: a bundle without it is refused.
            bundle.classLoader = DefinitionFragmentArgs::class.java.classLoader
            require(bundle.containsKey("argsSearchPhraseObject")) { "Required argument \"argsSearchPhraseObject\" is missing" }
            // A key holding null still passes the check above and fails here.
            return DefinitionFragmentArgs(bundle.getParcelable<SearchPhraseObject>("argsSearchPhraseObject")!!)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is DefinitionFragmentArgs) {
            return false
        }
        if (searchPhrase != other.searchPhrase) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return searchPhrase.hashCode()
    }

    override fun toString(): String {
        return "DefinitionFragmentArgs(argsSearchPhraseObject=$searchPhrase)"
    }
}
