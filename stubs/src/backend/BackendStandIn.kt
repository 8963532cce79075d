package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import java.io.File
import java.net.InetAddress
import java.security.KeyStore
import java.net.URLDecoder
import java.net.InetSocketAddress
import java.util.Collections
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

/**
 * A stand-in for the shop's backend HTTP API (app-api/...), which no registry serves: a small
 * HTTPS server in this JVM on a free localhost port. [start] sets the system property
 * [countries.Country.BACKEND_URL_PROPERTY], so every environment's base URL points here, each
 * country under its own first path segment (e.g. /de-de/). The app forces https, so the server
 * has its own certificate (resources/backend/backend.p12, for 127.0.0.1), which [start] makes this
 * JVM trust (javax.net.ssl.trustStore).
 *
 * - The session endpoint: a HEAD (or GET) on a country's base path opens a session and sets its
 *   cookie "session".
 * - The logout page (GET [LOGOUT_PATH], within a session) logs the [CustomerState] out.
 * - app-api/...: answers only within an open session, else 401; the answers come from the data
 *   files under resources/backend/ (see [routes]); the landmark tracking posts are kept in
 *   [landmarks].
 *
 * Every request is kept in [requests] (method, path, headers), as a backend log.
 */
object BackendStandIn {
    const val SESSION_COOKIE = "session"

    /** The shop's imprint page (after the country), as the config files' "ralviRexUrls" name it. */
    const val IMPRINT_PATH = "service/impressum/"

    /** The shop's logout page (after the country), the account screen's default logout URL: it ends the customer's login. */
    const val LOGOUT_PATH = "logout.htm"

    /** app-api paths (after the country) and what answers a GET on each, from its data file. */
    private val routes: Map<String, (HttpExchange) -> ByteArray?> = mapOf(
        "app-api/configuration/dynamic/" to ::dynamicConfiguration,
        "app-api/shop-structure/" to ::shopStructure,
        "app-api/shop-structure/search/suggestions/" to ::searchSuggestions,
        "app-api/customer/" to ::customer,
        "app-api/customer/feeds/" to ::customerFeeds,
    )

    private const val KEYSTORE_PASSWORD = "standin"

    private var server: HttpsServer? = null
    private var port = 0
    private val sessions: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Contents answered in place of a data file's own (the backend's state changed), by file name. */
    val dataOverrides: MutableMap<String, String> = ConcurrentHashMap()

    /** The requests received so far, oldest first. */
    val requests: MutableList<Request> = Collections.synchronizedList(mutableListOf())

    data class Request(val method: String, val path: String, val headers: Map<String, String>)

    /** The landmark tracking posts received so far (POST app-api/tracking/landmark/{name}/), oldest first. */
    val landmarks: MutableList<Landmark> = Collections.synchronizedList(mutableListOf())

    data class Landmark(val name: String, val attributes: Map<String, String>)

    /** Starts the server once (a later call reuses it) and returns its base URL. */
    @JvmStatic
    @Synchronized
    fun start(): String {
        val running = server ?: HttpsServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).also {
            it.httpsConfigurator = HttpsConfigurator(serverSslContext())
            it.createContext("/") { exchange -> handle(exchange) }
            it.start()
            server = it
        }
        val url = "https://127.0.0.1:${running.address.port}/"
        System.setProperty(countries.Country.BACKEND_URL_PROPERTY, url)
        return url
    }

    /** Takes the server down, as a backend that can't be reached; [start] brings it up again on its port. */
    @JvmStatic
    @Synchronized
    fun stop() {
        server?.let { port = it.address.port; it.stop(0) }
        server = null
    }

    private fun serverSslContext(): SSLContext {
        val keyStore = KeyStore.getInstance("PKCS12")
        BackendStandIn::class.java.getResourceAsStream("/backend/backend.p12")!!.use {
            keyStore.load(it, KEYSTORE_PASSWORD.toCharArray())
        }
        // The JVM's clients trust the server's certificate.
        val trustStore = KeyStore.getInstance("PKCS12").apply { load(null, null) }
        trustStore.setCertificateEntry("backend", keyStore.getCertificate("backend"))
        val trustFile = File.createTempFile("backend-trust", ".p12").apply { deleteOnExit() }
        trustFile.outputStream().use { trustStore.store(it, KEYSTORE_PASSWORD.toCharArray()) }
        System.setProperty("javax.net.ssl.trustStore", trustFile.path)
        System.setProperty("javax.net.ssl.trustStorePassword", KEYSTORE_PASSWORD)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")

        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        keys.init(keyStore, KEYSTORE_PASSWORD.toCharArray())
        return SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) }
    }

    /** Ends every open session, as the backend does when sessions expire. */
    fun expireSessions() = sessions.clear()

    private fun handle(exchange: HttpExchange) {
        exchange.use {
            val path = it.requestURI.path
            requests.add(Request(it.requestMethod, path, it.requestHeaders.mapValues { (_, v) -> v.joinToString(", ") }))
            // The first segment names the country; the rest is the API path.
            val apiPath = path.trimStart('/').substringAfter('/', "")
            when {
                apiPath.isEmpty() -> openSession(it)
                apiPath.startsWith("files/") -> sendFile(it, apiPath.removePrefix("files/"))
                !hasSession(it) -> it.sendResponseHeaders(401, -1)
                apiPath.startsWith("app-api/last-viewed-products/") ->
                    lastViewedProducts(it, apiPath.removePrefix("app-api/last-viewed-products/"))
                apiPath.startsWith(LANDMARK_PATH) && it.requestMethod == "POST" -> answer(it, landmark(it, apiPath))
                apiPath == IMPRINT_PATH && it.requestMethod == "GET" -> sendPage(it, "imprint.html")
                apiPath == LOGOUT_PATH && it.requestMethod == "GET" -> { CustomerState.loggedIn = false; sendPage(it, "logout.html") }
                else -> answer(it, routes[apiPath]?.takeIf { _ -> it.requestMethod == "GET" }?.invoke(it))
            }
        }
    }

    private fun openSession(exchange: HttpExchange) {
        val id = UUID.randomUUID().toString()
        sessions.add(id)
        exchange.responseHeaders.add("Set-Cookie", "$SESSION_COOKIE=$id; Path=/")
        exchange.sendResponseHeaders(200, -1)
    }

    private fun hasSession(exchange: HttpExchange): Boolean =
        exchange.requestHeaders["Cookie"].orEmpty()
            .flatMap { it.split(";") }
            .map { it.trim() }
            .any { it.startsWith("$SESSION_COOKIE=") && it.removePrefix("$SESSION_COOKIE=") in sessions }

    private fun answer(exchange: HttpExchange, body: ByteArray?) {
        if (body == null) {
            exchange.sendResponseHeaders(404, -1)
            return
        }
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.write(body)
    }
}

/**
 * A file the shop offers for download (e.g. a PDF or CSV), from resources/backend/files/: its
 * bytes on GET (only the headers on HEAD), with its type and name as the shop sends them; 404
 * when there is no such file.
 */
private fun sendFile(exchange: HttpExchange, name: String) {
    val bytes = BackendStandIn::class.java.getResourceAsStream("/backend/files/$name")?.use { it.readBytes() }
    if (bytes == null || name.contains('/')) {
        exchange.sendResponseHeaders(404, -1)
        return
    }
    val type = when (name.substringAfterLast('.')) {
        "pdf" -> "application/pdf"
        "csv" -> "text/csv"
        else -> "application/octet-stream"
    }
    exchange.responseHeaders.add("Content-Type", type)
    exchange.responseHeaders.add("Content-Disposition", "attachment; filename=\"$name\"")
    if (exchange.requestMethod == "HEAD") {
        exchange.sendResponseHeaders(200, -1)
    } else {
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }
}

/** A shop page from resources/backend/pages/, as HTML. */
private fun sendPage(exchange: HttpExchange, name: String) {
    val bytes = BackendStandIn::class.java.getResourceAsStream("/backend/pages/$name")!!.use { it.readBytes() }
    exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
    exchange.sendResponseHeaders(200, bytes.size.toLong())
    exchange.responseBody.write(bytes)
}

private fun dataFile(name: String): JsonObject? =
    (BackendStandIn.dataOverrides[name] ?: BackendStandIn::class.java.getResourceAsStream("/backend/$name")
        ?.use { it.readBytes().decodeToString() })?.let { Json.parseToJsonElement(it).jsonObject }

private fun HttpExchange.query(name: String): String? =
    requestURI.rawQuery?.split("&")
        ?.map { it.split("=", limit = 2) }
        ?.firstOrNull { it[0] == name }
        ?.let { URLDecoder.decode(it.getOrElse(1) { "" }, "UTF-8") }

/** The dynamic configuration entries, only those of the asked "key" when one is given. */
private fun dynamicConfiguration(exchange: HttpExchange): ByteArray? {
    val data = dataFile("configuration_dynamic.json") ?: return null
    val key = exchange.query("key")
    val entries = data["dynamicConfigurationResource"]!!.jsonArray
        .filter { key == null || it.jsonObject["key"]?.jsonPrimitive?.content == key }
    return JsonObject(mapOf("dynamicConfigurationResource" to JsonArray(entries))).toString().encodeToByteArray()
}
