/*
 * Produces the text for a flow by transliterating Sinhala input through
 * SinhalaTransliterationTable and passing any other language through unchanged. Exactly one string
 * is emitted per call, and empty Sinhala input emits an empty string.
 */
package app.billing

import kotlinx.coroutines.flow.FlowCollector
import app.sinhala.SinhalaTransliterationTable
import prisavo.com.dictionary.offline.ui.translator.TranslatorFragment
import java.util.regex.Matcher
import java.util.regex.Pattern

class TranslationTextEmitter(private val language: String?, private val fragment: TranslatorFragment, private val text: CharSequence?) {
    suspend fun emitText(collector: FlowCollector<String?>) {
        var transliteratedText: String = ""
        if (language == "Sinhala") {
            if (text.toString().length > 0) {
                transliteratedText = SinhalaTransliterationTable.transliterate(text.toString())
                // A run of tabs and line breaks, such as "\r\n\t", collapses to one space rather
                // than three.
                val pattern: Pattern = Pattern.compile("[\\t\\n\\r]+")
                val matcher: Matcher = pattern.matcher(transliteratedText)
                transliteratedText = matcher.replaceAll(" ")
            }
        } else {
            transliteratedText = text.toString()
        }
        collector.emit(transliteratedText)
    }
}
