/*
 * Adapts a kotlinx Serializer to Retrofit: the factory looks up the serialization strategy for
 * each body type, then wraps it in a converter for responses or requests.
 */
package app.serialization.converter

import com.jakewharton.retrofit2.converter.kotlinx.serialization.Serializer
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class KotlinxConverterFactory(private val json: MediaType, private val serializer: Serializer) : Converter.Factory() {

    /**
     * This method never returns null, so the factory claims every response type Retrofit asks
     * about.
     */
    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        val loader = serializer.serializer(type)
        return RequestBodyConverter(loader, serializer)
    }

    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<Annotation>,
        methodAnnotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<*, RequestBody> {
        val saver = serializer.serializer(type)
        // The json media type becomes the content type of each request body this converter builds.
        return TypedRequestBodyConverter(json, saver, serializer)
    }
}
