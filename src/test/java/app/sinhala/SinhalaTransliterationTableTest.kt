/*
 * Checks Singlish-to-Sinhala transliteration on a sentence and on a word, and that romanizeSinhala
 * turns the word back into the same Latin spelling.
 */
package app.sinhala

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SinhalaTransliterationTableTest {

    @Test
    fun singlishBecomesSinhalaAndBack() {
        assertEquals("මම ගෙදර යනව", SinhalaTransliterationTable.transliterate("mama gedhara yanawa"))
        val mother = SinhalaTransliterationTable.transliterate("amma")
        assertEquals("අම්ම", mother)
        assertEquals("amma", SinhalaTransliterationTable.romanizeSinhala(mother))
    }
}
