package prisavo.com.dictionary.offline.models.api

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Object structure to store Information from the retrofit type API
 * Here the particular structure supports the SQLite API
 */
@Keep
data class RetrofitSQLiteDetailObject (
    @SerializedName("word")
    val word: String,
    @SerializedName("definition")
    val definition: String,
    @SerializedName("abbreviation")
    val abbreviation: String,
    @SerializedName("date")
    val date: String,
    @SerializedName("db_operation")
    val dbOperation: String,
    @SerializedName("_id")
    val id: String
)
