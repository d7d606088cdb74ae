/*
 * A process-wide set guarded by its own lock; nothing here removes entries, so each text counts as
 * new only once per run.
 */
package favorites

/**
 * The translations starred in the translator during this run.
 */
object SavedTranslationChecker {
    private val saved = LinkedHashSet<String>()

    /** Stars the text; true when it was not starred before. */
    fun check(text: String): Boolean = synchronized(saved) { saved.add(text) }
}
