/*
 * Supplies the object held in ModerationResultSerializer.INSTANCE from serializer().
 */
package app.usage;

import app.serialization.Serializer;

public final class SerializableCompanionThree {
    public final Serializer serializer() {
        return ModerationResultSerializer.INSTANCE;
    }
}
