/*
 * Encodes an outgoing value of type T into an OkHttp request body with a fixed content type.
 */
package app.serialization.converter

import com.jakewharton.retrofit2.converter.kotlinx.serialization.Serializer
import kotlinx.serialization.SerializationStrategy
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Converter

internal class TypedRequestBodyConverter<T>(
    private val contentType: MediaType,
    private val saver: SerializationStrategy<T>,
    private val serializer: Serializer
) : Converter<T, RequestBody> {
    override fun convert(value: T): RequestBody {
        // The same saver and content type are reused for every value converted, since both are
        // fixed at construction.
        return serializer.toRequestBody(contentType, saver, value)
    }
}
