package checkoutnav

import android.content.DialogInterface
import com.ralnenix.ogkit.checkout.CheckoutActivity

/**
 * "Stay" of the checkout's quit dialog: the exit is tracked as cancelled and the checkout stays open.
 */
class CheckoutQuitCancelListener(private val activity: CheckoutActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        activity.viewModel.trackExit(isConfirmed = false)
        dialog.dismiss()
    }
}
