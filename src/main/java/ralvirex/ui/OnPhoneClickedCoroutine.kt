/*
 * Reads the first call-centre config and, if it has a phone number, publishes a tel: URI wrapped
 * in a OneTimeValue to telUri.
 */
package ralvirex.ui

import android.net.Uri
import app.dump.OneTimeValue
import kotlinx.coroutines.flow.first

internal class OnPhoneClickedCoroutine(
    private val viewModel: RalviRexViewModel,
) {
    suspend fun invokeSuspend() {
        val callCenterConfig = viewModel.callCenterFlow.first()
        val tel = callCenterConfig.tel
        // With a null number, telUri keeps its previous value.
        if (tel != null) {
            viewModel.telUri.value = OneTimeValue(
                Uri.fromParts("tel", tel, ""),
            )
        }
    }
}
