/*
 * Models failures of network calls as a sealed hierarchy in which each case carries a numeric
 * code, a one-letter kind and the throwable that caused it. HTTP, no-connection, SSL and other I/O
 * failures sit under NetworkFailure, and anything else becomes UnexpectedException.
 */
package cache

import java.io.IOException
import javax.net.ssl.SSLException

sealed class NetworkError(val code: Int, val kind: String, open val throwable: Throwable) {

    /**
     * Joins kind and code into a short tag, e.g. an HttpError with status 404 gives "H404" and an
     * SslError gives "N110"; UnexpectedNetworkError and UnexpectedException share code 100 and
     * differ only by kind ("N100" vs "U100").
     */
    fun describe() = "$kind$code"

    sealed class NetworkFailure(code: Int, kind: String, throwable: Throwable) : NetworkError(code, kind, throwable) {

        /**
         * The code is the HTTP status itself, so it is not a fixed value like the other cases.
         */
        data class HttpError(
            override val throwable: Throwable,
            val statusCode: Int,
            val message: String
        ) : NetworkFailure(code = statusCode, kind = "H", throwable = throwable)

        data class NoInternetConnectionError(
            override val throwable: Throwable
        ) : NetworkFailure(code = 101, kind = "N", throwable = throwable)

        data class SslError(
            override val throwable: SSLException
        ) : NetworkFailure(code = 110, kind = "N", throwable = throwable)

        data class UnexpectedNetworkError(
            override val throwable: IOException
        ) : NetworkFailure(code = 100, kind = "N", throwable = throwable)
    }

    data class UnexpectedException(override val throwable: Throwable) : NetworkError(code = 100, kind = "U", throwable = throwable)
}
