/*
 * Emits the field's current text, an Editable that may be null, into the given flow collector
 * exactly once.
 */
package app.billing

import android.text.Editable
import kotlinx.coroutines.flow.FlowCollector
import com.google.android.material.textfield.TextInputEditText

class TextChangeEmitter(text: TextInputEditText) {
    val text: TextInputEditText = text

    public suspend fun emit(collector: FlowCollector<Editable?>) {
        collector.emit(this.text.getText())
    }
}
