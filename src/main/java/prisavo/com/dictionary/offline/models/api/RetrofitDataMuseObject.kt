package prisavo.com.dictionary.offline.models.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Object structure to store Information from the retrofit type API
 * Here the particular structure supports the DataMuse API
 */
@Keep
data class RetrofitDataMuseObject (
    @SerializedName("word")
    var word: String? = null,
    @SerializedName("score")
    var score: Number? = null
)
