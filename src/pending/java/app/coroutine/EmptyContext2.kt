/*
 * Empty context chain: folds return the initial value, lookups find nothing, and plus returns its
 * argument; other chains compare against this singleton with ===.
 */
package app.coroutine

import java.io.Serializable

object EmptyContext2 : ContextChain, Serializable {

    override fun <R> fold(initial: R, operation: (R, ContextElement) -> R): R = initial

    override fun <E : ContextElement> get(key: ContextKey): E? = null

    override fun minusKey(key: ContextKey): ContextChain = this

    override fun plus(context: ContextChain): ContextChain = context

    override fun hashCode(): Int = 0

    override fun toString(): String = "EmptyCoroutineContext"
}
