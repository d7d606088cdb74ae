/*
 * Pairs a lessonId with a prerequisiteId, both immutable strings.
 */
package preferences

class Prerequisite(val lessonId: String, val prerequisiteId: String)
