/*
 * Holds a fixed version string "1.0" and nothing else.
 */
package app.useragent

class VersionInfo {

    val version: String = "1.0"

}
