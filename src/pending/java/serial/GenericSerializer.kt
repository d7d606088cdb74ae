/*
 * This serializer holds no encoding logic of its own. On each serialize or deserialize call it
 * looks up the contextual serializer for kClass in that call's serializersModule, passing the
 * stored serializers as type-argument serializers, and delegates to it. If the lookup finds
 * nothing, it calls serializerNotRegistered.
 */
package serial

import descriptors.ContextDescriptor
import descriptors.SerialDescriptor
import descriptors.SerialKind
import descriptors.buildSerialDescriptor
import encoding.Decoder
import encoding.Encoder
import platform.serializerNotRegistered
import kotlin.reflect.KClass

internal class GenericSerializer<T : Any>(
    val kClass: KClass<T>,
    vararg serializers: KSerializer<*>
) : KSerializer<T> {

    val serializers: List<KSerializer<*>> = serializers.asList()

    /**
     * The descriptor has contextual kind and is wrapped together with kClass.
     */
    override val descriptor: SerialDescriptor = ContextDescriptor(
        buildSerialDescriptor("p5.a", SerialKind.CONTEXTUAL) {
            annotations = emptyList()
        },
        kClass
    )

    override fun deserialize(decoder: Decoder): T =
        decoder.decodeSerializableValue(
            decoder.serializersModule.getContextual(kClass, serializers)
                ?: kClass.serializerNotRegistered()
        )

    override fun serialize(encoder: Encoder, value: T) {
        encoder.encodeSerializableValue(
            encoder.serializersModule.getContextual(kClass, serializers)
                ?: kClass.serializerNotRegistered(),
            value
        )
    }
}
