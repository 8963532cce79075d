/*
 * Turns a Retrofit response body into a T by passing it, together with the stored strategy, to the
 * Serializer.
 */
package app.serialization.converter

import com.jakewharton.retrofit2.converter.kotlinx.serialization.Serializer
import kotlinx.serialization.DeserializationStrategy
import okhttp3.ResponseBody
import retrofit2.Converter

internal class RequestBodyConverter<T>(
    private val loader: DeserializationStrategy<T>,
    private val serializer: Serializer
) : Converter<ResponseBody, T> {
    override fun convert(value: ResponseBody): T {
        // This method catches nothing, so decoding errors from the serializer propagate straight
        // out of convert.
        return serializer.fromResponseBody(loader, value)
    }
}
