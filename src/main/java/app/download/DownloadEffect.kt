/*
 * One-time instructions the download screen acts on: open a file or leave.
 */
package app.download

import java.io.File

sealed interface DownloadEffect {
    data class OpenFile(val file: File) : DownloadEffect
    object NavigateBack : DownloadEffect
}
