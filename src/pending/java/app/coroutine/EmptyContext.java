/*
 * Memberless ContextKey, shared through the static INSTANCE field.
 */
package app.coroutine;

public final class EmptyContext implements ContextKey {
    public static final EmptyContext INSTANCE = new EmptyContext();
}
