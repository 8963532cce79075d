package ui.resilience

import cache.NetworkError

/** What kind of error page a failure gets: the device is offline, or anything else. */
enum class ErrorType {
    NO_INTERNET_CONNECTION,
    GENERIC;

    companion object {
        fun fromError(error: NetworkError): ErrorType =
            if (error is NetworkError.NetworkFailure.NoInternetConnectionError) NO_INTERNET_CONNECTION else GENERIC
    }
}
