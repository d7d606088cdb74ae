/*
 * Immutable chat usage counters: message totals, hourly and daily counts, educational and
 * violation counts, average length, and violations grouped by type and severity.
 */
package app.usage

data class SessionStats(
    val totalMessages: Int,
    val messagesThisHour: Int,
    val messagesToday: Int,
    val lastMessageTime: Long,
    val educationalMessages: Int,
    val totalViolations: Int,
    val averageMessageLength: Float,
    val violationsByType: Map<Any?, Any?>,
    val violationsBySeverity: Map<Any?, Any?>
) {
    /**
     * Only the generated string is replaced, and it uses the UsageStats label; the generated
     * equals still compares both maps by content.
     */
    override fun toString(): String {
        return "UsageStats(totalMessages=$totalMessages, messagesThisHour=$messagesThisHour, " +
                "messagesToday=$messagesToday, lastMessageTime=$lastMessageTime, " +
                "educationalMessages=$educationalMessages, totalViolations=$totalViolations, " +
                "averageMessageLength=$averageMessageLength, violationsByType=$violationsByType, " +
                "violationsBySeverity=$violationsBySeverity)"
    }
}
