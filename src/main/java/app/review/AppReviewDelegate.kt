/*
 * Abstracts launching an app review and preparing one in advance.
 */
package app.review

interface AppReviewDelegate {

    suspend fun launchAppReview(): Boolean

    fun prepareAppReview()
}
