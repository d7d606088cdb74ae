package app.tts

/** A speech status value. */
class State<T>(val value: T)
