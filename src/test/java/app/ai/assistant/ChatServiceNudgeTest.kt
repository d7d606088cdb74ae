/*
 * Checks which engagement nudge ChatService gives for its session, from the message count, the
 * time elapsed and the wording of the messages. Time moves only when the test idles the
 * Robolectric main looper, which also advances its clock, so every session begins at the same
 * moment.
 */
package app.ai.assistant

import android.os.Looper
import app.session.ChatSession
import app.usage.EngagementType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ChatServiceNudgeTest {

    /**
     * JUnit makes a new instance for each test, so every test gets a fresh service and an empty
     * session.
     */
    private val service = ChatService().apply { session = ChatSession(RuntimeEnvironment.getApplication()) }

    private fun ask(times: Int, message: String) = repeat(times) { service.recordMessage(null, message, Result.success("reply")) }

    /**
     * Advances the looper clock by 30 minutes and runs whatever falls due, putting the session
     * past its first half hour.
     */
    private fun after30Minutes() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30))

    @Test
    fun welcomesAnEmptySessionThenGuidesForItsFirstHalfHour() {
        assertEquals(EngagementType.WELCOME, service.getSessionNudge()!!.type)
        ask(12, "What does this word mean?")
        assertEquals(EngagementType.GUIDANCE, service.getSessionNudge()!!.type)
    }

    @Test
    fun encouragesMoreThanTenLearningQuestionsWithoutSlangAfterHalfAnHour() {
        ask(11, "Explain this grammar rule")
        after30Minutes()
        assertEquals(EngagementType.ENCOURAGEMENT, service.getSessionNudge()!!.type)
    }

    @Test
    fun remindsOfABreakAfterTwentyMessagesWhenSlangWasUsed() {
        // Twenty learning questions plus one message with slang give 21 messages, which, with the
        // slang, turns the nudge into a break reminder.
        ask(20, "Explain this grammar rule")
        ask(1, "lol ok")
        after30Minutes()
        assertEquals(EngagementType.BREAK_REMINDER, service.getSessionNudge()!!.type)
    }

    @Test
    fun givesNoNudgeToAShortSessionAfterHalfAnHourOrWithoutASession() {
        // Five messages are too few for any nudge after half an hour, and a null session gives
        // none at all.
        ask(5, "lol")
        after30Minutes()
        assertNull(service.getSessionNudge())
        service.session = null
        assertNull(service.getSessionNudge())
    }
}
