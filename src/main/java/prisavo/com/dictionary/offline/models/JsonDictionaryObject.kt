/*
 * Gson fills the three one-letter keys, and the dictionary getter builds a new DictionaryModel
 * from e, s and a on every read.
 */
package prisavo.com.dictionary.offline.models

import androidx.annotation.Keep
import data.model.DictionaryModel
import com.google.gson.annotations.SerializedName as JsonKey

@Keep
data class JsonDictionaryObject(
    @JsonKey("e") val e: String,
    @JsonKey("s") val s: String,
    @JsonKey("a") val a: String
)
{
    val dictionary: DictionaryModel
        get() {
            return DictionaryModel(e, s, a)
        }
}
