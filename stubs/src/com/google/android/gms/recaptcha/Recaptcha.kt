// A stand-in for play-services-recaptcha (com.google.android.gms:play-services-recaptcha), which no
// registry here serves: the bot check's client API that the app calls, working in memory. A handle
// is opened per site key, each execute on an open handle gives a fresh token for its action, and a
// closed handle fails.
package com.google.android.gms.recaptcha

import android.content.Context
import android.os.Bundle
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

object Recaptcha {
    private val client = RecaptchaClient()

    @JvmStatic
    fun getClient(context: Context): RecaptchaClient = client
}

class RecaptchaHandle internal constructor(val siteKey: String, internal val id: String)

class RecaptchaActionType(val name: String)

class RecaptchaAction(
    val action: RecaptchaActionType,
    val customAction: String,
    val additionalArgs: Bundle,
    val verificationHistoryToken: String,
)

class RecaptchaResultData(val tokenResult: String)

class RecaptchaClient internal constructor() {
    private val openHandles = mutableSetOf<String>()

    @Synchronized
    fun init(siteKey: String): Task<RecaptchaHandle> {
        if (siteKey.isBlank()) return Tasks.forException(IllegalArgumentException("site key is blank"))
        val handle = RecaptchaHandle(siteKey, UUID.randomUUID().toString())
        openHandles += handle.id
        return Tasks.forResult(handle)
    }

    @Synchronized
    fun execute(handle: RecaptchaHandle, action: RecaptchaAction): Task<RecaptchaResultData> {
        if (handle.id !in openHandles) return Tasks.forException(IllegalStateException("handle is closed"))
        return Tasks.forResult(RecaptchaResultData("${action.action.name}.${handle.id}.${UUID.randomUUID()}"))
    }

    @Synchronized
    fun close(handle: RecaptchaHandle): Task<Boolean> = Tasks.forResult(openHandles.remove(handle.id))
}
