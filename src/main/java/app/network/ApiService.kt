package app.network

import com.google.gson.JsonObject
import prisavo.com.dictionary.offline.models.api.RetrofitDataMuseObject
import prisavo.com.dictionary.offline.models.api.RetrofitDictionaryObject
import prisavo.com.dictionary.offline.models.api.RetrofitSQLiteObject
import prisavo.com.dictionary.offline.models.api.RetrofitTranslationObject
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The online lookups of DictionaryRepository. The word finder and Wiktionary calls take their whole
 * URL; the others are paths on the client's base URL.
 */
interface ApiService {

    /** Datamuse words for a query such as ".../words?ml=cat&max=10". */
    @GET
    suspend fun getDatamuseWords(@Url url: String): Response<List<RetrofitDataMuseObject>>?

    /** The dictionary rows changed since the given yyyy-MM-dd date (the database update). */
    @GET("sqlite")
    suspend fun getSqliteDefinitions(@Query("date") date: String?): Response<RetrofitSQLiteObject>?

    /** Thesaurus entries of a word for a language pair such as "en-si". */
    @GET("thesaurus")
    suspend fun getThesaurus(
        @Query("languages") languages: String?,
        @Query("word") word: String?,
        @Query("relation") relation: String?
    ): Response<JsonObject>?

    /** A Wiktionary plain-text extract query. */
    @GET
    suspend fun getWiktionaryExtract(@Url url: String): Response<JsonObject>?

    /** A rating of the online translation of a phrase; the answer carries that translation. */
    @GET("dictionary")
    suspend fun getDictionary(
        @Query("source") source: String?,
        @Query("target") target: String?,
        @Query("phrase") phrase: String?,
        @Query("feedback") feedback: String?
    ): Response<RetrofitDictionaryObject>?

    /** The translator's translation of a text between two language codes such as "en" and "si". */
    @GET("translate")
    suspend fun getTranslation(
        @Query("source") source: String?,
        @Query("target") target: String?,
        @Query("q") query: String?
    ): Response<RetrofitTranslationObject>?
}
