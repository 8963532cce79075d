/*
 * Manages the lifecycle of a reCAPTCHA handle and uses it to issue tokens. A collector on the
 * customer login state starts initialization when the user is logged out or unknown, and closes
 * the handle on any other state. The shared initJob holds that Deferred result. getToken awaits
 * the job, or starts one if none exists, then runs the requested action with the handle. Each step
 * turns thrown errors into CacheResult.Error and logs them.
 */
package recaptcha

import android.os.Bundle
import app.logging.AppLogger
import app.session.NetworkCallUtils
import app.state.LoginState
import cache.CacheResult
import cache.NetworkError
import com.google.android.gms.recaptcha.RecaptchaAction
import com.google.android.gms.recaptcha.RecaptchaActionType
import com.google.android.gms.recaptcha.RecaptchaHandle
import customer.CustomerRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import util.Secrets

class RecaptchaRepository(
    private val scope: CoroutineScope,
    private val api: CustomerRepository,
    private val clientProvider: RecaptchaClientProvider
) {
    /**
     * Null when no initialization is pending or kept. It is a Deferred so that concurrent callers
     * share one initialization result.
     */
    private var initJob: Deferred<CacheResult<RecaptchaHandle>>? = null

    init {
        /* create the init job for these login states, close the client on all other states */
        scope.launch {
            api.loginState.collect { loginState ->
                if (loginState is LoginState.LoggedOut || loginState is LoginState.Unknown) {
                    // Repeated logged-out or unknown emissions reuse the existing job instead of
                    // initializing again.
                    if (initJob == null) {
                        initJob = scope.async { initAsync() }
                    }
                } else {
                    // Launched separately so the collector is not suspended while close waits for
                    // a pending initialization.
                    scope.launch { close() }
                }
            }
        }
    }

    suspend fun getToken(action: String): CacheResult<String> {
        // The elvis branch runs only when initJob is null, because await returns a non-null
        // CacheResult. The new job is stored so later calls reuse it.
        val initResult = initJob?.await() ?: scope.async { initAsync() }.also { initJob = it }.await()
        if (initResult is CacheResult.Error) {
            // Rewraps the init error so that the result type becomes CacheResult<String>.
            return CacheResult.Error(initResult.value)
        }

        return try {
            val result = clientProvider.createClient().execute(
                (initResult as CacheResult.Success).value,
                RecaptchaAction(RecaptchaActionType(action), "", Bundle(), "")
            )

            CacheResult.Success(result.await())
                .flatMap {
                    // A call that succeeds but returns a blank token is still reported as an
                    // error.
                    if (it.tokenResult.isNotBlank()) {
                        CacheResult.Success(it.tokenResult)
                    } else {
                        CacheResult.Error(
                            NetworkError.UnexpectedException(
                                IllegalStateException("token is blank")
                            )
                        )
                    }
                }
        } catch (error: Throwable) {
            // The converted error keeps a throwable, which the logging step below reads.
            CacheResult.Error(NetworkCallUtils.toApiError(error))
        }.also {
            if (it is CacheResult.Error) {
                AppLogger.error(
                    it.value.throwable,
                    "Recaptcha - Error while fetching token"
                )
            }
        }
    }

    /* closes the initialized client and drops the init job */
    private suspend fun close() {
        // Waits for any in-flight initialization before closing, and does nothing when there is no
        // job.
        val initJobValue = initJob?.await() ?: return
        // Cleared before the error check, so a failed initialization is retried by the next
        // logged-out emission or getToken call.
        initJob = null
        if (initJobValue is CacheResult.Error) {
            return
        }

        try {
            val isClosed = clientProvider.createClient()
                .close((initJobValue as CacheResult.Success).value)

            CacheResult.Success(isClosed.await()).also {
                AppLogger.log("Recaptcha - closed")
            }
        } catch (error: Throwable) {
            CacheResult.Error(NetworkCallUtils.toApiError(error))
        }.also {
            if (it is CacheResult.Error) {
                AppLogger.error(
                    it.value.throwable,
                    "Recaptcha - error while closing"
                )
            }
        }
    }

    /**
     * Each call creates a client and initializes it with the decoded key. The handle it returns is
     * what getToken and close pass back to their own clients.
     */
    private suspend fun initAsync(): CacheResult<RecaptchaHandle> {
        return try {
            // The site key is passed through Secrets.decode, never used as written.
            val result =
                clientProvider.createClient().init(Secrets.decode(APP_SITE_KEY))

            CacheResult.Success(result.await()).also {
                AppLogger.log("Recaptcha - initialized")
            }
        } catch (error: Throwable) {
            CacheResult.Error(NetworkCallUtils.toApiError(error))
        }.also {
            if (it is CacheResult.Error) {
                AppLogger.error(
                    it.value.throwable,
                    "Recaptcha - error while initializing"
                )
            }
        }
    }

    private companion object {
        const val APP_SITE_KEY = "NkxlZUc5UWJBQUFBQUU0VzVvb2J3Y1NxclYtU2pBV0xHX3BCQ1ZrSQ=="
    }
}
