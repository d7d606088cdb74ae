/*
 * Base class for a single context entry with a fixed key; each chain operation is delegated to an
 * OpenAiConfig helper, with this element passed as the first argument.
 */
package app.coroutine

import config.OpenAiConfig

abstract class AbstractContextElement(override val key: ContextKey) : ContextElement {
    override fun <R> fold(initial: R, operation: (R, ContextElement) -> R): R =
        OpenAiConfig.fold(this, initial, operation)

    override fun <E : ContextElement> get(key: ContextKey): E? =
        OpenAiConfig.get(this, key)

    override fun minusKey(key: ContextKey): ContextChain =
        OpenAiConfig.minusKey(this, key)

    override fun plus(context: ContextChain): ContextChain =
        OpenAiConfig.plus(this, context)
}
