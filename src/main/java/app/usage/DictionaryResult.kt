/*
 * Turns a Wiktionary response into one-shot events: the sections on success, or the error message
 * otherwise.
 */
package app.usage

/**
 * A Wiktionary lookup as its screen reads it: the extract's sections, or a message. Each is an
 * [Event], read once, so a configuration change does not show it again.
 */
class DictionaryResult(val content: Event<List<WikiObject>>?, val messageId: Event<String>?) {
    companion object {
        /**
         * Exactly one field is set; on success wikiService must be non-null, or !! throws.
         */
        fun of(response: WikiResponse): DictionaryResult =
            if (response.isSuccessful) DictionaryResult(Event(response.wikiService!!.sections.toList()), null)
            else DictionaryResult(null, Event(response.error))
    }
}

/** A value handed out once. */
class Event<T>(private val content: T) {
    private var handled = false

    /**
     * The first call returns the content and marks it handled; every later call returns null.
     */
    fun getContentIfNotHandled(): T? = if (handled) null else content.also { handled = true }
}
