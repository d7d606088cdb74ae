package speech

/** The outcome of a speech request. */
enum class SpeechState { PLAYING, SUCCESS, ERROR }
