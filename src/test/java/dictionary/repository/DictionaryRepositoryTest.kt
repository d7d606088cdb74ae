/*
 * Runs DictionaryRepository's fetches against the local API server, whose address StandInServer
 * supplies through ApiClient's base-URL property. The tests check both the parsed results and the
 * message each fetch gives for an empty answer, a refused request or an unreachable host.
 * runBlocking lets each suspend fetch run inline in the test.
 */
package dictionary.repository

import api.server.StandInServer
import app.network.ApiClient
import app.usage.DefinitionItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import prisavo.com.dictionary.offline.models.api.RetrofitSQLiteDetailObject
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class DictionaryRepositoryTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var repository: DictionaryRepository

    @Before
    fun setUp() {
        // Reset before every test because anUnreachableServiceGivesEachFetchItsErrorMessage points
        // the property at a closed port.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, StandInServer.baseUrl)
        repository = DictionaryRepository(app)
    }

    @Test
    fun finderQueriesGiveTheMatchingWords() = runBlocking {
        // As the finder builds them: pairs joined with '&', values URL-encoded, "&max=10" appended.
        assertEquals(listOf("sea", "wealth"), repository.fetchDatamuseWords("words?ml=ocean&max=10").response)
        assertEquals(listOf("canoe", "ferry", "gondola"), repository.fetchDatamuseWords("words?rel_gen=boat&max=10").response)
        assertEquals(listOf("boat"), repository.fetchDatamuseWords("words?rel_spc=gondola&sp=b%3F%3Ft&max=10").response)
        assertEquals(listOf("happy"), repository.fetchDatamuseWords("words?sp=h*y&max=10").response)

        // A query with no matches is reported as a failure, not as an empty list.
        val none = repository.fetchDatamuseWords("words?rel_syn=qwerty&max=10")
        assertFalse(none.isSuccessful)
        assertEquals("No words found", none.error)
    }

    @Test
    fun databaseUpdateGetsTheRowsChangedSinceTheDate() = runBlocking {
        // A local helper that blocks on one update fetch and reduces each row to its word and
        // database operation.
        @Suppress("UNCHECKED_CAST")
        fun words(date: String) = (runBlocking { repository.fetchSqliteDefinitions(date) }.response
                as List<RetrofitSQLiteDetailObject>).map { it.word to it.dbOperation }
        // A later date returns fewer rows, here only the delete; a date after every change counts
        // as up to date, and an unparsable date as a server error.
        assertEquals(listOf("harbour" to "update", "lagoon" to "insert", "tyre" to "delete"), words("2024-01-01"))
        assertEquals(listOf("tyre" to "delete"), words("2024-03-20"))

        val upToDate = repository.fetchSqliteDefinitions("2025-01-01")
        assertFalse(upToDate.isSuccessful)
        assertEquals("The dictionary is up to date", upToDate.error)
        assertEquals("The update server reported an error", repository.fetchSqliteDefinitions("yesterday").error)
    }

    @Test
    fun thesaurusGivesOneSectionPerSense() = runBlocking {
        // Each sense of the word becomes one DefinitionItem in constraints.
        val ocean = repository.fetchThesaurus("en-si", "ocean", "1")
        assertTrue(ocean.isSuccessful)
        val senses = ocean.thesaurusService!!.constraints!!.map { (it as DefinitionItem).content }
        assertEquals(2, senses.size)
        assertTrue(senses[0].startsWith("<h5><b>Definition</b></h5>a large body of water"))
        // Sections follow the relation order (definition, synonyms, part of speech), not the data's.
        assertEquals("<h5><b>Definition</b></h5>anything apparently limitless in quantity or volume<br/><br/>" +
                "<h5><b>Synonyms</b></h5>sea, wealth<br/><br/><h5><b>Part of speech</b></h5>noun<br/>", senses[1])

        val happy = repository.fetchThesaurus("en-si", "happy", "1").thesaurusService!!.constraints!!
        assertTrue((happy.single() as DefinitionItem).content.contains("<h5><b>Antonyms</b></h5>sad, unhappy"))

        val unknown = repository.fetchThesaurus("en-si", "qwerty", "1")
        assertFalse(unknown.isSuccessful)
        assertEquals("No thesaurus entries found", unknown.error)
    }

    @Test
    fun wiktionaryExtractIsSplitIntoLanguageSections() = runBlocking {
        // Titles are trimmed before comparing, so they may carry surrounding whitespace.
        val ocean = repository.fetchWiktionaryExtract("en", "ocean").wikiService!!.sections
        assertEquals(listOf("English", "Middle English"), ocean.map { it.title.trim() })
        assertTrue(ocean[0].content.startsWith("<br/><h4>Etymology</h4>"))
        assertEquals(listOf("English"), repository.fetchWiktionaryExtract("en", "tree").wikiService!!.sections.map { it.title.trim() })

        val missing = repository.fetchWiktionaryExtract("en", "qwerty")
        assertFalse(missing.isSuccessful)
        assertEquals("Nothing found on Wiktionary", missing.error)
    }

    @Test
    fun translationFeedbackIsAnsweredWithTheTranslation() = runBlocking {
        // As the search screen's rating buttons send it: languages, the phrase, then the rating.
        val english = repository.fetchDictionary("English", "Sinhala", "ocean", "positive")
        assertTrue(english.isSuccessful)
        // A known phrase comes back with its translation in response, in either direction.
        assertEquals("සාගරය", english.response)
        assertEquals("tree", repository.fetchDictionary("Sinhala", "English", "ගස", "negative").response)

        val unknown = repository.fetchDictionary("English", "Sinhala", "qwerty", "positive")
        assertFalse(unknown.isSuccessful)
        assertEquals("", unknown.response)
    }

    @Test
    fun aLookupTheServiceRefusesIsReportedAsUnanswered() = runBlocking {
        // Without a word the request carries no word parameter and the service answers 404.
        assertEquals("The thesaurus did not answer", repository.fetchThesaurus("en-si", null, "1").error)
        // The thesaurus names the refusal, while the rating fetch leaves error empty.
        val rating = repository.fetchDictionary("English", "Sinhala", null, "positive")
        assertFalse(rating.isSuccessful)
        assertEquals("", rating.error)
    }

    @Test
    fun anUnreachableServiceGivesEachFetchItsErrorMessage() = runBlocking {
        // A ServerSocket opened on port 0 and closed at once yields a port that was free a moment
        // ago and now has no listener, so every request is refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://127.0.0.1:$closedPort/")
        // Each fetch maps a connection failure to its own message, distinct from its no-result
        // message.
        assertEquals("Could not reach the word finder", repository.fetchDatamuseWords("words?ml=ocean").error)
        assertEquals("Could not check for updates", repository.fetchSqliteDefinitions("2024-01-01").error)
        assertEquals("Could not reach the thesaurus", repository.fetchThesaurus("en-si", "ocean", "1").error)
        assertEquals("Could not reach Wiktionary", repository.fetchWiktionaryExtract("en", "ocean").error)
        assertEquals("Could not reach the dictionary service", repository.fetchDictionary("English", "Sinhala", "ocean", "positive").error)
    }
}
