/*
 * Describes navigation from the favourites screen to the definition screen, carrying one
 * SearchPhraseObject under the key argsSearchPhraseObject.
 */
package app.favourites

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.models.SearchPhraseObject

class FavouritesToDefinitionAction(
    public val searchPhraseObject: SearchPhraseObject
) : NavDirections {
  public override val actionId: Int get() = R.id.action_nav_favourites_to_definitionFragment

  /**
   * A new Bundle is built on every read; the check uses the declared class, prefers Parcelable
   * over Serializable, and throws UnsupportedOperationException if the class is neither.
   */
  public override val arguments: Bundle get() {
    val result = Bundle()
    if (Parcelable::class.java.isAssignableFrom(SearchPhraseObject::class.java)) {
      result.putParcelable("argsSearchPhraseObject", this.searchPhraseObject as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SearchPhraseObject::class.java)) {
      result.putSerializable("argsSearchPhraseObject", this.searchPhraseObject as Serializable)
    } else {
      throw UnsupportedOperationException(SearchPhraseObject::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  /**
   * Equality and hashCode depend only on searchPhraseObject, so two actions carrying equal objects
   * compare equal and hash alike.
   */
  public override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is FavouritesToDefinitionAction) return false

    if (searchPhraseObject != other.searchPhraseObject) return false

    return true
  }

  public override fun hashCode(): Int {
    return searchPhraseObject.hashCode()
  }

  public override fun toString(): String {
    return "ActionNavFavouritesToDefinitionFragment(argsSearchPhraseObject=" + searchPhraseObject + ")"
  }
}
