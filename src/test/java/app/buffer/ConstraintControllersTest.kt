package app.buffer

import com.google.gson.JsonArray
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConstraintControllersTest {

    private fun sections(json: String) =
        ConstraintControllers.buildRelationSections(JsonParser.parseString(json) as JsonArray)

    @Test
    fun relationsAreLabelledSortedAndEscaped() {
        val items = sections(
            """[{"examples": ["x"], "note": "free text", "definition": "a <b> tag & more", "synonyms": ["a", "b"]}]"""
        )
        // An unlabelled key keeps its raw name and JSON text and sorts with the key before it.
        assertEquals(
            "<h5><b>Definition</b></h5>a &lt;b&gt; tag &amp; more<br/><br/><h5><b>Synonyms</b></h5>a, b<br/><br/>" +
                    "<h5><b>Examples</b></h5>x<br/><br/><h5><b>note</b></h5>&quot;free text&quot;<br/>",
            items.single().content
        )
        assertTrue(items.single().isVisible)
    }

    @Test
    fun aMalformedRelationIsLeftOutOfItsSense() {
        val items = sections("""[{"definition": "first"}, {"partOfSpeech": "noun", "antonyms": "none"}, {"synonyms": "none"}]""")
        // A sense whose only relation is malformed still gives its item, empty.
        assertEquals(listOf("<h5><b>Definition</b></h5>first<br/>", "<h5><b>Part of speech</b></h5>noun<br/>", ""), items.map { it.content })
    }
}
