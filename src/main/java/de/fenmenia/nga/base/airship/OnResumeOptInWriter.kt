/*
 * Hands a resume-time opt-in write to the initializer's shared helper.
 */
package de.fenmenia.nga.base.airship

class OnResumeOptInWriter(
    private val initializer: AirshipInitializer,
) {
    suspend fun run() = initializer.writeSystemOptInAttribute()
}
