/*
 * Rebuilds SearchPhraseObject instances by passing the Parcel to its constructor, and allocates
 * null-filled arrays of the requested size.
 */
package app.usage

import android.os.Parcel
import android.os.Parcelable
import prisavo.com.dictionary.offline.models.SearchPhraseObject

class SearchPhraseObjectCreator : Parcelable.Creator<SearchPhraseObject?> {
    override fun createFromParcel(source: Parcel): SearchPhraseObject? {
        return SearchPhraseObject(source)
    }

    override fun newArray(size: Int): Array<SearchPhraseObject?> {
        return arrayOfNulls(size)
    }
}
