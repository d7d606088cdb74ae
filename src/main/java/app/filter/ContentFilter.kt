/*
 * Classifies chat messages with two case-insensitive keyword checks: a substring search for topics
 * and a whole-word lookup for slang.
 */
package app.filter

/**
 * Tells what a chat message is about: a language-learning question, or chat slang.
 */
class ContentFilter {

    /** True when the message asks about one of the topics the assistant teaches. */
    fun isLearningQuestion(message: String): Boolean {
        val text = message.lowercase()
        // Matching is by substring, so "sword" counts as a learning question because it contains
        // "word".
        return learningTopics.any { text.contains(it) }
    }

    /** True when one of the message's words is chat slang. */
    fun usesSlang(message: String): Boolean =
        message.lowercase().split(Regex("[^\\p{L}]+")).any { it in slangWords }

    // The topics the chat's welcome, guidance and canned replies name, in both languages.
    private val learningTopics = listOf(
        "learn", "study", "grammar", "vocabulary", "pronunciation", "meaning", "word",
        "culture", "translate", "english", "sinhala", "sri lanka",
        "ඉගෙන", "අධ්‍යාපන", "පරිවර්තන", "ඉංග්‍රීසි", "සිංහල"
    )

    /**
     * Only whole words match: "lol!" splits to "lol" and matches, but "lolz" does not.
     */
    private val slangWords = setOf("lol", "lmao", "omg", "wtf", "bruh", "dude", "gonna", "wanna")
}
