// Stand-in for the Urban Airship SDK (com.urbanairship.contact), which no registry serves: the
// named user the device is identified as.
package com.urbanairship.contact

class Contact internal constructor() {
    @Volatile
    var namedUserId: String? = null
        private set

    fun identify(externalId: String) {
        require(externalId.isNotBlank()) { "Named user id must not be blank" }
        namedUserId = externalId
    }

    fun reset() {
        namedUserId = null
    }
}
