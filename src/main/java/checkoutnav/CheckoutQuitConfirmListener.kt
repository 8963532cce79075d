package checkoutnav

import android.content.DialogInterface
import com.ralnenix.ogkit.checkout.CheckoutActivity

/**
 * "Leave" of the checkout's quit dialog: the exit is tracked as confirmed and the checkout closes.
 */
class CheckoutQuitConfirmListener(private val activity: CheckoutActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.viewModel.trackExit(isConfirmed = true)
        activity.finish()
    }
}
