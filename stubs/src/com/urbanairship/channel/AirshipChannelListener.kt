// Stand-in for the Urban Airship SDK (com.urbanairship.channel), which no registry serves.
package com.urbanairship.channel

interface AirshipChannelListener {
    fun onChannelCreated(channelId: String)

    fun onChannelUpdated(channelId: String)
}
