/*
 * Base for speech handlers whose single untyped target is read as a DataConverter by create, a
 * SpeechListener by getSpeechListener, or a StreamFile queue by enqueue. Subclasses supply handle
 * and getName.
 */
package app.widget

import coordinator.TtsManager
import pool.StreamFile
import speech.SpeechListener
import java.util.ArrayDeque

abstract class BaseSpeechHandler : ComponentFactory {
    var target: Any? = null

    constructor(converter: DataConverter) {
        this.target = converter
    }

    constructor()

    abstract fun handle(statusProvider: TtsManager)

    abstract fun getName(): String

    /**
     * A null target throws UninitializedPropertyAccessException, and a non-null target of another
     * type throws ClassCastException.
     */
    fun getSpeechListener(): SpeechListener =
        target as SpeechListener? ?: throw UninitializedPropertyAccessException("lateinit property mSpeechListener has not been initialized")

    fun enqueue(h: StreamFile) {
        @Suppress("UNCHECKED_CAST")
        var mMessageQueue = target as ArrayDeque<StreamFile>
        val size = mMessageQueue.size
        // The queue holds at most 20 entries.
        if (size < 20) {
            // An entry that arrives while 20 are already queued is dropped, and no older entry is
            // removed.
            mMessageQueue.offer(h)
        }
    }

    override fun create(c: LoaderRegistry): DataLoader = ConvertingLoader(target as DataConverter, 2)
}
