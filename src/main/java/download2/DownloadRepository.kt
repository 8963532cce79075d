/*
 * Downloads a URL with the session's OkHttp client into a uniquely named file under the app
 * cache's downloads folder, and separately sends a HEAD request to check whether a URL serves
 * something other than an HTML page. Both requests run on the IO dispatcher, and any throwable
 * raised inside them becomes a CacheResult.Error through toApiError. Constructing the repository
 * first empties the downloads folder, so files from earlier downloads do not pile up.
 */
package download2

import android.content.Context
import app.session.SessionRepository
import app.session.awaitSuccess
import app.session.toApiError
import cache.CacheResult
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import okio.buffer
import okio.sink
import java.io.File
import java.io.FileOutputStream

class DownloadRepository(
    private val sessionRepository: SessionRepository,
    private val context: Context
) {

    private val ioDispatcher: CoroutineDispatcher = Dispatchers.IO

    suspend fun downloadFile(url: String, mimeType: String?): CacheResult<File> {
        return try {
            val file =
                withContext(ioDispatcher) {
                    val okhttpClient = sessionRepository.getOkHttpClient()
                    val call =
                        okhttpClient.newCall(
                            Request.Builder()
                                .method(
                                    "GET",
                                    null
                                )
                                .url(
                                    url
                                )
                                .build()
                        )

                    val response = call.awaitSuccess()

                    val body =
                        response.body
                            ?: error("No Body found")

                    // The greedy middle group runs to the last quote, so attachment;
                    // filename="report.v2.pdf" yields report.v2.pdf, while a missing header or an
                    // unquoted filename falls back to file.
                    val regex = "(filename=\")(.*)(\")".toRegex()
                    val filename = response.header("Content-Disposition")?.let {
                        regex.find(
                            it
                        )?.groupValues?.getOrNull(2)
                    } ?: "file"

                    val cacheDir = File(context.cacheDir, "downloads")
                    // mkdir just returns false when the folder already exists, so repeated
                    // downloads share it.
                    cacheDir.mkdir()

                    val extension: String?
                    val actualFileName: String
                    if (filename.contains(".", ignoreCase = false)) {
                        // Splitting at the first dot turns report.v2.pdf into prefix report and
                        // extension .v2.pdf; createTempFile rejects a prefix under three
                        // characters, and that exception ends up as an Error.
                        val split = filename.split(".", limit = 2)
                        actualFileName = split[0]
                        extension = ".${split[1]}"
                    } else {
                        // The header is compared by exact equality, so application/pdf with
                        // parameters does not match; the caller's mimeType is the second chance.
                        extension = if (
                            response.header(
                                "Content-Type"
                            ) == "application/pdf" ||
                            mimeType == "application/pdf"
                        ) {
                            ".pdf"
                        } else {
                            // With a null suffix, createTempFile uses .tmp.
                            null
                        }
                        actualFileName = filename
                    }

                    val file =
                        withContext(ioDispatcher) {
                            // createTempFile inserts random characters between prefix and suffix,
                            // so two downloads named report.pdf get separate files.
                            File.createTempFile(
                                actualFileName,
                                extension,
                                cacheDir
                            )
                        }

                    val fileSink =
                        withContext(ioDispatcher) {
                            FileOutputStream(
                                file,
                                false
                            ).sink()
                                .buffer()
                        }
                    // Both use blocks close the response body and the file even if writeAll fails
                    // partway.
                    body.use {
                        fileSink.use { sink -> sink.writeAll(body.source()) }
                    }

                    file
                }
            CacheResult.Success(file)
        } catch (cause: Throwable) {
            CacheResult.Error(cause.toApiError())
        }
    }

    suspend fun isActuallyAFile(url: String): CacheResult<Boolean> {
        return try {
            val isFile =
                withContext(ioDispatcher) {
                    val okhttpClient = sessionRepository.getOkHttpClient()
                    val call =
                        okhttpClient.newCall(
                            Request.Builder()
                                .method(
                                    "HEAD",
                                    null
                                )
                                .url(
                                    url
                                )
                                .build()
                        )

                    val response = call.awaitSuccess()

                    // A missing Content-Type becomes an empty string, so the URL counts as a file.
                    val mimetype = response.header("Content-Type") ?: ""
                    // contains also matches values with parameters, such as text/html;
                    // charset=utf-8, which gives false.
                    !(mimetype.contains("text/html") || mimetype.contains("application/xhtml+xml"))
                }
            CacheResult.Success(isFile)
        } catch (cause: Throwable) {
            CacheResult.Error(cause.toApiError())
        }
    }

    init {
        // Remove files left over from earlier downloads
        val directory = File(context.cacheDir, "downloads")
        if (directory.exists()) {
            // The walk visits the folder before its children, so only its contents are removed and
            // the folder stays for the next download.
            directory.walkTopDown()
                .fold(true) { deleted, it ->
                    (it.delete() || !it.exists()) && deleted
                }
        }
    }
}
