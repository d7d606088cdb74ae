/*
 * Turns text whose headings are marked with '=' signs into a list of WikiObject sections, each
 * holding a title and HTML-like markup. parse splits the text into lines and drops trailing empty
 * ones. It then counts the '=' signs on each trimmed line to choose a HeadingLevel. Top-level
 * headings start a new section, while lower headings and other lines are appended to one shared
 * StringBuilder. The head and tail strings carry the previous and current titles from line to
 * line.
 */
package text.markup

import app.usage.WikiObject
import heading.HeadingLevel
import java.util.regex.Pattern

class MarkupParser {
    var sections: ArrayList<WikiObject> = ArrayList()

    companion object {
        // An mSource of "en" needs fewer '=' signs per level than any other value. The result is
        // empty when every line is empty or whitespace.
        fun parse(mSource: String, content: CharSequence): ArrayList<WikiObject> {
            // Splitting by hand keeps empty lines between separators. For example, "a\r\n\r\nb"
            // gives ["a", "", "b"].
            val regex = Pattern.compile("\\r?\\n")
            val matcher = regex.matcher(content)
            
            val lines: List<String> = if (!matcher.find()) {
                listOf(content.toString())
            } else {
                val result = ArrayList<String>(10)
                var lastIndex = 0
                do {
                    result.add(content.subSequence(lastIndex, matcher.start()).toString())
                    lastIndex = matcher.end()
                } while (matcher.find())
                result.add(content.subSequence(lastIndex, content.length).toString())
                result
            }
            
            // drop trailing empty lines
            val tmp: List<String> = if (lines.isEmpty()) {
                emptyList()
            } else {
                val listIterator = lines.listIterator(lines.size)
                var result: List<String> = emptyList()
                while (listIterator.hasPrevious()) {
                    if (listIterator.previous().length != 0) {
                        result = lines.take(listIterator.nextIndex() + 1)
                        break
                    }
                }
                result
            }
            
            val sourceLines = tmp.toTypedArray()
            val parsed = arrayListOf<WikiObject>()
            val markup = StringBuilder()
            var tail = ""
            var head = ""
            
            for (line in sourceLines) {
                // Trimming drops spaces and control characters at both ends, so indented headings
                // still count.
                val label = line.trim { it <= ' ' }
                val labelLength = label.length
                var focusCount = 0
                var headingLength = 0
                
                // Counts every '=' in the line, not only leading ones, so "==A=B==" counts 5.
                while (headingLength < labelLength) {
                    if (label[headingLength] == '=') focusCount++ else focusCount
                    headingLength++
                }
                
                // For example, "==Intro==" has 4 signs, which gives HEADER1 for "en" and CONTENT
                // otherwise. Any count not listed gives CONTENT.
                val headingLevel = when {
                    mSource == "en" -> {
                        when (focusCount) {
                            10 -> HeadingLevel.HEADER4
                            8 -> HeadingLevel.HEADER3
                            6 -> HeadingLevel.HEADER2
                            4 -> HeadingLevel.HEADER1
                            else -> HeadingLevel.CONTENT
                        }
                    }
                    else -> {
                        when (focusCount) {
                            10 -> HeadingLevel.HEADER3
                            8 -> HeadingLevel.HEADER2
                            6 -> HeadingLevel.HEADER1
                            else -> HeadingLevel.CONTENT
                        }
                    }
                }
                
                when (headingLevel) {
                    HeadingLevel.HEADER1 -> {
                        // A top-level heading closes the markup collected under the previous title
                        if (head != tail && markup.length > 0) {
                            val parsedHeader1 = markup.toString()
                            parsed.add(WikiObject(tail, parsedHeader1))
                            markup.setLength(0)
                        } else {
                            tail = head
                        }
                        // Only '=' is removed, so "== A ==" gives the title " A ".
                        val item = label.replace("=", "")
                        head = tail
                        tail = item
                    }
                    // The second, third and fourth heading levels become h4, h5 and h6. Each is
                    // preceded by <br/> and followed by a line separator.
                    HeadingLevel.HEADER2 -> {
                        val heading = label.replace("=", "")
                        val heading1 = "<h4>${heading.trim { it <= ' ' }}</h4>"
                        markup.append("<br/>")
                        markup.append(heading1)
                        markup.append(System.lineSeparator())
                    }
                    HeadingLevel.HEADER3 -> {
                        val heading = label.replace("=", "")
                        val heading1 = "<h5>${heading.trim { it <= ' ' }}</h5>"
                        markup.append("<br/>")
                        markup.append(heading1)
                        markup.append(System.lineSeparator())
                    }
                    HeadingLevel.HEADER4 -> {
                        val heading = label.replace("=", "")
                        val heading1 = "<h6>${heading.trim { it <= ' ' }}</h6>"
                        markup.append("<br/>")
                        markup.append(heading1)
                        markup.append(System.lineSeparator())
                    }
                    else -> {
                        // Paragraphs are appended without any separator.
                        val paragraphContent = "<p>${label.trim { it <= ' ' }}</p>"
                        if (label.length > 0) {
                            markup.append(paragraphContent)
                        }
                    }
                }
            }
            
            // Flushes the rest under the current title, which is "" if no top-level heading
            // appeared.
            if (markup.isBlank().not()) {
                val head = markup.toString()
                parsed.add(WikiObject(tail, head))
            }
            return parsed
        }
    }
}
