package prisavo.com.dictionary.offline.models.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Object structure to store Information from the retrofit type API
 * Here the particular structure supports the dictionaryAPI API
 */
@Keep
data class RetrofitDictionaryDevObject (
    @SerializedName("word")
    var word: String? = null,
    @SerializedName("phonetic")
    var phonetic: String? = null,
    @SerializedName("phonetics")
    var phonetics: ArrayList<Phonetics> = arrayListOf(),
    @SerializedName("meanings")
    var meanings: ArrayList<Meanings> = arrayListOf(),
    @SerializedName("license")
    var license: License? = License(),
    @SerializedName("sourceUrls")
    var sourceUrls: ArrayList<String> = arrayListOf()
)
