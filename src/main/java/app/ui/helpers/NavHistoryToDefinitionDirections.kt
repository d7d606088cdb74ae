/*
 * Navigation action from history to the definition screen that carries one search phrase. Each
 * read of arguments builds a new Bundle holding the phrase under argsSearchPhraseObject. Equality
 * and hash code depend only on the phrase, so two directions with equal phrases are
 * interchangeable.
 */
package app.ui.helpers

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import java.io.Serializable
import prisavo.com.dictionary.offline.R
import prisavo.com.dictionary.offline.models.SearchPhraseObject

class NavHistoryToDefinitionDirections(
    val searchPhrase: SearchPhraseObject
) : NavDirections {
  override val actionId: Int get() = R.id.nav_history_to_definition_fragment

  override val arguments: Bundle get() {
    val result = Bundle()
    // The test is on the class, not the instance, so every phrase takes the same branch.
    // Parcelable is preferred when the class is both. If it is neither, every navigation throws.
    if (Parcelable::class.java.isAssignableFrom(SearchPhraseObject::class.java)) {
      result.putParcelable("argsSearchPhraseObject", this.searchPhrase as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SearchPhraseObject::class.java)) {
      result.putSerializable("argsSearchPhraseObject", this.searchPhrase as Serializable)
    } else {
      throw UnsupportedOperationException("${SearchPhraseObject::class.java.name} must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is NavHistoryToDefinitionDirections) return false
    if (searchPhrase != other.searchPhrase) return false
    return true
  }

  override fun hashCode(): Int = searchPhrase.hashCode()

  override fun toString(): String =
      "ActionNavHistoryToDefinitionFragment(argsSearchPhraseObject=${searchPhrase})"
}
