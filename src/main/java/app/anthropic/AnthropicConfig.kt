/*
 * Process-wide mutable defaults for Anthropic requests: model name, token cap and API version
 * string.
 */
package app.anthropic

/**
 * Anthropic (Claude) request settings; AIConfig replaces them with the ones stored from remote
 * config.
 */
object AnthropicConfig {
    var model = "claude-3-5-haiku-latest"
    var maxTokens = 500
    var version = "2023-06-01"
}
