// Stand-in for the Urban Airship SDK's message fetch (com.urbanairship.messagecenter), which no
// registry serves: the messages the message center's server sends come from the data file
// messagecenter/messages.json (title, sent time as hours before now, read flag, extras, body).
// Their bodies are served, as the SDK's body URLs are, over HTTP by a small server in this JVM on a
// free localhost port; once the message center user is set, a body needs its Basic credentials.
package com.urbanairship.messagecenter

import android.util.Base64
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull

/**
 * Fetches the inbox from the message center's server (here: its data file); new messages are
 * added, known ones keep their read and deleted state. Returns whether the fetch succeeded.
 */
fun Inbox.fetchMessages(): Boolean {
    val file = MessageCenterServer::class.java.getResourceAsStream("/messagecenter/messages.json") ?: return false
    val now = System.currentTimeMillis()
    val received = Json.parseToJsonElement(file.use { it.readBytes().decodeToString() })
        .jsonObject.getValue("messages").jsonArray.map { element ->
            val item = element.jsonObject
            val id = item.getValue("id").jsonPrimitive.content
            MessageCenterServer.bodies[id] = item.getValue("body").jsonPrimitive.content
            val hoursAgo = item["sentHoursAgo"]?.jsonPrimitive?.longOrNull ?: 0
            Message(
                messageId = id,
                title = item.getValue("title").jsonPrimitive.content,
                messageBodyUrl = MessageCenterServer.bodyUrl(id),
                sentDate = Date(now - TimeUnit.HOURS.toMillis(hoursAgo)),
                extras = listOf("description", "trackingUrl").mapNotNull { key ->
                    item[key]?.jsonPrimitive?.content?.let { key to it }
                }.toMap(),
                read = item["read"]?.jsonPrimitive?.booleanOrNull ?: false,
            )
        }
    addMessages(received)
    return true
}

/** The message bodies' server: GET /messages/{id}/body/ answers the body as text/html. */
internal object MessageCenterServer {
    val bodies = java.util.concurrent.ConcurrentHashMap<String, String>()

    private val server: HttpServer by lazy {
        HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/messages/") { exchange ->
                val id = exchange.requestURI.path.removePrefix("/messages/").substringBefore('/')
                val body = bodies[id]
                val status = when {
                    body == null -> 404
                    !authorized(exchange.requestHeaders.getFirst("Authorization")) -> 401
                    else -> 200
                }
                val bytes = if (status == 200) body!!.toByteArray() else ByteArray(0)
                exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
                exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
                if (bytes.isNotEmpty()) exchange.responseBody.use { it.write(bytes) }
                exchange.close()
            }
            executor = null
            start()
        }
    }

    private fun authorized(header: String?): Boolean {
        val user = if (com.urbanairship.UAirship.isFlying) MessageCenter.shared().user else null
        if (user?.id == null || user.password == null) return true
        val expected = "${user.id}:${user.password}".toByteArray(Charsets.ISO_8859_1)
        return header == "Basic " + Base64.encodeToString(expected, Base64.NO_WRAP)
    }

    fun bodyUrl(messageId: String) = "http://127.0.0.1:${server.address.port}/messages/$messageId/body/"
}
