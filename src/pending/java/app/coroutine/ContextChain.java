/*
 * Contract for a chain of context elements: key lookup, folding, key removal, joining.
 */
package app.coroutine;

import app.functions.Function2;

public interface ContextChain {
    Object fold(Object initial, Function2 operation);

    ContextElement get(ContextKey key);

    ContextChain minusKey(ContextKey key);

    ContextChain plus(ContextChain context);
}
