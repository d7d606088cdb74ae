/*
 * Holds the chat screen's whole UI state in one MutableStateFlow and replaces it with a copy on
 * every change. start resets a session, and updateChatMode and updateInput each change one field.
 * sendSuggestion appends the user's message at once, then appends the reply from chatService in a
 * coroutine and clears the loading flag.
 */
package aichat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ai.assistant.ChatService
import app.usage.AiChatUiState
import app.usage.ChatMessage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * State of the AI chat screen: the messages, the typed input and the chosen language mode.
 * Replies come from [chatService].
 */
class AiChatViewModel : ViewModel() {

    val chatService = ChatService()

    val state = MutableStateFlow(
        AiChatUiState(
            messages = emptyList(),
            inputText = "",
            isLoading = false,
            isEnglishMode = true,
            errorMessage = "",
            educationalScore = 0,
            engagementSuggestion = null,
            usageStats = null
        )
    )

    /** Begins the chat of a new session: no messages, no input, no nudge; the mode is kept. */
    fun start() {
        // educationalScore and usageStats are not in this copy either, so they carry over into the
        // new session.
        state.value = state.value.copy(
            messages = emptyList(), inputText = "", isLoading = false, errorMessage = "", engagementSuggestion = null
        )
    }

    fun updateChatMode(isEnglish: Boolean) {
        state.value = state.value.copy(isEnglishMode = isEnglish)
    }

    fun updateInput(text: String) {
        state.value = state.value.copy(inputText = text)
    }

    /**
     * Adds [text] as the user's message and, once the service has answered, its reply in the
     * current mode; a failed reply is added as the empty reply recordMessage gives, with the
     * failure in errorMessage.
     */
    fun sendSuggestion(text: String) {
        // The mode is captured before the request, so the reply is tagged with the language the
        // question was asked in even if the user switches mode while waiting.
        val english = state.value.isEnglishMode
        state.value = state.value.copy(
            messages = state.value.messages + ChatMessage(text, isUser = true, isEnglish = english),
            isLoading = true
        )
        viewModelScope.launch {
            val result = chatService.generateReply(text, english)
            val reply = chatService.recordMessage(null, text, result)
            // state.value is read again after the awaits, so messages added while the reply was
            // pending are kept rather than replaced by the earlier list. A successful reply also
            // clears any earlier errorMessage.
            state.value = state.value.copy(
                messages = state.value.messages + ChatMessage(reply, isUser = false, isEnglish = english),
                isLoading = false,
                errorMessage = result.exceptionOrNull()?.message ?: ""
            )
        }
    }
}
