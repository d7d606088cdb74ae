/*
 * Navigation directions to the definition screen that carry one SearchPhraseObject under the key
 * argsSearchPhraseObject. Equality and hashing depend on that object alone.
 */
package dictionary

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import prisavo.com.dictionary.offline.models.SearchPhraseObject
import prisavo.com.dictionary.offline.R

class ToDefinitionDirections(val s: SearchPhraseObject) : NavDirections {
    override val arguments: Bundle
        get() {
            val result = Bundle()
            // The type is checked at run time, with Parcelable preferred and Serializable as the
            // fallback. If the class implements neither, reading arguments throws
            // UnsupportedOperationException.
            if (Parcelable::class.java.isAssignableFrom(SearchPhraseObject::class.java)) {
                result.putParcelable("argsSearchPhraseObject", this.s as Parcelable)
            } else {
                if (!Serializable::class.java.isAssignableFrom(SearchPhraseObject::class.java)) {
                    throw UnsupportedOperationException(SearchPhraseObject::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                result.putSerializable("argsSearchPhraseObject", this.s as Serializable)
            }
            return result
        }

    override val actionId: Int
        get() = R.id.action_nav_dictionary_to_definition_fragment

    /**
     * Two directions are equal exactly when their phrase objects are equal, which keeps this
     * consistent with hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other !is ToDefinitionDirections) {
            return false
        } else {
            return if (s != other.s) {
                false
            } else {
                true
            }
        }
    }

    override fun hashCode(): Int {
        return s.hashCode()
    }

    override fun toString(): String {
        return "ActionNavDictionaryToDefinitionFragment(argsSearchPhraseObject=" + s + ")"
    }
}
