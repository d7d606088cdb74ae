/*
 * Runs the chat screen. When the view is created it attaches a new ChatSession to the view model's
 * chat service, starts the view model and shows a welcome nudge as the suggestion line. The
 * language chips switch the chat mode and the hint, and a text watcher copies every edit into the
 * view model's input. A coroutine tied to the view lifecycle collects the state and redraws the
 * message list, the suggestion text and the send button. The send click and that collector share
 * pendingMessage: the collector clears it whenever a state arrives that is not loading.
 */
package prisavo.com.dictionary.offline.ui.chat

import aichat.AiChatViewModel
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.coroutines.launch
import messages.MessagesAdapter
import app.session.ChatSession
import app.usage.ChatMessage
import app.usage.EngagementType
import app.ui.helpers.MenuProviderListener
import prisavo.com.dictionary.offline.databinding.FragmentAiChatBinding
import prisavo.com.dictionary.offline.R

class AiChatFragment : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! below depends on being
     * inside that window.
     */
    private var binding: FragmentAiChatBinding? = null
    private val viewModel: AiChatViewModel by viewModels()
    private lateinit var messagesAdapter: MessagesAdapter

    /**
     * Text of the last send; it is reset to null by any state emission that is not loading.
     */
    private var pendingMessage: String? = null
    private var lastMessage: ChatMessage? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding =
            FragmentAiChatBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The session is set before start() and getSessionNudge() run, and it is replaced on every
        // view creation, including a return from the back stack.
        viewModel.chatService.session = ChatSession(
            requireContext()
        )
        viewModel.start()
        val nudge = viewModel.chatService.getSessionNudge()
        // Only a WELCOME nudge is shown; a null nudge or any other type leaves the state
        // unchanged, and copy() keeps every other state field.
        if (nudge?.type == EngagementType.WELCOME) {
            viewModel.state.value = viewModel.state.value.copy(engagementSuggestion = nudge.message)
        }
        messagesAdapter =
            MessagesAdapter({ _, _ ->
            }, {
            })
        binding!!.messagesRecyclerView.let {
            it.adapter = messagesAdapter
            it.layoutManager = LinearLayoutManager(requireContext())
        }
        // The menu applies only while the view is at least RESUMED and is removed when the view
        // lifecycle ends.
        requireActivity().addMenuProvider(
            MenuProviderListener(this, 1), viewLifecycleOwner, Lifecycle.State.RESUMED
        )

        binding!!.englishChip.setOnClickListener {
            viewModel.updateChatMode(true)
            updateModeChips(true)
        }

        binding!!.sinhalaChip.setOnClickListener {
            viewModel.updateChatMode(false)
            updateModeChips(false)
        }
        binding!!.inputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // The whole current text is pushed on each change, so state.inputText follows the
                // field.
                viewModel.updateInput(p0.toString())
            }

            override fun afterTextChanged(p0: Editable?) {

            }
        })
        binding!!.sendButton.setOnClickListener {
            // A suggestion still in flight is resent first; otherwise the typed input is sent, and
            // an empty input sends nothing.
            val next = pendingMessage ?: viewModel.state.value.inputText.ifEmpty { null }
            if (next != null) {
                viewModel.sendSuggestion(next)
                // Remembering the sent text means repeated taps while loading resend the same
                // suggestion instead of the input.
                pendingMessage = next
            }
        }
        // Collection stops when the view lifecycle is destroyed, which happens before
        // onDestroyView nulls the binding, so binding!! inside this block does not fail.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.collect { chatState ->
                lastMessage = chatState.messages.lastOrNull()
                messagesAdapter.submitList(chatState.messages)
                binding!!.suggestionText.text = chatState.engagementSuggestion
                binding!!.sendButton.let {
                    // Hidden for the whole load, then shown and re-enabled by each non-loading
                    // emission.
                    it.visibility = if (chatState.isLoading) View.GONE else View.VISIBLE
                    it.isActivated = true
                    it.isEnabled = true
                }
                // Clearing the field fires the text watcher above, which sets the view model's
                // input to an empty string.
                if (chatState.isLoading) binding!!.inputEditText.text = null

                // Once loading ends the pending suggestion is dropped, so the next tap falls back
                // to the typed input.
                if (!chatState.isLoading) {
                    pendingMessage = null
                }
                // post() runs the scroll after the pending layout pass; binding?. is used because
                // the runnable can run after onDestroyView. With 5 messages it scrolls to position
                // 4.
                binding!!.messagesRecyclerView.post {
                    if (chatState.messages.isNotEmpty()) {
                        binding?.messagesRecyclerView?.scrollToPosition(chatState.messages.size - 1)
                    }
                }
            }
        }
    }

    /**
     * Keeps exactly one chip checked and swaps the hint to match, so the chips agree with the mode
     * just sent to updateChatMode.
     */
    private fun updateModeChips(isEnglish: Boolean) {
        binding!!.run {
            englishChip.isChecked = isEnglish
            sinhalaChip.isChecked = !isEnglish
            inputLayout.hint =
                if (isEnglish) getString(R.string.chat_hint_english) else getString(R.string.chat_hint_sinhala)
        }
    }
}
