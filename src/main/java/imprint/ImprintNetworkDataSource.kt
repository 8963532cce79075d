/*
 * Downloads an imprint page with the session's OkHttp client and reduces it to the content of its
 * main element. The GET call is awaited, and a non-successful status or a missing body ends in an
 * IllegalStateException. Otherwise the body is scanned line by line for main regions.
 */
package imprint

import app.session.SessionRepository
import app.session.await
import okhttp3.Request

class ImprintNetworkDataSource(
    private val sessionRepository: SessionRepository,
) {

    suspend fun getImprint(imprintUrl: String): String {
        val httpClient = sessionRepository.getOkHttpClient()
        val request = Request.Builder()
            .get()
            .url(imprintUrl)
            .build()

        val response = httpClient.newCall(request).await()
        val responseBody = response.body
        // Closing here releases the connection before check throws. On success, string() reads and
        // closes the body.
        if (!response.isSuccessful || responseBody == null) response.close()
        check(response.isSuccessful && responseBody != null) { "No imprint found. Response had http-code ${response.code}" }

        // Keeps only the content between <main> and </main>.
        val result = mutableListOf<String>()
        var shouldTake = false
        val bodyText = responseBody.string()
        bodyText.lineSequence().forEach { line ->
            if (shouldTake && !line.contains("</main>")) result.add(line)
            else if (shouldTake) {
                result.add(line.substringBefore("</main>"))
                shouldTake = false
            } else if (line.contains("<main>")) {
                val afterOpen = line.substringAfter("<main>")
                result += afterOpen.substringBefore("</main>")
                // For example, "<main>a</main>" adds "a" and leaves shouldTake false. "<main>a"
                // adds "a" and keeps taking the following lines until one contains "</main>".
                shouldTake = !afterOpen.contains("</main>")
            }
        }

        // Without any <main> region, the full body text is used.
        return if (result.isNotEmpty()) result.joinToString("\n") else bodyText
    }
}
