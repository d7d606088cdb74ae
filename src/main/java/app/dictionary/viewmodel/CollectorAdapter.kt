package app.dictionary.viewmodel

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector
import prisavo.com.dictionary.offline.ui.main.MainActivity

// One collector type shared by several flows; kind selects what is done with each value.
class CollectorAdapter : FlowCollector<Any?> {
    /**
     * kind picks the branch in emit; a kind whose target has another type fails with a
     * ClassCastException on the first value.
     */
    val kind: Int
    val target: Any?

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * A bare channel always gets kind 6, so every value is forwarded to it unchanged.
     */
    constructor(channel: SendChannel<Any?>) {
        kind = 6
        target = channel
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (kind) {
            // Copies the billing premium flag into the main view model's own state.
            0 -> (target as MainActivity).mainViewModel.isPremium.value = value as Boolean
            6 -> (target as SendChannel<Any?>).send(value)
        }
    }
}
