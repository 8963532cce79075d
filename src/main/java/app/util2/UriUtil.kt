package app.util2

import android.net.Uri
import java.util.regex.Pattern

/**
 * Resolves [path] against [base]. If [path] is absolute (i.e. has a scheme), it's returned as-is.
 */
fun resolveUri(base: String, path: String): Uri {
    val uri = Uri.parse(path)
    // A path with a scheme is returned unchanged; otherwise it replaces the base's whole path,
    // keeping the base's scheme, authority, query and fragment.
    if (uri.isAbsolute) return uri
    val baseUri = Uri.parse(base)
    // Set the path to the path given.
    return baseUri.buildUpon().path(path).build()
}

// Normalizes the path of a URI.
fun Uri.normalizePath(): Uri
{
	val originalPath = path ?: ""
	
	val pattern = Pattern.compile("/+")
	val withoutConsecutiveSlashes = pattern.matcher(originalPath).replaceAll("/")

	// Remove trailing slash.
	var endIndex = 0
	// Scans back to the last non-slash character; an empty or all-slash path leaves endIndex at 0.
	for (i in withoutConsecutiveSlashes.indices.reversed())
	{
		if (withoutConsecutiveSlashes[i] != '/')
		{
			endIndex = i + 1
			break
		}
	}

	// Exactly one trailing slash is restored, e.g. "//a///b//" becomes "/a/b/" and "" becomes "/".
	val finalPath = withoutConsecutiveSlashes.subSequence(0, endIndex).toString().let { "$it/" }

	return buildUpon().path(finalPath).build()
}

/** Gets [key]'s query parameter or `null` for non-hierarchical URIs. */
fun Uri.getQueryParam(key: String) = if (isHierarchical) getQueryParameter(key) else null

/** Returns true if [this] and [other] point to the same web page. */
fun Uri.isSameWebpageWith(other: Uri): Boolean
{
	val me = normalizePath()
	val him = other.normalizePath()
	if (me.host.orEmpty().removePrefix("www.") != him.host.orEmpty().removePrefix("www.") ||
			me.path != him.path) return false
	return true
}

/**
 * Returns true if [this] and [other] actually refer to the same file on the server, even if they
 * differ syntactically (e.g. repeated or trailing slashes in the path)
 */
fun Uri.hasSamePath(other: Uri): Boolean
{
	// Quick exit for equal URIs; otherwise every part but the path must still match after
	// normalizing.
	if (this == other) return true
	return normalizePath() == other.normalizePath()
}

/** Returns [this] without the entire query segment. */
fun Uri.withoutQuery(): Uri = buildUpon().clearQuery().build()
