/*
 * Checks MarkupParser.parse on wikitext. For "en", each level-2 heading starts a section titled
 * with the text between its marks, spaces kept, and deeper headings, paragraphs and a <br/> before
 * each inner heading make up the HTML content. For "fr", the level-3 heading plays that part. A
 * language with no text gives no section.
 */
package text.markup

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MarkupParserTest {

    private val nl = System.lineSeparator()

    @Test
    fun englishExtractSplitsAtLanguageHeadingsAndMarksUpTheRest() {
        val sections = MarkupParser.parse(
            "en", "intro\n== English ==\n=== Noun ===\nocean\n\n==== Synonyms ====\nsea\n== French ==\nocéan\n\n"
        )
        assertEquals(listOf(" English ", " French "), sections.map { it.title })
        // Text before the first language heading goes into the first section.
        assertEquals("<p>intro</p><br/><h4>Noun</h4>$nl<p>ocean</p><br/><h5>Synonyms</h5>$nl<p>sea</p>", sections[0].content)
        assertEquals("<p>océan</p>", sections[1].content)
    }

    @Test
    fun otherWiktionariesNeedSixMarksForASection() {
        val sections = MarkupParser.parse("fr", "== Français ==\n=== Nom ===\nocéan\n==== Synonymes ====\nmer")
        assertEquals(listOf(" Nom "), sections.map { it.title })
        // The level-2 heading stays a paragraph, and the four-mark heading becomes h4 here but h5
        // in English.
        assertEquals("<p>== Français ==</p><p>océan</p><br/><h4>Synonymes</h4>$nl<p>mer</p>", sections[0].content)
    }

    @Test
    fun aLanguageWithoutTextGivesNoSection() {
        val sections = MarkupParser.parse("en", "== English ==\n\n== Latin ==\n=== Noun ===\noceanus")
        assertEquals(listOf(" Latin "), sections.map { it.title })
        assertEquals(0, MarkupParser.parse("en", "\n\n").size)
    }
}
