/*
 * Carries a search phrase with its source and target across Android components as a Parcelable,
 * written and read back as three nullable strings.
 */
package prisavo.com.dictionary.offline.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.usage.SearchPhraseObjectCreator

@Keep
data class SearchPhraseObject (
    var source:String?,
    var target:String?,
    var phrase: String?
        ): Parcelable {
    /**
     * Reads in the same order writeToParcel writes: source, target, phrase.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString())

    companion object {
        @JvmField
        val CREATOR = SearchPhraseObjectCreator()

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(source)
        parcel.writeString(target)
        parcel.writeString(phrase)
    }
}
