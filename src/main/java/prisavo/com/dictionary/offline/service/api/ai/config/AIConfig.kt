/*
 * Holds the AI provider choice and its API keys. Copies model settings between Firebase Remote
 * Config, a private SharedPreferences file and the mutable Gemini, OpenAI and Anthropic config
 * objects. saveRemoteConfigLocally writes the fetched values to the file, and applyStoredConfig
 * reads them back into the config objects. Saved values therefore take effect only when
 * applyStoredConfig runs after a save. Both methods must use the same preference key names.
 */
package prisavo.com.dictionary.offline.service.api.ai.config

import app.ai.assistant.AiProvider
import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import app.gemini.GeminiConfig
import app.openai.OpenAiConfig
import app.anthropic.AnthropicConfig

object AIConfig {
    private const val PREF_NAME = "ai_config"

    object ApiKeys {
        const val OPENAI = "YOUR_OPENAI_API_KEY"
        const val GEMINI = "YOUR_GEMINI_API_KEY"
        const val ANTHROPIC = "YOUR_ANTHROPIC_API_KEY"

    }

    /**
     * Defaults to CURRENT_PROVIDER. Keys are trimmed, so surrounding whitespace is dropped, and
     * MOCK returns a fixed key.
     */
    fun getApiKey(provider: AiProvider = CURRENT_PROVIDER): String {
        return when (provider) {
            AiProvider.OPENAI -> ApiKeys.OPENAI.trim()
            AiProvider.GEMINI -> ApiKeys.GEMINI.trim()
            AiProvider.ANTHROPIC -> ApiKeys.ANTHROPIC.trim()
            AiProvider.MOCK->"mock_key"
        }
    }

    fun applyStoredConfig(context: Context) {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

        // Gemini
        GeminiConfig.model = prefs.getString("gemini_model", GeminiConfig.model) ?: GeminiConfig.model
        GeminiConfig.maxOutputTokens = prefs.getLong("gemini_max_tokens", GeminiConfig.maxOutputTokens.toLong()).toInt()
        GeminiConfig.temperature = prefs.getFloat("gemini_temperature", GeminiConfig.temperature.toFloat()).toDouble()

        // OpenAI
        OpenAiConfig.model = prefs.getString("open_ai_model", OpenAiConfig.model) ?: OpenAiConfig.model
        OpenAiConfig.maxTokens = prefs.getLong("open_ai_max_tokens", OpenAiConfig.maxTokens.toLong()).toInt()
        OpenAiConfig.temperature = prefs.getFloat("open_ai_temperature", OpenAiConfig.temperature.toFloat()).toDouble()

        // Anthropic (Claude)
        AnthropicConfig.model = prefs.getString("anthropic_model", AnthropicConfig.model) ?: AnthropicConfig.model
        AnthropicConfig.maxTokens = prefs.getLong("anthropic_max_tokens", AnthropicConfig.maxTokens.toLong()).toInt()
        AnthropicConfig.version = prefs.getString("anthropic_version", AnthropicConfig.version) ?: AnthropicConfig.version
    }


    // Saves remote config locally
    fun saveRemoteConfigLocally(context: Context, remoteConfig: FirebaseRemoteConfig) {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()

        // OpenAI
        prefs.putString("open_ai_model", remoteConfig.getString("OpenAIModel"))
        prefs.putFloat("open_ai_temperature", remoteConfig.getDouble("OpenAITemperature").toFloat())
        prefs.putLong("open_ai_max_tokens", remoteConfig.getLong("OpenAIMaxTokens"))

        // Gemini
        prefs.putString("gemini_model", remoteConfig.getString("GeminiModel"))
        prefs.putFloat("gemini_temperature", remoteConfig.getDouble("GeminiTemperature").toFloat())
        prefs.putLong("gemini_max_tokens", remoteConfig.getLong("GeminiMaxTokens"))

        // Anthropic
        prefs.putString("anthropic_model", remoteConfig.getString("AnthropicModel"))
        prefs.putString("anthropic_version", remoteConfig.getString("AnthropicVersion"))
        prefs.putLong("anthropic_max_tokens", remoteConfig.getLong("AnthropicMaxTokens"))

        prefs.apply()
    }

    /**
     * Provider used by getApiKey when no provider is passed.
     */
    val CURRENT_PROVIDER = AiProvider.GEMINI
}
