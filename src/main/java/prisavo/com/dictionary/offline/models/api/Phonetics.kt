/*
 * Gson target for one pronunciation; an absent license key keeps a default License with null
 * fields, not null.
 */
package prisavo.com.dictionary.offline.models.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonKey

@Keep
data class Phonetics(
    @JsonKey("text")      var text: String? = null,
    @JsonKey("audio")     var audio: String? = null,
    @JsonKey("sourceUrl") var sourceUrl: String? = null,
    @JsonKey("license")   var license: License? = License()
)
