/*
 * Describes a serializable class from values collected by a ClassSerialDescriptorBuilder, copying
 * names, child descriptors, annotations and optional flags into parallel arrays indexed by element
 * position. A name-to-index map serves lookups by name, while the index-based getters read the
 * arrays directly, so an index outside an array's range throws. Equality compares the serial name,
 * the type parameters, the element count and each element's serial name and kind. The hash code is
 * computed once on first use and then reused.
 */
package app.serialization

import android.support.v4.media.session.a_2
import primitive.arrays.CachedNames
import primitive.arrays.compactArray
import primitive.arrays.hashCodeImpl
import primitive.arrays.toStringImpl

class PluginGeneratedSerialDescriptor(
    override val serialName: String,
    override val kind: a_2,
    override val elementsCount: Int,
    typeParameters: List<SerialDescriptor>,
    builder: ClassSerialDescriptorBuilder
) : SerialDescriptor, CachedNames {
    override val isInline: Boolean
        get() = false
    override val isNullable: Boolean
        get() = false
    override val annotations: List<Annotation> = builder.annotations

    override val uniqueNames: Set<String> = builder.names.toHashSet()

    private val elementNames: Array<String> = builder.names.toTypedArray()
    private val elementDescriptors: Array<SerialDescriptor> = compactArray(builder.elementDescriptors)
    private val elementAnnotations: Array<List<Annotation>> = builder.elementAnnotations.toTypedArray()
    private val elementOptional: BooleanArray = builder.elementOptional.toBooleanArray()

    /**
     * If two elements share a name, toMap keeps the later index for that name.
     */
    private val elementIndices: Map<String, Int> = elementNames.withIndex().map { it.value to it.index }.toMap()
    private val typeParametersSerializers: Array<SerialDescriptor> = compactArray(typeParameters)
    private val hashCodeLazy: Lazy<Int> = lazy { hashCodeImpl(this, typeParametersSerializers) }

    // -3 is returned for names that are not elements of this descriptor
    override fun getElementIndex(name: String): Int = elementIndices[name] ?: -3
    override fun getElementName(index: Int): String = elementNames[index]
    override fun getElementAnnotations(index: Int): List<Annotation> = elementAnnotations[index]
    override fun getElementDescriptor(index: Int): SerialDescriptor = elementDescriptors[index]
    override fun isElementOptional(index: Int): Boolean = elementOptional[index]

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PluginGeneratedSerialDescriptor) return false
        if (serialName != other.serialName) return false
        // Type parameter descriptors are compared pairwise, in order, using their own equals.
        if (!typeParametersSerializers.contentEquals(other.typeParametersSerializers)) return false
        if (elementsCount != other.elementsCount) return false
        // Elements are compared only by serial name and kind, not by element names, annotations or
        // optional flags.
        for (index in 0 until elementsCount) {
            if (elementDescriptors[index].serialName != other.getElementDescriptor(index).serialName) return false
            if (elementDescriptors[index].kind != other.getElementDescriptor(index).kind) return false
        }
        return true
    }

    override fun hashCode(): Int = hashCodeLazy.value

    override fun toString(): String = toStringImpl(this)

}
