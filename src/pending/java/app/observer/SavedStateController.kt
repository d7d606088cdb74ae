/*
 * Attaches a saved-state owner once, during its initialization. performAttach checks that the
 * lifecycle is still INITIALIZED and not yet attached, runs attachCallback, registers an
 * AiProvider observer built with this controller, then sets attached.
 */
package app.observer

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import app.helpers.ContentHelper
import app.owner.SavedStateRegistryOwner

class SavedStateController(val owner: SavedStateRegistryOwner, val attachCallback: () -> Unit) {
    val registry = ContentHelper(9)

    fun performAttach() {
        val lifecycle = owner.lifecycle
        check(lifecycle.currentState == Lifecycle.State.INITIALIZED) {
            "Restarter must be created only during owner's initialization stage"
        }
        check(!attached) { "SavedStateRegistry was already attached." }
        attachCallback()
        owner.lifecycle.addObserver(AiProvider(this, 0))
        // This is set last, so a callback that throws leaves the controller unattached.
        attached = true
    }

    var attached = false
    var restored = false
    var restoredState: Bundle? = null
    val providers = LinkedHashMap<Any?, Any?>()
    var canRestore = true
}
