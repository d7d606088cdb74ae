// Stand-in for the online services that the app's ApiService calls and that can't be reached here: the
// Datamuse word finder (/words), Wiktionary's extract API (/w/api.php), and the app's own backend for
// thesaurus (/thesaurus), database update (/sqlite), translation feedback (/dictionary) and the translator (/translate). A small HTTP
// server on this machine that answers each from the data file beside it (dictionary_api_data.json).
// Start: main [port] (no port or 0: a free one); point the app at it with the system property
// app.network.baseUrl=http://127.0.0.1:PORT/ (ApiClient.BASE_URL_PROPERTY).
package api.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder

object DictionaryApiServer {

    private val data: JsonObject = DictionaryApiServer::class.java
        .getResourceAsStream("dictionary_api_data.json")!!.reader(Charsets.UTF_8)
        .use { JsonParser.parseReader(it).asJsonObject }
    private val words: List<JsonObject> = data.getAsJsonArray("words").map { it.asJsonObject }

    /** Datamuse relation codes read from a word's thesaurus entries, with the code of the reverse relation. */
    private val thesaurusKeys = mapOf("syn" to "synonyms", "ant" to "antonyms", "spc" to "typeOf",
        "gen" to "hasTypes", "com" to "hasParts", "par" to "partOf")
    private val reverse = mapOf("syn" to "syn", "ant" to "ant", "spc" to "gen", "gen" to "spc",
        "com" to "par", "par" to "com")

    /** Per phrase, the count of positive and negative translation ratings received. */
    private val ratings = HashMap<String, IntArray>()

    @JvmStatic
    fun main(args: Array<String>) {
        val server = start(args.firstOrNull()?.toInt() ?: 0)
        println("Dictionary API stand-in on http://127.0.0.1:${server.address.port}/")
    }

    fun start(port: Int): HttpServer {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        server.createContext("/") { exchange ->
            val query = parseQuery(exchange.requestURI.rawQuery)
            val answer: JsonElement? = when (exchange.requestURI.path) {
                "/words" -> words(query)
                "/sqlite" -> updates(query["date"])
                "/thesaurus" -> query["word"]?.let { thesaurus(it) }
                "/w/api.php" -> extract(query["titles"].orEmpty())
                "/dictionary" -> query["phrase"]?.let { rate(query["source"], it, query["feedback"]) }
                "/translate" -> translate(query["source"], query["q"].orEmpty())
                else -> null
            }
            reply(exchange, answer)
        }
        server.start()
        return server
    }

    private fun parseQuery(raw: String?): Map<String, String> = raw.orEmpty().split("&")
        .filter { it.contains("=") }
        .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }

    /** No answer (an unknown path or a lookup without its word) is sent as 404. */
    private fun reply(exchange: HttpExchange, answer: JsonElement?) {
        val body = (answer?.toString() ?: "{}").toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(if (answer == null) 404 else 200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    private fun entry(word: String?): JsonObject? =
        words.firstOrNull { it.get("word").asString == word || it.get("sinhala")?.asString == word }

    private fun strings(array: JsonElement?): List<String> = array?.asJsonArray?.map { it.asString }.orEmpty()

    /** The words a word stands in relation [code] to, from its own lists and from other words' reverse lists. */
    private fun related(word: String, code: String): Set<String> {
        fun own(entry: JsonObject, code: String): List<String> {
            val key = thesaurusKeys[code]
            return if (key != null) entry.getAsJsonArray("thesaurus").flatMap { strings(it.asJsonObject.get(key)) }
            else strings(entry.getAsJsonObject("rel")?.get(code))
        }
        val result = LinkedHashSet<String>()
        entry(word)?.let { result.addAll(own(it, code)) }
        reverse[code]?.let { back -> words.filter { word in own(it, back) }.forEach { result.add(it.get("word").asString) } }
        return result
    }

    private fun vocabulary(): Set<String> = words.flatMapTo(sortedSetOf()) { entry ->
        listOf(entry.get("word").asString) + entry.getAsJsonArray("thesaurus").flatMap { sense ->
            thesaurusKeys.values.flatMap { strings(sense.asJsonObject.get(it)) }
        } + entry.getAsJsonObject("rel")?.entrySet()?.flatMap { strings(it.value) }.orEmpty()
    }

    /** Datamuse /words: ml (means like), sl (sounds like), sp (spelling with * ? # @) and rel_* together. */
    private fun words(query: Map<String, String>): JsonArray {
        val tests = query.mapNotNull { (key, value) ->
            val word = value.lowercase()
            when {
                key == "ml" -> related(word, "syn").let { syn ->
                    { w: String -> w in syn || (w != word && definitions(w).any { d -> Regex("\\b$word\\b").containsMatchIn(d) }) }
                }
                key == "sl" -> { w: String -> soundex(w) == soundex(word) }
                key == "sp" -> spelling(word).let { regex -> { w: String -> regex.matches(w) } }
                key.startsWith("rel_") -> related(word, key.removePrefix("rel_")).let { set -> { w: String -> w in set } }
                else -> null
            }
        }
        val found = if (tests.isEmpty()) emptyList() else vocabulary().filter { w -> tests.all { it(w) } }
        val max = query["max"]?.toIntOrNull() ?: 100
        return JsonArray().apply {
            // Results come in the sorted vocabulary's alphabetical order, scored 1000, 999 and
            // down by position, whereas Datamuse orders and scores them by relevance.
            found.take(max).forEachIndexed { i, w -> add(JsonObject().apply { addProperty("word", w); addProperty("score", 1000 - i) }) }
        }
    }

    private fun definitions(word: String): List<String> =
        entry(word)?.getAsJsonArray("thesaurus")?.mapNotNull { it.asJsonObject.get("definition")?.asString }.orEmpty()

    private fun spelling(pattern: String): Regex = Regex(pattern.map {
        when (it) {
            '*' -> ".*"; '?' -> "."; '#' -> "[bcdfghjklmnpqrstvwxz]"; '@' -> "[aeiouy]"
            else -> Regex.escape(it.toString())
        }
    }.joinToString(""))

    private fun soundex(word: String): String {
        val codes = "01230120022455012623010202"
        val letters = word.lowercase().filter { it in 'a'..'z' }
        if (letters.isEmpty()) return ""
        val out = StringBuilder().append(letters[0])
        var last = codes[letters[0] - 'a']
        for (c in letters.drop(1)) {
            val code = codes[c - 'a']
            if (code != '0' && code != last) out.append(code)
            if (c != 'h' && c != 'w') last = code
        }
        return out.toString().padEnd(4, '0').take(4)
    }

    /** Database update: the rows changed after the given yyyy-MM-dd date. */
    private fun updates(date: String?): JsonObject = JsonObject().apply {
        if (date == null || !date.matches(Regex("\\d{4}-\\d{2}-\\d{2}"))) {
            addProperty("error", true)
        } else {
            addProperty("error", false)
            add("results", JsonArray().apply {
                // Rows go out in the form the dictionary table stores: each Sinhala character 10 code points up.
                data.getAsJsonArray("updates").filter { it.asJsonObject.get("date").asString > date }.forEach {
                    val row = it.asJsonObject.deepCopy()
                    row.addProperty("definition", row.get("definition").asString.map { c -> c + 10 }.joinToString(""))
                    add(row)
                }
            })
        }
    }

    private fun thesaurus(word: String): JsonObject = JsonObject().apply {
        addProperty("error", false)
        add("data", JsonObject().apply {
            add("thesaurus", JsonArray().apply {
                entry(word)?.let { add(JsonObject().apply { add("results", it.getAsJsonArray("thesaurus")) }) }
            })
        })
    }

    /** Wiktionary's formatversion=2 answer: one page, with its plain-text extract or marked missing. */
    private fun extract(title: String): JsonObject {
        // The whole titles value is one page here, whereas the MediaWiki API splits titles at |
        // and answers with one page per title.
        val page = JsonObject().apply {
            addProperty("title", title)
            val extract = entry(title)?.get("extract")
            if (extract != null) add("extract", extract) else addProperty("missing", true)
        }
        return JsonObject().apply { add("query", JsonObject().apply { add("pages", JsonArray().apply { add(page) }) }) }
    }

    /** Counts a rating of a phrase's translation and answers with that translation. */
    private fun rate(source: String?, phrase: String, feedback: String?): JsonObject = JsonObject().apply {
        val entry = entry(phrase)
        addProperty("error", entry == null)
        if (entry == null) {
            addProperty("results", "")
        } else {
            synchronized(ratings) {
                ratings.getOrPut(phrase) { IntArray(2) }[if (feedback == "negative") 1 else 0]++
            }
            addProperty("results", entry.get(if (source == "Sinhala") "word" else "sinhala").asString)
        }
    }

    /**
     * The translator: the whole text if it is a word of the data, else word by word, keeping the words it does not
     * know; English ("en") to Sinhala, any other source from Sinhala to English. No known word: an error.
     */
    private fun translate(source: String?, text: String): JsonObject = JsonObject().apply {
        val (from, to) = if (source == "en") "word" to "sinhala" else "sinhala" to "word"
        fun one(w: String): String? = words.firstOrNull { it.get(from)?.asString.equals(w, ignoreCase = true) }?.get(to)?.asString
        val whole = one(text.trim())
        val parts = text.trim().split(Regex("\\s+"))
        val known = whole != null || parts.any { one(it) != null }
        addProperty("error", !known)
        addProperty("results", if (!known) null else whole ?: parts.joinToString(" ") { one(it) ?: it })
    }
}
