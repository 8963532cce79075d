package app.download

import android.net.Uri
import com.ralnenix.ogkit.download.DownloadFeatureConfig
import com.ralnenix.ogkit.navigation.Navigation
import com.ralnenix.ogkit.navigation.UrlHandler
import de.fenmenia.R
import hl.i1_2

class DownloadDeepLinkHandler(
    private val config: i1_2<DownloadFeatureConfig>,
) : UrlHandler {
    override fun handle(parameter: Map<String, Any?>, url: String, referer: String?): Navigation? {
        val noDownload = parameter.containsKey("download_ignore")
        // Lazy, so the matchers run only when download_ignore is absent.
        val shouldDownload by lazy { config.value.matchers.any { it.matches(Uri.parse(url)) } }
        val downloadLink = parameter.containsKey("download")
        // download_ignore always wins. Otherwise a config match or a download key is enough.
        if (noDownload || !(shouldDownload || downloadLink)) return null
        val mimeType = parameter.getOrDefault("mimetype", null)
        // A missing, non-string or blank mimetype ends up as null in the args.
        val mType = mimeType as? String ?: ""
        return Navigation.JetpackNavigation(
            R.id.download,
            DownloadFragmentArgs(
                url,
                referer,
                if (mType.isBlank()) null else mType,
            ).getArguments(),
            absoluteUrl = url,
        )
    }

    companion object
}
