/*
 * Parcelable creator for DictionaryObject, used when unparcelling single objects or arrays.
 */
package app.usage

import android.os.Parcel
import android.os.Parcelable
import prisavo.com.dictionary.offline.models.DictionaryObject

class DictionaryObjectCreator : Parcelable.Creator<DictionaryObject> {
    override fun createFromParcel(parcel: Parcel): DictionaryObject {
        // Hands field reading to DictionaryObject's Parcel constructor.
        return DictionaryObject(parcel)
    }

    override fun newArray(size: Int): Array<DictionaryObject?> {
        return arrayOfNulls(size)
    }
}
