/*
 * Gson target for a license name and url; absent keys leave them null.
 */
package prisavo.com.dictionary.offline.models.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName as JsonKey

@Keep
data class License(
    @JsonKey("name") var name: String? = null,
    @JsonKey("url")  var url: String? = null
)
