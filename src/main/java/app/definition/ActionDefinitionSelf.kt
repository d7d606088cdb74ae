/*
 * Navigation directions that send the definition screen to itself with a new search phrase. The
 * action id picks the destination, and the bundle carries the phrase under the key that
 * DefinitionFragmentArgs.fromBundle reads. Equality and hashing depend only on the phrase.
 */
package app.definition

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.models.SearchPhraseObject

class ActionDefinitionSelf(val searchPhrase: SearchPhraseObject) : NavDirections {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ActionDefinitionSelf) {
            return false
        }
        if (searchPhrase != other.searchPhrase) {
            return false
        }
        return true
    }

    override val actionId: Int
        get() {
            return R.id.action_definition_self
        }

    override val arguments: Bundle
        get() {
            // A fresh Bundle is built each time arguments is read.
            var bundle = Bundle()

            // The check is on the declared class, not the instance: Parcelable wins, then
            // Serializable, and a class with neither throws here when arguments is read.
            if (Parcelable::class.java.isAssignableFrom(SearchPhraseObject::class.java)) {
                bundle.putParcelable("argsSearchPhraseObject", searchPhrase as Parcelable)
                return bundle
            }
            if (!Serializable::class.java.isAssignableFrom(SearchPhraseObject::class.java)) {
                throw UnsupportedOperationException(
                    SearchPhraseObject::class.java.getName() + " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            bundle.putSerializable("argsSearchPhraseObject", searchPhrase as Serializable)
            return bundle
        }

    override fun hashCode(): Int {
        return searchPhrase.hashCode()
    }

    override fun toString(): String {
        return "ActionDefinitionFragmentSelf(argsSearchPhraseObject=$searchPhrase)"
    }
}
