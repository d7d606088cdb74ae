/*
 * Supplies the object held in ModerationResponseSerializer.INSTANCE from serializer().
 */
package app.usage;

import app.serialization.Serializer;

public final class SerializableCompanionTwo {
    public final Serializer serializer() {
        return ModerationResponseSerializer.INSTANCE;
    }
}
