package app.review

interface ReviewPermission {

    /**
     *
     * @return true if the user is permitted to be asked for an app review
     */
    suspend fun isReviewPermitted(): Boolean

    /**
     * CoolDownPermission stores the current time here, restarting its cool-down window.
     */
    suspend fun onAppReview()
}
