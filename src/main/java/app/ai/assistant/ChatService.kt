/*
 * Produces replies for a Sinhala-English learning chat and derives engagement suggestions from the
 * current chat session. A call to generateReply moves to the IO dispatcher, and generateResponse
 * then checks the API key and dispatches on the provider. The provider is either the offline
 * canned-reply generator or one of three remote chat APIs. Each remote builder assembles its own
 * JSON body and headers, then passes a response parser to executeRequest, which turns HTTP errors
 * and parse errors into Result.failure. The mutable session is the shared state: recordMessage
 * appends to it and getSessionNudge reads its stats, and both skip that work while it is null.
 */
package app.ai.assistant

import app.filter.ContentFilter
import app.gemini.GeminiConfig
import app.openai.OpenAiConfig
import app.provider.ProviderState
import app.session.ChatSession
import app.usage.EngagementSuggestion
import app.usage.EngagementType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import app.anthropic.AnthropicConfig
import prisavo.com.dictionary.offline.service.api.ai.config.AIConfig

class ChatService {
    
    /**
     * Set from outside this class; while it is null, messages are not recorded and getSessionNudge
     * returns null.
     */
    var session: ChatSession? = null
    /**
     * One client serves every remote request, with 30-second connect and write timeouts and a
     * 60-second read timeout; a slow reply can therefore take up to a minute before it surfaces as
     * a failure.
     */
    private val httpClient = OkHttpClient.Builder()
        .connectTimeout(30, java.util.concurrent.TimeUnit.SECONDS)
        .readTimeout(60, java.util.concurrent.TimeUnit.SECONDS)
        .writeTimeout(30, java.util.concurrent.TimeUnit.SECONDS)
        .build()

    // Replies always come from the offline mock provider
    private val currentProvider = AiProvider.MOCK

    /**
     * Built from AIConfig.CURRENT_PROVIDER, which is separate from currentProvider; the provider
     * that answers generateReply is decided by currentProvider alone.
     */
    private val providerState = ProviderState(AIConfig.CURRENT_PROVIDER)

    private val contentFilter = ContentFilter()

    /**
     * Runs the whole reply path on Dispatchers.IO, because the remote builders call OkHttp's
     * blocking execute; callers can invoke this from the main thread.
     */
    suspend fun generateReply(query: String, english: Boolean): Result<String> {
        return withContext(Dispatchers.IO) {
            generateResponse(currentProvider, query, english)
        }
    }

    /**
     * Rejects a remote provider whose key is empty or contains "YOUR_" or "_HERE" before any
     * request is built. For example, a key of "YOUR_KEY" returns a failure naming the provider,
     * while MOCK skips the check entirely.
     */
    private suspend fun generateResponse(provider: AiProvider, query: String, english: Boolean): Result<String> {
        val apiKey = AIConfig.getApiKey(provider)
        // Empty keys and placeholder keys count as not configured
        if (provider != AiProvider.MOCK &&
            (apiKey.isEmpty() || apiKey.contains("YOUR_") || apiKey.contains("_HERE"))
        ) {
            return Result.failure(Exception("API key not configured for $provider. Please add your API key in AIConfig.kt"))
        }

        // This is an expression with no else branch, so it compiles only while it covers every
        // AiProvider value; adding a provider requires adding a branch here.
        return when (provider) {
            AiProvider.MOCK -> Result.success(mockReply(query, english))
            AiProvider.OPENAI -> generateOpenAIResponse(query, english, apiKey)
            AiProvider.GEMINI -> generateGeminiResponse(query, english, apiKey)
            AiProvider.ANTHROPIC -> generateAnthropicResponse(query, english, apiKey)
        }
    }

    private fun generateOpenAIResponse(query: String, english: Boolean, apiKey: String): Result<String> {
        // The same two prompts are repeated in the Gemini and Anthropic builders; the english flag
        // picks the English text or the Sinhala-script text, so a wording change must be made in
        // all three places.
        val systemPrompt = if (english) {
            "You are an educational AI assistant for a Sinhala-English language learning app. \n" +
            "Your role is to help users learn both languages in a friendly, educational manner.\n\n" +
            "Guidelines:\n" +
            "- Keep responses concise and educational (under 200 words)\n" +
            "- Focus on language learning, Sinhala or English culture, and study tips\n" +
            "- Be encouraging and supportive\n" +
            "- Provide practical examples when possible\n" +
            "- This is for educational purposes only\n" +
            "- Respond in English since the user is in English mode\n" +
            "- If asked about inappropriate topics, redirect to language learning"
        } else {
            "ඔබ සිංහල-ඉංග්‍රීසි භාෂා ඉගෙනුම් යෙදුමක් සඳහා අධ්‍යාපනික AI සහායකයෙකි.\n" +
            "ඔබේ කාර්යභාරය භාෂා දෙකම මිත්‍රශීලී, අධ්‍යාපනික ආකාරයෙන් ඉගැන්වීමට උදව් කිරීමයි.\n\n" +
            "මාර්ගෝපදේශ:\n" +
            "- ප්‍රතිචාර සංක්ෂිප්ත හා අධ්‍යාපනික ලෙස තබා ගන්න (වචන 200ට අඩුවෙන්)\n" +
            "- භාෂා ඉගෙනීම, සිංහල සංස්කෘතිය, -ඉංග්‍රීසි සංස්කෘතිය සහ අධ්‍යාපන උපදෙස් කෙරෙහි අවධානය යොමු කරන්න\n" +
            "- දිරිගන්වන සහ සහායක වන්න\n" +
            "- හැකි විට ප්‍රායෝගික උදාහරණ ලබා දෙන්න\n" +
            "- මෙය අධ්‍යාපනික අරමුණු සඳහා පමණි\n" +
            "- පරිශීලකයා සිංහල ප්‍රකාරයේ සිටින නිසා සිංහලෙන් ප්‍රතිචාර දෙන්න\n" +
            "- නුසුදුසු මාතෘකා ගැන ඇසුවහොත්, භාෂා ඉගෙනීම වෙත යොමු කරන්න"
        }

        // The system prompt and the user query travel as two separate role-tagged entries in the
        // messages array; model, token limit and temperature come from OpenAiConfig.
        val requestBody = JSONObject().apply {
            put("model", OpenAiConfig.model)
            put("messages", JSONArray().apply {
                put(JSONObject().apply {
                    put("role", "system")
                    put("content", systemPrompt)
                })
                put(JSONObject().apply {
                    put("role", "user")
                    put("content", query)
                })
            })
            put("max_tokens", OpenAiConfig.maxTokens)
            put("temperature", OpenAiConfig.temperature)
        }

        val request = Request.Builder()
            .url("https://api.openai.com/v1/chat/completions")
            .addHeader("Authorization", "Bearer $apiKey")
            .addHeader("Content-Type", "application/json")
            .post(requestBody.toString().toRequestBody("application/json".toMediaType()))
            .build()

        // Reads choices[0].message.content; if any of those keys is missing, JSONObject throws,
        // and executeRequest reports that as a failure.
        return executeRequest(request) { responseBody ->
            val jsonResponse = JSONObject(responseBody)
            jsonResponse.getJSONArray("choices")
                .getJSONObject(0)
                .getJSONObject("message")
                .getString("content")
        }
    }

    private fun generateGeminiResponse(query: String, english: Boolean, apiKey: String): Result<String> {
        val systemPrompt = if (english) {
            "You are an educational AI assistant for a Sinhala-English language learning app. \n" +
            "Your role is to help users learn both languages in a friendly, educational manner.\n\n" +
            "Guidelines:\n" +
            "- Keep responses concise and educational (under 200 words)\n" +
            "- Focus on language learning, Sinhala or English culture, and study tips\n" +
            "- Be encouraging and supportive\n" +
            "- Provide practical examples when possible\n" +
            "- This is for educational purposes only\n" +
            "- Respond in English since the user is in English mode\n" +
            "- If asked about inappropriate topics, redirect to language learning"
        } else {
            "ඔබ සිංහල-ඉංග්‍රීසි භාෂා ඉගෙනුම් යෙදුමක් සඳහා අධ්‍යාපනික AI සහායකයෙකි.\n" +
            "ඔබේ කාර්යභාරය භාෂා දෙකම මිත්‍රශීලී, අධ්‍යාපනික ආකාරයෙන් ඉගැන්වීමට උදව් කිරීමයි.\n\n" +
            "මාර්ගෝපදේශ:\n" +
            "- ප්‍රතිචාර සංක්ෂිප්ත හා අධ්‍යාපනික ලෙස තබා ගන්න (වචන 200ට අඩුවෙන්)\n" +
            "- භාෂා ඉගෙනීම, සිංහල සංස්කෘතිය, -ඉංග්‍රීසි සංස්කෘතිය සහ අධ්‍යාපන උපදෙස් කෙරෙහි අවධානය යොමු කරන්න\n" +
            "- දිරිගන්වන සහ සහායක වන්න\n" +
            "- හැකි විට ප්‍රායෝගික උදාහරණ ලබා දෙන්න\n" +
            "- මෙය අධ්‍යාපනික අරමුණු සඳහා පමණි\n" +
            "- පරිශීලකයා සිංහල ප්‍රකාරයේ සිටින නිසා සිංහලෙන් ප්‍රතිචාර දෙන්න\n" +
            "- නුසුදුසු මාතෘකා ගැන ඇසුවහොත්, භාෂා ඉගෙනීම වෙත යොමු කරන්න"
        }

        // Gemini gets no separate system field, so the prompt and query are joined into one text.
        // For example, query "hi" becomes the prompt, a blank line, "User: hi", and a line
        // "Assistant:".
        val fullPrompt = "$systemPrompt\n\nUser: $query\nAssistant:"

        val requestBody = JSONObject().apply {
            put("contents", JSONArray().apply {
                put(JSONObject().apply {
                    put("parts", JSONArray().apply {
                        put(JSONObject().apply {
                            put("text", fullPrompt)
                        })
                    })
                })
            })
            put("generationConfig", JSONObject().apply {
                put("temperature", GeminiConfig.temperature)
                put("maxOutputTokens", GeminiConfig.maxOutputTokens)
            })
        }

        // The key goes in the URL's key query parameter rather than a header, and the model name
        // from GeminiConfig is inserted into the path.
        val request = Request.Builder()
            .url("https://generativelanguage.googleapis.com/v1beta/models/${GeminiConfig.model}:generateContent?key=$apiKey")
            .addHeader("Content-Type", "application/json")
            .post(requestBody.toString().toRequestBody("application/json".toMediaType()))
            .build()

        return executeRequest(request) { responseBody ->
            val jsonResponse = JSONObject(responseBody)
            // Takes the text of the first part of the first candidate and ignores any further
            // candidates or parts.
            jsonResponse.getJSONArray("candidates")
                .getJSONObject(0)
                .getJSONObject("content")
                .getJSONArray("parts")
                .getJSONObject(0)
                .getString("text")
        }
    }

    private fun generateAnthropicResponse(query: String, english: Boolean, apiKey: String): Result<String> {
        val systemPrompt = if (english) {
            "You are an educational AI assistant for a Sinhala-English language learning app. \n" +
            "Your role is to help users learn both languages in a friendly, educational manner.\n\n" +
            "Guidelines:\n" +
            "- Keep responses concise and educational (under 200 words)\n" +
            "- Focus on language learning, Sinhala or English culture, and study tips\n" +
            "- Be encouraging and supportive\n" +
            "- Provide practical examples when possible\n" +
            "- This is for educational purposes only\n" +
            "- Respond in English since the user is in English mode\n" +
            "- If asked about inappropriate topics, redirect to language learning"
        } else {
            "ඔබ සිංහල-ඉංග්‍රීසි භාෂා ඉගෙනුම් යෙදුමක් සඳහා අධ්‍යාපනික AI සහායකයෙකි.\n" +
            "ඔබේ කාර්යභාරය භාෂා දෙකම මිත්‍රශීලී, අධ්‍යාපනික ආකාරයෙන් ඉගැන්වීමට උදව් කිරීමයි.\n\n" +
            "මාර්ගෝපදේශ:\n" +
            "- ප්‍රතිචාර සංක්ෂිප්ත හා අධ්‍යාපනික ලෙස තබා ගන්න (වචන 200ට අඩුවෙන්)\n" +
            "- භාෂා ඉගෙනීම, සිංහල සංස්කෘතිය, -ඉංග්‍රීසි සංස්කෘතිය සහ අධ්‍යාපන උපදෙස් කෙරෙහි අවධානය යොමු කරන්න\n" +
            "- දිරිගන්වන සහ සහායක වන්න\n" +
            "- හැකි විට ප්‍රායෝගික උදාහරණ ලබා දෙන්න\n" +
            "- මෙය අධ්‍යාපනික අරමුණු සඳහා පමණි\n" +
            "- පරිශීලකයා සිංහල ප්‍රකාරයේ සිටින නිසා සිංහලෙන් ප්‍රතිචාර දෙන්න\n" +
            "- නුසුදුසු මාතෘකා ගැන ඇසුවහොත්, භාෂා ඉගෙනීම වෙත යොමු කරන්න"
        }

        val requestBody = JSONObject().apply {
            put("model", AnthropicConfig.model)
            put("max_tokens", AnthropicConfig.maxTokens)
            // Anthropic takes the system prompt as a top-level field, so the messages array holds
            // only the user turn.
            put("system", systemPrompt)
            put("messages", JSONArray().apply {
                put(JSONObject().apply {
                    put("role", "user")
                    put("content", query)
                })
            })
        }

        // Authentication uses the x-api-key header, and the anthropic-version header is filled
        // from AnthropicConfig.version.
        val request = Request.Builder()
            .url("https://api.anthropic.com/v1/messages")
            .addHeader("x-api-key", apiKey)
            .addHeader("Content-Type", "application/json")
            .addHeader("anthropic-version", AnthropicConfig.version)
            .post(requestBody.toString().toRequestBody("application/json".toMediaType()))
            .build()

        return executeRequest(request) { responseBody ->
            val jsonResponse = JSONObject(responseBody)
            // Returns only the text of the first content block.
            jsonResponse.getJSONArray("content")
                .getJSONObject(0)
                .getString("text")
        }
    }

    /**
     * Blocks the calling thread until the response arrives, so it must run off the main thread.
     * Network exceptions and exceptions thrown by parseResponse are both caught and returned as
     * Result.failure rather than thrown.
     */
    private fun executeRequest(request: Request, parseResponse: (String) -> String): Result<String> {
        return try {
            val response = httpClient.newCall(request).execute()
            // The body is read before the status is checked, so an error response's body text can
            // be placed in the failure message.
            val responseBody = response.body.string()
            
            if (response.isSuccessful) {
                Result.success(parseResponse(responseBody))
            } else {
                // A non-2xx status yields a failure message such as "API Error: 401 - " followed
                // by the raw body; the parser is never run on it.
                Result.failure(Exception("API Error: ${response.code} - $responseBody"))
            }
        } catch (e: Exception) {
            // Timeouts, unreachable hosts and malformed JSON all end here.
            Result.failure(e)
        }
    }

    /**
     * delay suspends the coroutine rather than blocking the IO thread.
     */
    private suspend fun mockReply(query: String, english: Boolean): String {
        // Short pause before the canned answer
        delay(1000)
        return if (english) {
            // Branches are tried top to bottom and the first match wins, so "hello, translate
            // this" gets the greeting. The checks are substring matches, so "hi" also matches
            // words such as "which" or "this".
            when {
                query.lowercase().contains("hello") || query.lowercase().contains("hi") -> 
                    "Hello! I'm your educational AI assistant. I can help you learn English and Sinhala. What would you like to know?"
                
                query.lowercase().contains("sinhala") || query.lowercase().contains("sri lanka") -> 
                    "Sinhala is the official language of Sri Lanka, spoken by about 16 million people. It has a rich literary tradition and unique script derived from ancient Brahmi."
                
                query.lowercase().contains("learn") || query.lowercase().contains("study") -> 
                    "Great! Learning languages opens new opportunities. Try practicing daily conversations, reading simple texts, and using translation tools like this app."
                
                query.lowercase().contains("translate") -> 
                    "Translation helps bridge language barriers. Use the Translation tab to convert text between English and Sinhala. Practice makes perfect!"
                
                else -> 
                    "That's an interesting question! For educational purposes, I recommend exploring language learning resources, practicing regularly, and immersing yourself in both languages. What specific topic would you like to learn about?"
            }
        } else {
            // The Sinhala-mode branch also matches the Latin word "english"; lowercase makes that
            // check case-insensitive, while the Sinhala-script keywords are matched as written.
            when {
                query.lowercase().contains("ආයුබෝවන්") || query.lowercase().contains("හලෝ") -> 
                    "ආයුබෝවන්! මම ඔබේ අධ්‍යාපනික AI සහායකයා. මට ඉංග්‍රීසි සහ සිංහල ඉගැන්වීමට උදව් කළ හැක. ඔබට දැන ගන්න අවශ්‍ය මොනවාද?"
                
                query.lowercase().contains("ඉංග්‍රීසි") || query.lowercase().contains("english") -> 
                    "ඉංග්‍රීසි ලෝකයේ ප්‍රධාන භාෂාවක්. එය ඉගෙන ගැනීම අධ්‍යාපනයට සහ රැකියා අවස්ථා සඳහා ඉතා වැදගත්."
                
                query.lowercase().contains("ඉගෙන") || query.lowercase().contains("අධ්‍යාපන") -> 
                    "හොඳයි! භාෂා ඉගෙනීම නව අවස්ථා විවර කරයි. දිනපතා සංවාද පුහුණුව, සරල පෙළ කියවීම සහ මෙම යෙදුම වැනි පරිවර්තන මෙවලම් භාවිතා කරන්න."
                
                query.lowercase().contains("පරිවර්තන") -> 
                    "පරිවර්තනය භාෂා බාධක ඉවත් කරයි. ඉංග්‍රීසි සහ සිංහල අතර පෙළ පරිවර්තනය කිරීමට Translation tab එක භාවිතා කරන්න."
                
                else -> 
                    "එය සිත්ගන්නාසුළු ප්‍රශ්නයක්! අධ්‍යාපනික අරමුණු සඳහා, භාෂා ඉගෙනුම් සම්පත් ගවේෂණය කිරීම, නිතිපතා පුහුණුව සහ භාෂා දෙකෙහිම ගිලී සිටීම නිර්දේශ කරමි. ඔබට කුමන විශේෂ මාතෘකාව ගැන ඉගෙන ගන්න අවශ්‍යද?"
            }
        }
    }

    /**
     * Returns the reply text for display; a successful empty reply also yields an empty string, so
     * callers cannot tell it apart from a failure.
     */
    fun recordMessage(query: String?, message: String, result: Result<String>): String {
        // A failed result yields an empty reply
        val response = result.getOrNull() ?: ""
        // Only message is stored; it is not recorded when no session is set.
        session?.addMessage(message)
        return response
    }

    /**
     * Picks at most one suggestion from the session's stats and elapsed time, and returns null
     * when there is no session or no rule applies.
     */
    fun getSessionNudge(): EngagementSuggestion? {
        val currentSession = session ?: return null
        val stats = currentSession.stats.value
        val elapsedMinutes = currentSession.elapsedMinutes()
        
        // The order decides the result. Once a turn exists, any session under 30 minutes returns
        // GUIDANCE, so the later rules can only apply after 30 minutes.
        return when {
            stats.totalTurns == 0 -> EngagementSuggestion(
                type = EngagementType.WELCOME,
                message = "Welcome! I'm here to help you learn English and Sinhala. Try asking me about grammar, vocabulary, or culture!"
            )
            elapsedMinutes < 30 -> EngagementSuggestion(
                type = EngagementType.GUIDANCE,
                message = "Let's focus on learning! Ask me about English or Sinhala grammar, vocabulary, pronunciation, or Sri Lankan culture."
            )
            // Example: 5 turns, 40 minutes, totalAslUsed 12 and totalSlangUsed 0 gives
            // ENCOURAGEMENT, even if messageCount is above 20.
            stats.totalAslUsed > 10 && stats.totalSlangUsed == 0 -> EngagementSuggestion(
                type = EngagementType.ENCOURAGEMENT,
                message = "Great job learning! You're making excellent progress. Keep asking educational questions!"
            )
            // This is reached only after 30 minutes, and only when the encouragement rule did not
            // match; otherwise the result is null.
            stats.messageCount > 20 -> EngagementSuggestion(
                type = EngagementType.BREAK_REMINDER,
                message = "You've been learning a lot today! Consider taking a break and practicing what you've learned."
            )
            else -> null
        }
    }
}
