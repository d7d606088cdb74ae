/*
 * Process-wide mutable defaults for Gemini requests: model, output token cap and temperature.
 */
package app.gemini

/**
 * Gemini request settings; AIConfig replaces them with the ones stored from remote config.
 */
object GeminiConfig {
    var model = "gemini-1.5-flash"
    var maxOutputTokens = 500
    var temperature = 0.7
}
