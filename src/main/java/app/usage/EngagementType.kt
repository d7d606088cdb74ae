/*
 * A plain set of nudge kinds with no data attached.
 */
package app.usage

/**
 * Kinds of nudge the AI chat gives during a session.
 */
enum class EngagementType {
    WELCOME,
    GUIDANCE,
    ENCOURAGEMENT,
    BREAK_REMINDER
}
