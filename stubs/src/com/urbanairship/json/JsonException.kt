// Stand-in for the Urban Airship SDK (com.urbanairship.json), which no registry serves.
package com.urbanairship.json

class JsonException(message: String?, cause: Throwable? = null) : Exception(message, cause)
