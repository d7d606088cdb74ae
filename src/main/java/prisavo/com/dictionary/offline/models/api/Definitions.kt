/*
 * Gson target for one definition; every parameter has a default, so keys absent from the JSON keep
 * null or an empty list.
 */
package prisavo.com.dictionary.offline.models.api

import androidx.annotation.Keep
import java.util.ArrayList
import com.google.gson.annotations.SerializedName as JsonKey

@Keep
data class Definitions(
    @JsonKey("definition") var definition: String? = null,
    @JsonKey("synonyms") var synonyms: ArrayList<String> = arrayListOf(),
    @JsonKey("antonyms") var antonyms: ArrayList<String> = arrayListOf(),
    @JsonKey("example") var example: String? = null
)
