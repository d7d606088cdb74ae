/*
 * Checks that LanguageCodes maps names to codes and codes to names, and that codeFor gives null
 * for a name it doesn't know.
 */
package app.sinhala

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class LanguageCodesTest {

    @Test
    fun namesAndCodesMapBothWays() {
        assertEquals("si", LanguageCodes.codeFor("Sinhala"))
        assertEquals("English", LanguageCodes.nameFor("en"))
        assertNull(LanguageCodes.codeFor("Klingon"))
        // An unknown target code is spoken as English.
        assertEquals("English", LanguageCodes.getOrDefault("xx"))
        assertEquals("Sinhala", LanguageCodes.getOrDefault("si"))
    }
}
