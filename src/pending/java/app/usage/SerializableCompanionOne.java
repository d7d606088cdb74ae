/*
 * Supplies the object held in ModerationRequestSerializer.INSTANCE from serializer().
 */
package app.usage;

import app.serialization.Serializer;

public final class SerializableCompanionOne {
    public final Serializer serializer() {
        return ModerationRequestSerializer.INSTANCE;
    }
}
