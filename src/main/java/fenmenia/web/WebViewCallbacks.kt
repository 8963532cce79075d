/*
 * Page events a web view model receives: resets, login status and titles with their URL, gallery
 * openings, and JSON payloads.
 */
package fenmenia.web

import java.util.ArrayList

interface WebViewCallbacks {
    fun onPageReset()
    fun onLoginStatusReceived(loginStatus: String, url: String)
    fun onTitleReceived(scriptTitle: String, documentTitle: String, url: String)
    fun openGallery(position: Int, images: ArrayList<String>)
    fun evaluateScript(jsonPayload: String)
    fun onSessionReset()
}
