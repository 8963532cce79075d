package links

import android.net.Uri

/**
 * The uri without its query and fragment, e.g. for tracking and error texts.
 */
fun Uri.removeQueryParams(): Uri = buildUpon().clearQuery().fragment(null).build()
