package app.network.json

import kotlin.reflect.KType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import okhttp3.ResponseBody

/**
 * A converter for deserializing JSON responses using Kotlin Serialization.
 *
 * @param K The type of object to deserialize.
 * @property kType The KType for type K.
 */
class JsonResponseConverter<K>(
    private val kType: KType
) : AiProvider<ResponseBody?, K?> {

    /**
     * Converts the response body to an object of type K.
     *
     * @param value The ResponseBody to convert.
     * @return An object of type K, or null if the value is null.
     */
    override fun convert(value: ResponseBody?): K? {
        // A null body yields null without invoking the serializer.
        if (value == null) return null
        // use closes the body even when decoding throws.
        return value.use { body ->
            val jsonString = body.string()
            json.decodeFromString(
                Json.serializersModule.serializer(kType) as KSerializer<K>,
                jsonString
            )
        }
    }

    // Configure the JSON object used for deserialization.
    companion object {
        /**
         * Unknown fields are skipped, and coerceInputValues turns nulls or unknown enum values
         * into defaults for non-nullable properties.
         */
        private val json: Json = Json {
            ignoreUnknownKeys = true
            encodeDefaults = true
            // Null properties are omitted when encoding, and missing nullable fields decode as
            // null.
            explicitNulls = false
            coerceInputValues = true
        }
    }
}
