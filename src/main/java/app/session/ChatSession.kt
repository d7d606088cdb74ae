/*
 * Tracks one chat visit: the start time is read once from the monotonic elapsed-realtime clock,
 * and each message passed to addMessage adds one turn and one message to an immutable ChatStats
 * snapshot held in a state flow. The content filter classifies the text to bump the learning and
 * slang counts, and observers of stats receive a new snapshot per message.
 */
package app.session

import android.content.Context
import android.os.SystemClock
import app.filter.ContentFilter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * One visit to the AI chat screen: when it began and what was asked in it, which the chat's
 * nudges are chosen from.
 */
class ChatSession(context: Context) {

    /**
     * elapsedRealtime counts time in sleep and ignores wall-clock changes, so resetting the device
     * clock does not change elapsedMinutes.
     */
    private val startedAt = SystemClock.elapsedRealtime()

    private val contentFilter = ContentFilter()

    private val _stats = MutableStateFlow(ChatStats())

    val stats: StateFlow<ChatStats> = _stats

    /** Counts one asked message: a turn, and whether it was a learning question or used slang. */
    fun addMessage(message: String) {
        val current = _stats.value
        // A new copy is assigned rather than mutated so the state flow emits it; totalTurns and
        // messageCount always rise together by one.
        _stats.value = current.copy(
            totalTurns = current.totalTurns + 1,
            messageCount = current.messageCount + 1,
            totalAslUsed = current.totalAslUsed + if (contentFilter.isLearningQuestion(message)) 1 else 0,
            totalSlangUsed = current.totalSlangUsed + if (contentFilter.usesSlang(message)) 1 else 0
        )
    }

    /**
     * Integer division truncates, so 119,999 ms gives 1 and 120,000 ms gives 2.
     */
    fun elapsedMinutes(): Long = (SystemClock.elapsedRealtime() - startedAt) / 60_000
}

/**
 * Counts of a chat session: turns and messages asked, learning questions among them
 * (totalAslUsed) and messages using slang (totalSlangUsed).
 */
data class ChatStats(
    val totalTurns: Int = 0,
    val messageCount: Int = 0,
    val totalAslUsed: Int = 0,
    val totalSlangUsed: Int = 0
)
