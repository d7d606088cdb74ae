package prisavo.com.dictionary.offline.models.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Object structure to store Information from the retrofit type API
 * Here the particular structure supports the SQLite API
 */

@Keep
data class RetrofitSQLiteObject (
    @SerializedName("error")
    var error: Boolean?,
    @SerializedName("results")
    var results: List<RetrofitSQLiteDetailObject>?
)
