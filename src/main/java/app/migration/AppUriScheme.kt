/*
 * Supplies a fixed custom URI scheme prefix through SchemeProvider.
 */
package app.migration

import app.dump.SchemeProvider

class AppUriScheme : SchemeProvider {
    override fun scheme(): String {
        return "shopapp://"
    }
}
