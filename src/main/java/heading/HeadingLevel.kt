/*
 * HEADER1 through HEADER4 are declared first, in order, and CONTENT comes last.
 */
package heading

/**
 * What a line of a Wiktionary plain-text extract is, as MarkupParser tells it from its count of '=':
 * one of four heading levels or plain content.
 */
enum class HeadingLevel {
    HEADER1,
    HEADER2,
    HEADER3,
    HEADER4,
    CONTENT
}
