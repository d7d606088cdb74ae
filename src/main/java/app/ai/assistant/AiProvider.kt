/*
 * Enumerates the chat reply sources. Its companion exposes one lock object, published as a static
 * field for Java callers through @JvmField.
 */
package app.ai.assistant

/**
 * The services the AI chat can take its replies from; MOCK answers offline with canned replies.
 */
enum class AiProvider {
    MOCK,
    OPENAI,
    GEMINI,
    ANTHROPIC;

    companion object {
        /** Monitor the help screen takes before it reads the AI model version. */
        @JvmField
        val lock = Any()
    }
}
