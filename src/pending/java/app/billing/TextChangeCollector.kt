/*
 * Registers a TextChangeWatcher for the given producer scope on the field. It then passes
 * ChannelHelpers.awaitClose a SwitchedTask of kind 0, which removes that same watcher from the
 * field.
 */
package app.billing

import app.flow.ChangeProducer
import app.flow.ChannelHelpers
import com.google.android.material.textfield.TextInputEditText

class TextChangeCollector(text: TextInputEditText) {
    val text: TextInputEditText = text

    public suspend fun collect(scope: ChangeProducer) {
        val watcher = TextChangeWatcher(scope, 0)
        this.text.addTextChangedListener(watcher)
        ChannelHelpers.awaitClose(scope, SwitchedTask(0, this.text, watcher))
    }
}
