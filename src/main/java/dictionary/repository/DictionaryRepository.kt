/*
 * Wraps the app's network lookups so that callers get result objects to check instead of
 * exceptions to catch. Each suspend fetch method calls the shared client's service and checks the
 * HTTP response. It then unpacks the body and sets a success flag plus either a payload or an
 * error string from the application's string resources. Exceptions are caught, turned into an
 * error message and reported to Crashlytics inside their own try block. Wiktionary text is pulled
 * out of the JSON by a private helper before it is parsed into sections, while the help content is
 * fixed lists chosen by a context key.
 */
package dictionary.repository

import android.app.Application

import app.buffer.ConstraintControllers
import app.network.ApiClient
import app.usage.CommonApiResponseObject
import app.usage.SearchResult
import app.usage.ThesaurusResult
import app.usage.WikiResponse

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import prisavo.com.dictionary.offline.models.api.RetrofitSQLiteDetailObject
import text.markup.MarkupParser
import prisavo.com.dictionary.offline.R

/**
 * manages dictionary data including network operations
 * */

class DictionaryRepository(private val application: Application) {

    /**
     * The one client shared by every fetch method; each call reaches its endpoint through
     * api.instance.service.
     */
    private val api = ApiClient(18)

    suspend fun fetchDatamuseWords(queryString: String): CommonApiResponseObject {
        val commonApiResponseObject = CommonApiResponseObject(response = Any())
        try {
            val url = "https://api.datamuse.com/$queryString"
            val response = api.instance.service.getDatamuseWords(url)

            // A null response and a non-2xx status both lead to the same response-error message.
            if (response != null && response.isSuccessful) {
                val resultObjects = response.body()
                // A null body makes list null, and isNullOrEmpty treats that the same as an empty
                // result, so both give the no-result message.
                val list = resultObjects?.map { it.word }
                if (!list.isNullOrEmpty()) {
                    commonApiResponseObject.isSuccessful  = true
                    commonApiResponseObject.response = list
                    return commonApiResponseObject
                } else {
                    commonApiResponseObject.isSuccessful = false
                    commonApiResponseObject.error = application.resources.getString(R.string.datamuse_error_no_result)
                    return commonApiResponseObject
                }
            } else {
                commonApiResponseObject.isSuccessful = false
                commonApiResponseObject.error = application.resources.getString(R.string.datamuse_error_response)
                return commonApiResponseObject
            }
        } catch (ex: Exception) {
            val error = ex.message
            commonApiResponseObject.isSuccessful = false
            commonApiResponseObject.error = application.resources.getString(R.string.datamuse_error_exception)
            // The error is already set on the result before reporting, and the report has its own
            // try so that its exceptions are caught apart from the fetch exception.
            try {
                FirebaseCrashlytics.getInstance().recordException(ex)
            } catch (e: Exception) {
                e.message!!
            }
            return commonApiResponseObject
        }
    }

    /**
     * Only the branch with non-empty results sets isSuccessful to true. Every other return sets
     * only error and leaves response as the empty string, with four separate messages for a
     * server-flagged error, no results, a null body and an HTTP failure.
     */
    suspend fun fetchSqliteDefinitions (queryString: String?): CommonApiResponseObject {
        val commonApi = CommonApiResponseObject(response = "")

        try {
            val response = api.instance.service.getSqliteDefinitions(queryString)
            if (response != null && response.isSuccessful){
                val sqliteResponse = response.body()
                if (sqliteResponse != null) {
                    // Comparing with true handles a nullable flag: a null error flag counts as no
                    // error, and the code goes on to read the results.
                    if (sqliteResponse.error == true) {
                        commonApi.error = application.getString(R.string.settings_database_error)
                        return commonApi
                    }

                    //success situation
                    val sqliteResultList = sqliteResponse.results
                    // Null results and an empty list are treated the same and both give the
                    // "update none" message.
                    if (!sqliteResultList.isNullOrEmpty()) {
                        val listOfSqliteResultObjects : List<RetrofitSQLiteDetailObject> = sqliteResultList
                        val numOfResults = listOfSqliteResultObjects.size
                        commonApi.isSuccessful = true
                        commonApi.response = listOfSqliteResultObjects
                        return commonApi
                    }

                    commonApi.error = application.getString(R.string.settings_database_update_none)
                    return commonApi
                }
                commonApi.error = application.getString(R.string.settings_database_error)
                return commonApi
            }
            // Unlike the other branches, this message is a literal rather than a string resource.
            commonApi.error = "Unknown Error"
            return commonApi
        } catch (ex: Exception) {
            val error = ex.message
            commonApi.error = application.getString(R.string.settings_database_update_failed)
            try {
                FirebaseCrashlytics.getInstance().recordException(ex)
            } catch (e: Exception) {
                e.message!!
            }
            return commonApi
        }
    }

    /**
     * The result starts in a failed state with no service, so only the full path through the JSON
     * sets isSuccessful. The expected body shape is {"error": false, "data": {"thesaurus":
     * [{"results": [...]}]}}, and only the first thesaurus element is used.
     */
    suspend fun fetchThesaurus(word: String?, language: String?, relation: String?): ThesaurusResult {
        val commonApiResponseObject = ThesaurusResult()
        commonApiResponseObject.isSuccessful = false
        commonApiResponseObject.error = ""
        commonApiResponseObject.thesaurusService = null

        try {
            val response = api.instance.service.getThesaurus(word, language, relation)
            if (response != null && response.isSuccessful) {
                val jsonObject: JsonObject? = response.body()
                jsonObject.toString()
                if (jsonObject != null) {
                    // If the "error" member is absent, Gson's get returns null and this call
                    // throws, so the catch block returns the exception message instead of the
                    // no-result message.
                    val isError = jsonObject.get("error").asBoolean
                    if (!isError) {
                        // A missing "data" member likewise throws here rather than reaching the
                        // no-result branch below.
                        if (jsonObject.get("data").isJsonObject) {
                            val dataObj = jsonObject.get("data").asJsonObject
                            if (dataObj.get("thesaurus").isJsonArray) {
                                val thesaurusParent = dataObj.get("thesaurus").asJsonArray
                                if (!thesaurusParent.isEmpty) {
                                    // Only the first entry's "results" array is read. If that
                                    // entry is not an object or has no "results" array, the code
                                    // throws into the catch.
                                    val thesaurusChild = thesaurusParent.get(0).asJsonObject.get("results").asJsonArray
                                    // The sections built from the results array are copied into a
                                    // new ArrayList and set as constraints on a new
                                    // ConstraintControllers, which becomes the result's
                                    // thesaurusService.
                                    val d = ConstraintControllers().
                                            also { it.constraints =
                                                    ArrayList(ConstraintControllers.buildRelationSections(thesaurusChild)) }
                                    commonApiResponseObject.isSuccessful = true
                                    commonApiResponseObject.thesaurusService = d
                                    return commonApiResponseObject
                                }
                                // Every shape-related failure below gives the same no-result
                                // message. Only an HTTP failure and an exception produce other
                                // messages.
                                commonApiResponseObject.error = application.getString(R.string.thesaurus_error_no_result)
                                return commonApiResponseObject
                            }
                            commonApiResponseObject.error = application.getString(R.string.thesaurus_error_no_result)
                            return commonApiResponseObject
                        }
                        commonApiResponseObject.error = application.getString(R.string.thesaurus_error_no_result)
                        return commonApiResponseObject
                    }
                    commonApiResponseObject.error = application.getString(R.string.thesaurus_error_no_result)
                    return commonApiResponseObject
                } else {
                    commonApiResponseObject.error = application.getString(R.string.thesaurus_error_no_result)
                    return commonApiResponseObject
                }
            } else {
                commonApiResponseObject.error = application.getString(R.string.thesaurus_error_failed)
                return commonApiResponseObject
            }
        } catch (ex: Exception) {
            commonApiResponseObject.error = application.getString(R.string.thesaurus_error_exception)
            try {
                FirebaseCrashlytics.getInstance().recordException(ex)
            } catch (e: Exception) {
                e.message!!
            }
            return commonApiResponseObject
        }
    }

    suspend fun fetchWiktionaryExtract(mSource: String, mQuery: String): WikiResponse {
        val url =
            "https://" + mSource + ".wiktionary.org/w/api.php?format=json&pr" + "op=extracts&action=query&formatversion=2&explaintext&exlimit=1&titles=" + mQuery
        val commonApiResponseObject = WikiResponse()
        commonApiResponseObject.isSuccessful = false
        commonApiResponseObject.error = ""
        commonApiResponseObject.wikiService = null

        try {
            val response = api.instance.service.getWiktionaryExtract(url)

            if (response != null && response.isSuccessful) {
                val jsonObject = response.body()
                // A null body gives an empty string. Success depends only on whether
                // MarkupParser.parse, which also receives mSource, returns at least one section.
                val extractString = extractExtract(jsonObject)
                val parser = MarkupParser()
                parser.sections = MarkupParser.parse(mSource, extractString)
                if (parser.sections.isNotEmpty()) {
                    commonApiResponseObject.isSuccessful = true
                    commonApiResponseObject.wikiService = parser
                    return commonApiResponseObject
                }
                commonApiResponseObject.error = application.getString(R.string.wiktionary_error_no_result)
                return commonApiResponseObject
            }
            commonApiResponseObject.error = application.getString(R.string.wiktionary_error_failed)
            return commonApiResponseObject
        } catch (ex: Exception) {
            val error = ex.message
            commonApiResponseObject.error = application.getString(R.string.wiktionary_error_exception)
            try {
                FirebaseCrashlytics.getInstance().recordException(ex)
            } catch (e: Exception) {
                e.message!!
            }
            return commonApiResponseObject
        }
    }

    /**
     * Reads query.pages[0].extract. It returns "" for a null root, a JSON-null first page or a
     * page with no extract. A missing or differently shaped query or pages member, or an empty
     * pages array, throws instead, and the caller's catch turns that into the exception message.
     */
    private fun extractExtract(rootObject: JsonObject?): String {
        if (rootObject == null) return ""

        val json: JsonObject = (rootObject.get("query") as JsonObject)
        val mPages = (json.get("pages") as JsonArray)
        val mRandom = mPages.get(0)
        if (mRandom.isJsonNull) {
            return ""
        }
        val mTemp = (mRandom as JsonObject)
        if (mTemp.has("extract")) {
            return mTemp.get("extract").asString
        }
        return ""
    }

    /**
     * On success, response holds the results of the body. When the server flags an error, response
     * still gets the results, but isSuccessful stays unset and no error message is added. Callers
     * must tell these cases apart by the flag alone.
     */
    suspend fun fetchDictionary(word: String?, language: String?, type: String?, filter: String?): CommonApiResponseObject {
        val commonApiResponseObject = CommonApiResponseObject(response = "")

        try {
            val response = api.instance.service.getDictionary(word, language, type, filter)
            if (response != null && response.isSuccessful) {
                val dict = response.body()
                if (dict != null) {
                    // The !! operators mean a null error flag or null results throws, and the
                    // catch returns the generic exception message.
                    if (!dict.error!!) {
                        commonApiResponseObject.isSuccessful = true
                        commonApiResponseObject.response = dict.results!!
                        return commonApiResponseObject
                    } else {
                        commonApiResponseObject.response = dict.results!!
                        return commonApiResponseObject
                    }
                }
                // This is reached only for a successful HTTP response whose body is null.
                commonApiResponseObject.error = application.getString(R.string.api_error_no_result)
                return commonApiResponseObject
            }

            // A non-successful HTTP response returns with neither an error message nor a payload,
            // leaving response as the empty string.
            return commonApiResponseObject
        } catch (ex: Exception) {
            commonApiResponseObject.error = application.getString(R.string.api_error_exception)
            try {
                FirebaseCrashlytics.getInstance().recordException(ex)
            } catch (e: Exception) {
                e.message!!
            }
            return commonApiResponseObject
        }
    }

    /**
     * The context key picks one of two fixed help lists: "rel" for word relations and "sp" for
     * spelling patterns. The first field of each "rel" entry is a short relation code, such as
     * "syn" or "jja", of the kind Datamuse uses after rel_ in its queries.
     */
    fun buildHelpContentsList(context: String): List<SearchResult> {
        if (context == "rel") {
            return listOf(
                    SearchResult("jja", "Nouns", "nouns that are often described by the adjective. eg: 'gradual \u2192 increase'", null),
                    SearchResult("jjb", "Adjectives", "adjectives which describes the noun. eg: 'beach \u2192 sandy'", null),
                    SearchResult("syn", "Synonyms", "eg: 'ocean \u2192 sea'", null),
                    SearchResult("ant", "Antonyms", "eg: 'late \u2192 early'", null),
                    SearchResult("trg", "Triggers", "words strongly associated with the given word. eg: 'cow \u2192 milking'", null),
                    SearchResult("spc", "Kind of", "eg: 'gondola \u2192 boat'", null),
                    SearchResult("gen", "More general than", "eg: 'boat \u2192 gondola'", null),
                    SearchResult("com", "Comprises", "eg: 'car \u2192 accelerator'", null),
                    SearchResult("par", "Part of", "eg: 'trunk \u2192 tree'", null),
                    SearchResult("bga", "Frequent followers", "eg: 'wreak \u2192 havoc'", null),
                    SearchResult("bgb", "Frequent predecessors", "eg: 'havoc \u2192 wreak'", null),
                    SearchResult("hom", "Homophones", "sound-alike words. eg: 'course \u2192 coarse'", null),
                    SearchResult("cns", "Consonant match", "eg: 'sample \u2192 simple'", null)
            )
        } else if (context == "sp") {
            // Each entry holds the wildcard symbol and its name, a short meaning and a longer
            // worked example, for instance "?????,*y*" for five-letter words containing a 'y'. The
            // last field is null throughout.
            return listOf(
                    SearchResult(
                        "* asterisk",
                        "matches any number of letters",
                        "use it as a placeholder for any part of a word or phrase." + " For example, if you enter blueb* you'll get all the terms that start with \"blueb\";" + " if you enter *bird you'll get all the terms that end with \"bird\";" + " if you enter *lueb* you'll get all the terms that contain the sequence \"lueb\", " + "and so forth. An asterisk can match zero letters, too",
                        null
                    ),
                    SearchResult(
                        "? question mark",
                        "matches exactly one letter",
                        "use it as a placeholder for a single letter or symbol." + " The query l?b?n?n,  for example, will find the word 'Lebanon'",
                        null
                    ),
                    SearchResult("# number-sign", "matches any English consonant", "the query tra#t finds the word 'tract' but not 'trait'", null),
                    SearchResult("@ at-sign", "matches any English vowel (including 'y')", "the query abo@t finds the word 'about' but not 'abort'", null),
                    SearchResult(", comma", "combine multiple patterns into one", "the query ?????,*y* finds 5-letter words that contain a 'y' somewhere, such as 'happy' and 'rhyme'", null),
                    SearchResult("// double-slashes", "find anagrams", "For example, the query //soulbeat will find 'absolute' and 'bales out', and re//teeprsn will find 'represent' and 'repenters'. You can use another double-slash to end the group and put letters you're sure of to the right of it. For example, the query //blabrcs//e will find 'scrabble'. Question marks can signify unknown letters as usual; for example, //we??? returns 5-letter words that contain a W and an E, such as 'water' and 'awake'", null),
                    SearchResult("- minus sign", "exclude these letters", "followed by some letters at the end of a pattern means 'exclude these letters'. For example, the query sp???-ei finds 5-letter words that start with 'sp' but do not contain an 'e'or an 'i', such as 'spoon' and 'spray'", null),
                    SearchResult("+ plus sign", "restrict to these letters", "followed by some letters at the end of a pattern means 'restrict to these letters'. For example, the query *+ban finds 'banana'", null)
            )
        }
        // Any context other than "rel" or "sp", including an empty string, gives an empty list
        // rather than an error.
        return emptyList()
    }
}
