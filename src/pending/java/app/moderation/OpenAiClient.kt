/*
 * Sends text to a remote moderation endpoint and returns its first result, and separately offers a
 * local keyword test. OpenAiQueryCall tries the keyword test first and makes the network call only
 * when that test fails.
 */
package app.moderation

import app.billing.db.NoArgQueryAction
import app.config.OpenAiConfig
import app.usage.ModerationRequest
import app.usage.ModerationResponse
import app.usage.ModerationResult
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.TimeUnit

// Client for the OpenAI moderation API
class OpenAiClient {
    /**
     * A connect or read past these limits makes execute throw an IOException.
     */
    private val httpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    private val json = OpenAiConfig.createJson(NoArgQueryAction(12))

    fun callModerationApi(text: String, apiKey: String): ModerationResult {
        val requestBody = json.encodeToString(ModerationRequest.serializer(), ModerationRequest(text))

        val request = Request.Builder()
            .url("https://api.openai.com/v1/moderations")
            .addHeader("Authorization", "Bearer $apiKey")
            .addHeader("Content-Type", "application/json")
            .post(requestBody.toRequestBody("application/json".toMediaType()))
            .build()

        // execute blocks the calling thread until the whole response arrives.
        val response = httpClient.newCall(request).execute()
        // The body is read before the status check. An error response is therefore consumed and
        // reported only by its code and message.
        val responseBody = response.body.string()

        if (!response.isSuccessful) {
            throw Exception("Moderation API error: ${response.code} - ${response.message}")
        }

        val moderationResponse = json.decodeFromString(ModerationResponse.serializer(), responseBody)
        // first throws NoSuchElementException when the results list is empty.
        return moderationResponse.results.first()
    }

    fun isLearningRelated(text: String): Boolean {
        // lowercase uses the root locale, and matching is by substring. So "learner" matches
        // "learn", and empty text matches nothing.
        val lowerText = text.lowercase()
        return learningKeywords.any { lowerText.contains(it) }
    }

    private val learningKeywords = setOf(
        "learn", "study", "education", "school", "university", "college",
        "translate", "translation", "language", "english", "sinhala",
        "grammar", "vocabulary", "word", "sentence", "meaning", "pronunciation",
        "speak", "speaking", "reading", "writing", "homework", "assignment",
        "exam", "test", "quiz", "how to", "what does", "explain", "difference",
        "කියන්නේ", "අර්ථය", "පරිවර්තනය"
    )
}
