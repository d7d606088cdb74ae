/*
 * Gson target for one part of speech with its nested Definitions; absent keys leave partOfSpeech
 * null and each list empty.
 */
package prisavo.com.dictionary.offline.models.api

import androidx.annotation.Keep
import java.util.ArrayList
import com.google.gson.annotations.SerializedName as JsonKey

@Keep
data class Meanings(
    @JsonKey("partOfSpeech") var partOfSpeech: String? = null,
    @JsonKey("definitions")  var definitions: ArrayList<Definitions> = arrayListOf(),
    @JsonKey("synonyms")     var synonyms: ArrayList<String> = arrayListOf(),
    @JsonKey("antonyms")     var antonyms: ArrayList<String> = arrayListOf()
)
