package app.provider

import app.ai.assistant.AiProvider

/**
 * The provider the chat is set up for.
 */
class ProviderState(val provider: AiProvider)
