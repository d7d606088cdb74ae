/*
 * Process-wide mutable defaults for OpenAI chat requests: model, token cap and temperature.
 */
package app.openai

/**
 * OpenAI chat request settings; AIConfig replaces them with the ones stored from remote config.
 */
object OpenAiConfig {
    var model = "gpt-4o-mini"
    var maxTokens = 500
    var temperature = 0.7
}
