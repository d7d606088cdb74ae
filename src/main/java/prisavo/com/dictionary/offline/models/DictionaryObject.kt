/*
 * Holds one dictionary entry as a Parcelable: writeToParcel flattens its five fields and the
 * Parcel constructor rebuilds them.
 */
package prisavo.com.dictionary.offline.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.usage.DictionaryObjectCreator

@Keep
data class DictionaryObject (
    var sourceLanguageIndex: Int,
    var id:Int,
    var english: String?,
    var sinhala: String?,
    var abbreviation:String?
        ): Parcelable {
    /**
     * Reads must match writeToParcel's order, two ints then three nullable strings, or every later
     * field shifts.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }



    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks for it.
         */
        @JvmField
        val CREATOR = DictionaryObjectCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(sourceLanguageIndex)
        parcel.writeInt(id)
        parcel.writeString(english)
        parcel.writeString(sinhala)
        parcel.writeString(abbreviation)
    }
}
