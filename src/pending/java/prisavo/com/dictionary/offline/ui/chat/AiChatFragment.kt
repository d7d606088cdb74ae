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
import app.ui.helpers.MenuProviderListener
import kotlinx.coroutines.launch
import messages.MessagesAdapter
import session.ChatSession
import app.usage.ChatMessage
import app.usage.EngagementType
import work.WorkComponents

class AiChatFragment : Fragment() {
    private var binding: WorkComponents? = null
    private val viewModel: AiChatViewModel by viewModels()
    private lateinit var messagesAdapter: MessagesAdapter

    private var pendingMessage: String? = null
    private var lastMessage: ChatMessage? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding =
            WorkComponents.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference lets the view hierarchy be collected while the fragment lives on;
        // any binding!! access after this point throws.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new session is built on every view creation, so returning from the back stack replaces
        // the service's previous session before start runs.
        viewModel.chatService.session = ChatSession(
            requireContext(), 13
        )
        viewModel.start()
        val nudge = viewModel.chatService.getSessionNudge()
        // Only a welcome nudge is shown; it overwrites the current message in state rather than
        // appending a chat entry.
        if (nudge?.type == EngagementType.WELCOME) {
            viewModel.state.value = viewModel.state.value.copy(message = nudge.message)
        }
        messagesAdapter =
            MessagesAdapter({ _, _ ->
            }, {
            })
        binding!!.applicationContext.let {
            it.adapter = messagesAdapter
            it.layoutManager = LinearLayoutManager(requireContext())
        }
        requireActivity().addMenuProvider(
            MenuProviderListener(this, 1), viewLifecycleOwner, Lifecycle.State.RESUMED
        )

        binding!!.config.setOnClickListener {
            viewModel.updateChatMode(true)
            updateModeChips(true)
        }

        binding!!.progressTracker.setOnClickListener {
            viewModel.updateChatMode(false)
            updateModeChips(false)
        }
        binding!!.workerFactory.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                viewModel.updateInput(p0.toString())
            }

            override fun afterTextChanged(p0: Editable?) {

            }
        })
        binding!!.workDatabase.setOnClickListener {
            // A suggestion still in flight is resent first; otherwise the text of the newest
            // message in the list is used.
            val next = pendingMessage ?: lastMessage?.text
            if (next != null) {
                viewModel.sendSuggestion(next)
                // Remembering the sent text means repeated taps while loading resend the same
                // suggestion instead of the latest message.
                pendingMessage = next
            }
        }
        // Collection is tied to the view lifecycle so it stops before binding is nulled in
        // onDestroyView.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.collect { chatState ->
                lastMessage = chatState.messages.lastOrNull()
                messagesAdapter.submitList(chatState.messages)
                binding!!.workDatabase.let {
                    it.visibility = if (chatState.isLoading) View.GONE else View.VISIBLE
                    it.isActivated = true
                    it.isEnabled = true
                }
                // The input is cleared only while a request is loading, so typed text survives
                // ordinary state updates.
                if (chatState.isLoading) binding!!.workerFactory.text = null

                // Once loading ends the pending suggestion is dropped, so the next tap falls back
                // to the last message.
                if (!chatState.isLoading) {
                    pendingMessage = null
                }
                // Scrolling is posted so it runs after the adapter has applied the submitted list;
                // the safe calls cover a view destroyed in between.
                binding!!.applicationContext.post {
                    if (chatState.messages.isNotEmpty()) {
                        binding?.applicationContext?.scrollToPosition(chatState.messages.size - 1)
                    }
                }
            }
        }
    }

    /**
     * Keeps the two chips mutually exclusive and switches the input hint to match the selected
     * mode.
     */
    private fun updateModeChips(isEnglish: Boolean) {
        binding!!.run {
            config.isChecked = isEnglish
            progressTracker.isChecked = !isEnglish
            cache.hint =
                if (isEnglish) getString(2132017482) else getString(2132017483)
        }
    }
}
