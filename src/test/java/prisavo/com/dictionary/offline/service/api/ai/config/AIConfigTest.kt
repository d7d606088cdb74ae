/*
 * Checks how AI settings move from Firebase Remote Config and the "ai_config" preferences into the
 * process-wide OpenAiConfig, GeminiConfig and AnthropicConfig objects. The first test sets remote
 * defaults for all three providers and launches MainActivity. It then idles the main looper so the
 * fetch's callbacks can apply the values before the asserts. The second test calls
 * AIConfig.applyStoredConfig directly with only one stored key. Because the config objects are
 * shared across tests, it compares the other settings against whatever values they held just
 * before the call.
 */
package prisavo.com.dictionary.offline.service.api.ai.config

import android.content.Context
import android.os.Looper
import app.anthropic.AnthropicConfig
import app.gemini.GeminiConfig
import app.openai.OpenAiConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prisavo.com.dictionary.offline.ui.main.MainActivity
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AIConfigTest {

    /**
     * The shared Robolectric application; its "ai_config" preferences are what applyStoredConfig
     * reads.
     */
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun remoteSettingsAreSavedAndAppliedForEachProvider() {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // Each provider gets different model, temperature and token values, so a value applied to
        // the wrong provider shows up as a failed assert.
        remoteConfig.setDefaultsAsync(
            mapOf(
                "OpenAIModel" to "gpt-test", "OpenAITemperature" to 0.5, "OpenAIMaxTokens" to 300L,
                "GeminiModel" to "gemini-test", "GeminiTemperature" to 0.25, "GeminiMaxTokens" to 400L,
                "AnthropicModel" to "claude-test", "AnthropicVersion" to "2024-01-01", "AnthropicMaxTokens" to 600L
            )
        )

        // MainActivity fetches remote config at start and stores and applies the AI settings.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Runs the remote-config completion callbacks that MainActivity queued before the values
        // are checked.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("gpt-test", OpenAiConfig.model)
        assertEquals(0.5, OpenAiConfig.temperature, 0.0)
        // The default is given as a Long (300L) but compared as a number, so the stored value only
        // has to convert to 300.
        assertEquals(300, OpenAiConfig.maxTokens)
        assertEquals("gemini-test", GeminiConfig.model)
        assertEquals(0.25, GeminiConfig.temperature, 0.0)
        assertEquals(400, GeminiConfig.maxOutputTokens)
        assertEquals("claude-test", AnthropicConfig.model)
        assertEquals("2024-01-01", AnthropicConfig.version)
        assertEquals(600, AnthropicConfig.maxTokens)
    }

    @Test
    fun settingsNotStoredKeepTheirValues() {
        // The preferences are cleared and then given only gemini_model; commit writes them
        // synchronously, before applyStoredConfig reads them.
        context.getSharedPreferences("ai_config", Context.MODE_PRIVATE).edit().clear()
            .putString("gemini_model", "stored-gemini").commit()
        // Read before the call, because the earlier test may already have changed these
        // process-wide values.
        val openAiModel = OpenAiConfig.model
        val anthropicVersion = AnthropicConfig.version

        AIConfig.applyStoredConfig(context)

        assertEquals("stored-gemini", GeminiConfig.model)
        assertEquals(openAiModel, OpenAiConfig.model)
        assertEquals(anthropicVersion, AnthropicConfig.version)
    }
}
