package app.dictionary.viewmodel

import android.view.View
import android.view.animation.PathInterpolator
import android.widget.Toast
import app.listener.SnackbarActionListener
import app.usage.ChatState
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector
import prisavo.com.dictionary.offline.ui.chat.AiChatFragment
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
            1 -> {
                val layoutInfo = value as androidx.window.layout.g_2
                val listener = (target as J0.d_2).d
                if (listener != null) {
                    val layout = listener.b as J0.j_2
                    layout.v = layoutInfo
                    val transition: R0.t_2 = R0.e_2()
                    // The layout change is animated over 300 ms before the new layout is
                    // requested.
                    transition.c = 300L
                    transition.d = PathInterpolator(0.2f, 0.0f, 0.0f, 1.0f)
                    R0.x_2.a(layout, transition)
                    layout.requestLayout()
                }
            }
            2 -> {
                val store = target as d0.P_2
                if (store.h.f() !is d0.a0_2) {
                    d0.P_2.e(store, true)
                }
            }
            // A null value is never sent as is; i5.c_2.b is sent in its place.
            3 -> (target as ProducerScope<Any?>).send(value ?: i5.c_2.b)
            4 -> {
                val state = value as ChatState
                val fragment = target as AiChatFragment
                val messages = state.messages
                val error = state.error
                val lastMessage = messages.lastOrNull()
                val isLoading = state.isLoading
                fragment.setLoading(isLoading)
                val currentText: CharSequence? = fragment.binding!!.inputEditText.text
                val inputText = state.inputText
                // The text is only replaced when it differs, because setText would otherwise reset
                // the cursor on every state. After a replace, the cursor goes to the end.
                if (currentText.toString() != inputText) {
                    fragment.binding!!.inputEditText.setText(inputText)
                    fragment.binding!!.inputEditText.setSelection(inputText.length)
                }
                fragment.binding!!.statusLayout.visibility =
                    if (state.isStatusVisible) View.VISIBLE else View.GONE
                val adapter = fragment.messagesAdapter
                adapter.messages = messages
                adapter.isLoading = isLoading
                adapter.notifyDataSetChanged()
                // Scrolling only happens with messages present; with none, itemCount - 1 could be
                // negative.
                if (messages.isNotEmpty()) {
                    fragment.binding!!.messagesRecyclerView.scrollToPosition(fragment.messagesAdapter.itemCount - 1)
                }
                // The error is cleared after its toast so a later emission of the same state does
                // not show it again. copy keeps all other fields.
                if (error.length > 0) {
                    Toast.makeText(fragment.requireContext(), error, 1).show()
                    val stateFlow = fragment.viewModel.state
                    stateFlow.value = stateFlow.value.copy(error = "")
                }
                val snackbarMessage = state.snackbarMessage
                // The last shown message is remembered, so repeated states with the same text show
                // the snackbar once. An empty or null message shows nothing.
                if (snackbarMessage != null && snackbarMessage.length > 0 && snackbarMessage != fragment.lastSnackbarMessage) {
                    fragment.lastSnackbarMessage = snackbarMessage
                    val snackbar = Snackbar.make(fragment.binding!!.rootLayout, snackbarMessage, 0)
                    snackbar.setAnchorView(fragment.binding!!.inputLayout)
                    snackbar.setAction(fragment.getString(2132017370), SnackbarActionListener(snackbar, 1))
                    snackbar.show()
                }
                // onNewMessage runs only when the last message changes, not on every state.
                if (lastMessage != null && lastMessage != fragment.lastMessage) {
                    fragment.lastMessage = lastMessage
                    (fragment.activity as MainActivity).onNewMessage(false)
                }
            }
            5 -> handleEvent(value as F4.w_2)
            6 -> (target as SendChannel<Any?>).send(value)
            7 -> handleSession(value as x0.k0_2)
            else -> (target as g5.h_2).f(value as Unit)
        }
    }

    suspend fun handleEvent(value: F4.w_2) {
        ((target as n2.b_2).b as h5.q0_2).emit(value)
        ((target as n2.b_2).a as K.d_2).j(value)
    }

    /**
     * Sending to a closed channel drops the value instead of failing the collector.
     */
    suspend fun handleSession(value: x0.k0_2) {
        try {
            (target as x0.E1_2).a.send(value)
        } catch (ignored: ClosedSendChannelException) {
            // The channel is closed; the value is dropped.
        }
    }
}
