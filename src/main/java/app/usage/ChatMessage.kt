/*
 * One chat entry whose timestamp defaults to creation time in epoch milliseconds.
 */
package app.usage

data class ChatMessage(
    val content: String,
    val isUser: Boolean,
    val isEnglish: Boolean,
    val timestamp: Long = System.currentTimeMillis()
)
