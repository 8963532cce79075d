package app.migration

import app.dump.UriScheme

class AppUriScheme : UriScheme {
    override fun scheme(): String {
        // The returned scheme already includes the "://" separator, so callers must not append it.
        return "shopapp://"
    }
}
